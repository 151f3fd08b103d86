package com.garrolin.pay.base;

/**
 * Description: 支付回调
 */
public interface IPayCallback {

    /**
     * 支付成功
     */
    void success();

    /**
     * 支付失败
     *
     * @param error    错误码
     * @param errorMsg 错误信息
     */
    void failed(int error, String errorMsg);

    /**
     * 支付取消
     */
    void cancel();
}
