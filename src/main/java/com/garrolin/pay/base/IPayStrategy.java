package com.garrolin.pay.base;

import android.app.Activity;

/**
 * Description: 支付策略
 */
public interface IPayStrategy<T extends IPayInfo> {

    /**
     * 支付接口
     *
     * @param activity 活动
     * @param payInfo  支付信息
     * @param callback 回调
     */
    void pay(Activity activity, T payInfo, IPayCallback callback);

}
