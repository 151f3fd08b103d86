package com.garrolin.stubs.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * What a test does to the backend stand-in that the app can't: read the verify code sent to a
 * number, set a user paid, give an account a password, get a one-click login token, put a router
 * plug-in online or offline, read a user's state or the home router's (SSH commands run). It
 * calls the running stand-in over HTTPS (https://ms.service.example/_standin/...), so it works
 * from any class loader, Robolectric sandboxes included.
 */
public final class HostControl {
    private HostControl() {}

    /** The last verify code sent to loginId (also in target/stand-in/verifycode-&lt;loginId&gt;.txt), or null. */
    public static String verifyCode(String loginId) {
        JsonObject o = call("GET", "verifycode?login_id=" + enc(loginId));
        return o == null ? null : o.get("code").getAsString();
    }

    /** Makes the user paid for days more days from now (or its end time); days &lt;= 0 makes it unpaid. */
    public static long setPaid(String loginId, int days) {
        return need(call("POST", "vip?login_id=" + enc(loginId) + "&days=" + days)).get("etime").getAsLong();
    }

    /** Creates the account (user type "zf") if needed and sets its password; returns the user id. */
    public static int setPassword(String loginId, String password) {
        return need(call("POST", "password?login_id=" + enc(loginId) + "&password=" + enc(password))).get("user_id").getAsInt();
    }

    /** A one-time one-click login token that stands for this phone number. */
    public static String oneClickToken(String phone) {
        return need(call("POST", "oneclick?phone=" + enc(phone))).get("token").getAsString();
    }

    /** Puts the plug-in of the router with this MAC online or offline; returns its router id (guid). */
    public static String plugin(String mac, String vendor, String model, boolean online) {
        String query = "plugin?mac=" + enc(mac) + "&vendor=" + enc(vendor) + "&model=" + enc(model) + "&online=" + (online ? 1 : 0);
        return need(call("POST", query))
                .get("guid").getAsString();
    }

    /**
     * The home router on this machine (RouterLan, RouterSsh): vendor, model, mac, guid, sshUser,
     * sshPassword, plugin_online, and ssh_commands (every command line its SSH server ran).
     */
    public static JsonObject router() {
        return need(call("GET", "router"));
    }

    /** Counts (users, statistics, logs) and, for a known loginId, user_id, vip_end, plug_password, routers. */
    public static JsonObject state(String loginId) {
        return need(call("GET", "state" + (loginId == null ? "" : "?login_id=" + enc(loginId))));
    }

    /** Every report the statistics stand-in received, oldest first, each as "path body". */
    public static JsonArray statistics() {
        return need(call("GET", "statistics")).getAsJsonArray("received");
    }

    private static JsonObject need(JsonObject o) {
        if (o == null) throw new IllegalStateException("stand-in: not found");
        return o;
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(String.valueOf(s), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject call(String method, String pathAndQuery) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("https://ms.service.example/_standin/" + pathAndQuery).openConnection();
            c.setRequestMethod(method);
            c.setConnectTimeout(5000);
            c.setReadTimeout(5000);
            if (method.equals("POST")) {
                c.setDoOutput(true);
                c.getOutputStream().close();
            }
            if (c.getResponseCode() == 404) return null;
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
