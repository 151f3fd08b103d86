/*
 * Stand-in for the Sobot customer-service SDK's ZCSobotApi (com.sobot.chat), written from the
 * app's calls (ConfigViewModel, CustomerHandler). No chat is opened and nothing is contacted:
 * each call keeps what it was given in the static fields below and logs (tag "ZCSobotApi").
 */
package com.sobot.chat;

import android.content.Context;
import android.util.Log;
import com.sobot.chat.api.enumtype.SobotChatTitleDisplayMode;
import com.sobot.chat.api.model.Information;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ZCSobotApi {
    private static final String TAG = "ZCSobotApi";
    static volatile String appKey;
    static volatile String partnerId;
    static volatile SobotChatTitleDisplayMode titleMode;
    static volatile String customTitle;
    static volatile boolean customTitleShown;
    static final Map<Integer, Boolean> switchMarks = new ConcurrentHashMap<>();
    static volatile Information lastOpened;

    public static void initSobotSDK(Context context, String appKey, String partnerId) {
        ZCSobotApi.appKey = appKey;
        ZCSobotApi.partnerId = partnerId;
        Log.i(TAG, "initSobotSDK partnerId=" + partnerId);
    }

    public static void setSwitchMarkStatus(int mark, boolean on) {
        switchMarks.put(mark, on);
    }

    public static void setChatTitleDisplayMode(Context context, SobotChatTitleDisplayMode mode,
                                               String title, boolean shown) {
        titleMode = mode;
        customTitle = title;
        customTitleShown = shown;
    }

    public static void openZCChat(Context context, Information information) {
        lastOpened = information;
        Log.i(TAG, "openZCChat (stand-in, no chat opened): " + information);
    }
}
