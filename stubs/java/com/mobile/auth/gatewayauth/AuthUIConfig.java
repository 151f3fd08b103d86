/*
 * Stand-in for the Aliyun one-click login SDK's AuthUIConfig (com.mobile.auth.gatewayauth):
 * the auth page's look. No page is ever shown here; the builder keeps each value it is given,
 * by setter name, in a map. Only the setters LoginAliyunActivity calls.
 */
package com.mobile.auth.gatewayauth;

import android.widget.ImageView;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects the auth page's look as named values: each Builder setter stores its arguments under a
 * fixed key, and create copies that map into an unmodifiable snapshot, so builder calls made after
 * create do not change a config already created.
 */
public class AuthUIConfig {
    final Map<String, Object> values;

    AuthUIConfig(Map<String, Object> values) {
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    public static class Builder {
        private final Map<String, Object> values = new LinkedHashMap<>();

        private Builder put(String name, Object... args) {
            // A one-argument setter stores the value itself, while a two-argument one stores a
            // list; for example, setAppPrivacyColor(base, link) keeps [base, link]. Calling the
            // same setter again replaces its earlier entry.
            values.put(name, args.length == 1 ? args[0] : Arrays.asList(args));
            return this;
        }

        public Builder setPrivacyTextSize(int v) { return put("privacyTextSize", v); }
        public Builder setPrivacyBefore(String v) { return put("privacyBefore", v); }
        public Builder setAppPrivacyOne(String name, String url) { return put("appPrivacyOne", name, url); }
        public Builder setAppPrivacyTwo(String name, String url) { return put("appPrivacyTwo", name, url); }
        public Builder setAppPrivacyColor(int base, int link) { return put("appPrivacyColor", base, link); }
        public Builder setNavHidden(boolean v) { return put("navHidden", v); }
        public Builder setNavColor(int v) { return put("navColor", v); }
        public Builder setNavTextColor(int v) { return put("navTextColor", v); }
        public Builder setNavReturnImgPath(String v) { return put("navReturnImgPath", v); }
        public Builder setNavReturnScaleType(ImageView.ScaleType v) { return put("navReturnScaleType", v); }
        public Builder setNavReturnImgWidth(int v) { return put("navReturnImgWidth", v); }
        public Builder setNavReturnImgHeight(int v) { return put("navReturnImgHeight", v); }
        public Builder setNavReturnHidden(boolean v) { return put("navReturnHidden", v); }
        public Builder setNavText(String v) { return put("navText", v); }
        public Builder setLogoHidden(boolean v) { return put("logoHidden", v); }
        public Builder setSloganHidden(boolean v) { return put("sloganHidden", v); }
        public Builder setBottomNavColor(int v) { return put("bottomNavColor", v); }
        public Builder setSwitchAccHidden(boolean v) { return put("switchAccHidden", v); }
        public Builder setPrivacyState(boolean v) { return put("privacyState", v); }
        public Builder setPrivacyMargin(int v) { return put("privacyMargin", v); }
        public Builder setCheckBoxWidth(int v) { return put("checkBoxWidth", v); }
        public Builder setCheckBoxHeight(int v) { return put("checkBoxHeight", v); }
        public Builder setCheckboxHidden(boolean v) { return put("checkboxHidden", v); }
        public Builder setCheckedImgPath(String v) { return put("checkedImgPath", v); }
        public Builder setUncheckedImgPath(String v) { return put("uncheckedImgPath", v); }
        public Builder setLightColor(boolean v) { return put("lightColor", v); }
        public Builder setStatusBarColor(int v) { return put("statusBarColor", v); }
        public Builder setWebNavColor(int v) { return put("webNavColor", v); }
        public Builder setWebNavTextColor(int v) { return put("webNavTextColor", v); }
        public Builder setNumberSize(int v) { return put("numberSize", v); }
        public Builder setNumberColor(int v) { return put("numberColor", v); }
        public Builder setAuthPageActIn(String in, String out) { return put("authPageActIn", in, out); }
        public Builder setAuthPageActOut(String in, String out) { return put("authPageActOut", in, out); }
        public Builder setLogoImgPath(String v) { return put("logoImgPath", v); }
        public Builder setLogoWidth(int v) { return put("logoWidth", v); }
        public Builder setLogoHeight(int v) { return put("logoHeight", v); }
        public Builder setLogoOffsetY(int v) { return put("logoOffsetY", v); }
        public Builder setLogBtnBackgroundPath(String v) { return put("logBtnBackgroundPath", v); }
        public Builder setLogBtnTextSize(int v) { return put("logBtnTextSize", v); }
        public Builder setLogBtnText(String v) { return put("logBtnText", v); }
        public Builder setSwitchAccTextColor(int v) { return put("switchAccTextColor", v); }
        public Builder setScreenOrientation(int v) { return put("screenOrientation", v); }

        public AuthUIConfig create() {
            return new AuthUIConfig(values);
        }
    }
}
