/*
 * Stand-in for the Aliyun one-click login SDK's TokenRet (com.mobile.auth.gatewayauth.model):
 * the result JSON the app parses with Gson (LoginAliyunActivity reads code and token).
 */
package com.mobile.auth.gatewayauth.model;

public class TokenRet {
    private String code;
    private String msg;
    private String token;

    public TokenRet() {}

    public TokenRet(String code, String msg, String token) {
        this.code = code;
        this.msg = msg;
        this.token = token;
    }

    public String getCode() { return code; }
    public String getMsg() { return msg; }
    public String getToken() { return token; }

    @Override
    public String toString() {
        return "TokenRet{code=" + code + ", msg=" + msg + ", token set=" + (token != null) + "}";
    }
}
