/*
 * Stand-in for the Geetest GT3 captcha SDK's GT3ErrorBean (com.geetest.sdk): the error handed
 * to GT3Listener.onFailed. The app reads none of its members.
 */
package com.geetest.sdk;

public class GT3ErrorBean {
    public final String errorCode;
    public final String errorDesc;

    public GT3ErrorBean(String errorCode, String errorDesc) {
        this.errorCode = errorCode;
        this.errorDesc = errorDesc;
    }

    @Override
    public String toString() {
        return "GT3ErrorBean{errorCode=" + errorCode + ", errorDesc=" + errorDesc + "}";
    }
}
