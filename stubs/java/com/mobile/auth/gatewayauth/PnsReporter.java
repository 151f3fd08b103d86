/*
 * Stand-in for the Aliyun one-click login SDK's reporter (PhoneNumberAuthHelper.getReporter(),
 * com.mobile.auth.gatewayauth). Keeps the logger switch; reports nothing anywhere.
 */
package com.mobile.auth.gatewayauth;

public class PnsReporter {
    volatile boolean loggerEnabled;

    public void setLoggerEnable(boolean enable) {
        loggerEnabled = enable;
    }
}
