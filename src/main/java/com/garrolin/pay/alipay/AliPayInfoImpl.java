/*
 * Holds the signed order string that AliPay passes unchanged to the Alipay SDK's payV2.
 */
package com.garrolin.pay.alipay;

import com.garrolin.pay.base.IPayInfo;

/**
 * Description: 支付宝支付参数，即服务端签好的订单串
 */
public class AliPayInfoImpl implements IPayInfo {

    public String orderInfo;

    public AliPayInfoImpl(String orderInfo) {
        this.orderInfo = orderInfo;
    }
}
