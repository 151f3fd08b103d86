package com.garrolin.pay;

import android.app.Activity;

import com.garrolin.pay.base.IPayCallback;
import com.garrolin.pay.wechatpay.payinfo.WXPay;
import com.garrolin.pay.wechatpay.payinfo.WXPayInfoImpl;

/**
 * Description: 支付入口
 */
public class PayUtil {

    /**
     * Alipay failure code: no Alipay SDK is built into this app, so an order is never paid.
     */
    public static final int ALIPAY_NOT_SUPPORTED = -1;

    /**
     * 支付宝支付。This build carries no Alipay SDK: the order stays unpaid and the callback hears
     * a failure at once.
     */
    public static void aliPay(Activity activity, String orderInfo, IPayCallback callback) {
        if (callback != null) {
            callback.failed(ALIPAY_NOT_SUPPORTED, "暂不支持支付宝支付");
        }
    }

    /**
     * 微信支付：hands the order to the WeChat app; WXPayActivity brings the result back.
     */
    public static void wechatPay(Activity activity, WXPayInfoImpl payInfo, IPayCallback callback) {
        WXPay.getInstance().pay(activity, payInfo, callback);
    }
}
