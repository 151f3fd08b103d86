/*
 * Stand-in for the Sobot customer-service SDK's SobotBaseUrl (com.sobot.chat.api.apiUtils):
 * keeps the API host the app sets (ConfigViewModel). Nothing is contacted.
 */
package com.sobot.chat.api.apiUtils;

public class SobotBaseUrl {
    static volatile String apiHost;

    public static void setApi_Host(String host) {
        apiHost = host;
    }
}
