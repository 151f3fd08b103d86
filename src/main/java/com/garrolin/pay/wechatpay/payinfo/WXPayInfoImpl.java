/*
 * Holds the WeChat payment fields that WXPay copies one by one into a PayReq, with timestamp going
 * to timeStamp.
 */
package com.garrolin.pay.wechatpay.payinfo;

import com.garrolin.pay.base.IPayInfo;

/**
 * Description: 微信支付参数，即微信 PayReq 的各字段
 */
public class WXPayInfoImpl implements IPayInfo {

    public String appid;
    public String partnerid;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timestamp;
    public String sign;
}
