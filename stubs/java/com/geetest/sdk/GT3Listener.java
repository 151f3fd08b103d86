/*
 * Stand-in for the Geetest GT3 captcha SDK's GT3Listener (com.geetest.sdk), written from the
 * app's calls (GeetestViewModel.GeetestListener). The callbacks GT3GeetestUtils reports through.
 */
package com.geetest.sdk;

public abstract class GT3Listener {
    /** The captcha button was pressed: the app now fetches its register data (api1). */
    public void onButtonClick() {}
    /** The captcha was passed; result is JSON with geetest_challenge/_validate/_seccode. */
    public void onDialogResult(String result) {}
    public void onSuccess(String result) {}
    public void onFailed(GT3ErrorBean errorBean) {}
    public void onStatistics(String result) {}
    public void onClosed(int num) {}
    public void onReceiveCaptchaCode(int code) {}
}
