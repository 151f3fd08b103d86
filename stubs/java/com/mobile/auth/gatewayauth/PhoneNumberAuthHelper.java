/*
 * Stand-in for the Aliyun one-click login SDK's PhoneNumberAuthHelper (com.mobile.auth.gatewayauth),
 * written from LoginAliyunActivity's calls. One-click login (a carrier-gateway sign-in) is not
 * rebuilt and no token is ever made: checkEnvAvailable and getLoginToken both answer
 * "unavailable" through TokenResultListener.onTokenFailed with TokenRet JSON
 * {"code":"600008","msg":...}, posted to the main looper. That code is neither "700000" (user
 * left) nor "600011" (token failed), so the caller takes its fallback to the phone login screen.
 * setAuthListener replaces the listener. The UI config and SDK info are kept; quitLoginPage and
 * hideLoginLoading have no page to act on.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.gson.Gson;
import com.mobile.auth.gatewayauth.model.TokenRet;

public class PhoneNumberAuthHelper {
    static final String CODE_UNAVAILABLE = "600008";

    private volatile TokenResultListener listener;
    private final PnsReporter reporter = new PnsReporter();
    volatile AuthUIConfig uiConfig;
    volatile String sdkInfo;

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        this.listener = listener;
    }

    /** A new helper per call, bound to the given listener. */
    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(listener);
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    public void setAuthSDKInfo(String info) {
        sdkInfo = info;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void checkEnvAvailable(int type) {
        unavailable("one-click login is unavailable in this environment (stand-in SDK)");
    }

    public void getLoginToken(Context context, int timeoutMillis) {
        unavailable("no login token: one-click login is unavailable (stand-in SDK)");
    }

    public void quitLoginPage() {}

    public void hideLoginLoading() {}

    private void unavailable(String msg) {
        String json = new Gson().toJson(new TokenRet(CODE_UNAVAILABLE, msg, null));
        TokenResultListener listener = this.listener;
        if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onTokenFailed(json));
    }
}
