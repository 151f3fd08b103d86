/*
 * Stand-in for the Sobot customer-service SDK's Information (com.sobot.chat.api.model): the
 * chat-session settings the app fills in (CustomerHandler), as public fields.
 */
package com.sobot.chat.api.model;

public class Information {
    public String app_key;
    public String partnerid;
    public String user_name;
    public String user_nick;
    public String visit_title;
    public boolean useVoice;
    public boolean isShowLeftBackPop;
    public boolean isShowSatisfaction;

    @Override
    public String toString() {
        return "Information{app_key set=" + (app_key != null) + ", partnerid=" + partnerid
                + ", user_name=" + user_name + ", user_nick=" + user_nick
                + ", visit_title=" + visit_title + ", useVoice=" + useVoice
                + ", isShowLeftBackPop=" + isShowLeftBackPop
                + ", isShowSatisfaction=" + isShowSatisfaction + "}";
    }
}
