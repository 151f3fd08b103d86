/*
 * An Exception that carries an integer code beside its message; the code can be read and replaced
 * afterwards.
 */
package com.garrolin.pay.base;

/**
 * Description: 支付异常
 */
public class PayException extends Exception {

    private int mCode;

    public PayException(String message, int code) {
        super(message);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }

    public void setCode(int code) {
        this.mCode = code;
    }

}
