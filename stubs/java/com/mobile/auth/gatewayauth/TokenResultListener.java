/*
 * Stand-in for the Aliyun one-click login SDK's TokenResultListener (com.mobile.auth.gatewayauth):
 * every result arrives here as TokenRet JSON (LoginAliyunActivity).
 */
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
