package com.garrolin.pay.base;

/**
 * Description: 支付所需参数
 */
public interface IPayInfo {

}
