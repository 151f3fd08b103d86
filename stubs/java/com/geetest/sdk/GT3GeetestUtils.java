/*
 * Stand-in for the Geetest GT3 captcha SDK's GT3GeetestUtils (com.geetest.sdk). No captcha is
 * shown or solved: each call reports to the configured GT3Listener, posted to the main looper,
 * in the order the app's flow expects (GeetestViewModel, LoginPhoneFragment):
 *   init(config)       keeps the config (its listener and api1Json are read later);
 *   startCustomFlow()  -> onButtonClick()   (the app then calls its register API, sets api1Json);
 *   getGeetest()       with api1Json holding a "challenge":
 *                      -> onDialogResult({"geetest_challenge": challenge,
 *                                         "geetest_validate": MD5 hex of the challenge,
 *                                         "geetest_seccode": validate + "|jordan"})
 *                      with api1Json null or without a challenge -> onFailed(GT3ErrorBean);
 *   showSuccessDialog() -> onSuccess("");  dismissGeetestDialog() reports nothing.
 * Calls before init() or after destroy() report nothing.
 */
package com.geetest.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import org.json.JSONObject;

public class GT3GeetestUtils {
    private final Handler main = new Handler(Looper.getMainLooper());
    private GT3ConfigBean config;

    public GT3GeetestUtils(Context context) {}

    public void init(GT3ConfigBean config) {
        this.config = config;
    }

    public void startCustomFlow() {
        report(l -> l.onButtonClick());
    }

    public void getGeetest() {
        JSONObject api1 = config == null ? null : config.getApi1Json();
        String challenge = api1 == null ? "" : api1.optString("challenge");
        if (challenge.isEmpty()) {
            report(l -> l.onFailed(new GT3ErrorBean("-1", "no register data (api1Json)")));
            return;
        }
        try {
            String validate = md5Hex(challenge);
            String result = new JSONObject()
                    .put("geetest_challenge", challenge)
                    .put("geetest_validate", validate)
                    .put("geetest_seccode", validate + "|jordan")
                    .toString();
            report(l -> l.onDialogResult(result));
        } catch (Exception e) {
            report(l -> l.onFailed(new GT3ErrorBean("-1", e.toString())));
        }
    }

    public void showSuccessDialog() {
        report(l -> l.onSuccess(""));
    }

    public void dismissGeetestDialog() {}

    /** Drops the config, so later calls report nothing. */
    public void destroy() {
        config = null;
    }

    private interface Call { void on(GT3Listener listener); }

    private void report(Call call) {
        final GT3Listener listener = config == null ? null : config.getListener();
        if (listener != null) main.post(() -> call.on(listener));
    }

    private static String md5Hex(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
