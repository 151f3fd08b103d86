/*
 * Entry points for the two payment routes: aliPay wraps the server-signed order string and runs it
 * through a new AliPay, while wechatPay hands ready WeChat fields to the shared WXPay.
 */
package com.garrolin.pay;

import android.app.Activity;

import com.garrolin.pay.alipay.AliPay;
import com.garrolin.pay.alipay.AliPayInfoImpl;
import com.garrolin.pay.base.IPayCallback;
import com.garrolin.pay.wechatpay.payinfo.WXPay;
import com.garrolin.pay.wechatpay.payinfo.WXPayInfoImpl;

/**
 * Description: 支付入口
 */
public class PayUtil {

    /**
     * @param orderInfo the signed order string from the server
     */
    public static void aliPay(Activity activity, String orderInfo, IPayCallback callback) {
        // A fresh AliPay per call is enough, since it keeps no state between payments.
        new AliPay().pay(activity, new AliPayInfoImpl(orderInfo), callback);
    }

    public static void wechatPay(Activity activity, WXPayInfoImpl payInfo, IPayCallback callback) {
        // The singleton matters because WXPay keeps this callback until WeChat's answer reaches
        // onResp.
        WXPay.getInstance().pay(activity, payInfo, callback);
    }
}
