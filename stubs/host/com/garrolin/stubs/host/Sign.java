package com.garrolin.stubs.host;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The server half of the request sign that stubs/jni/crypt.c (stand-in for libcrypt) makes:
 * sign = lowercase hex MD5(message + "&key=" + key), where message is what CryptUtil.sortAsc
 * builds from the request JSON (fields sorted by key, "sign" in any case, nulls, empty strings
 * and empty objects left out, arrays as compact Gson JSON, joined as "k=v&k=v"), and key is
 * {@link #CLIENT_KEY} for client calls or MD5(password) in upper case for the password login.
 */
public final class Sign {
    public static final String CLIENT_KEY = "standin-client-key";
    public static final String PAYMENT_KEY = "standin-payment-key";
    private static final Gson GSON = new Gson();

    private Sign() {}

    public static String message(JsonObject request) {
        List<Map.Entry<String, JsonElement>> entries = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : request.entrySet()) {
            JsonElement v = e.getValue();
            if (e.getKey().equalsIgnoreCase("sign") || v.isJsonNull()) continue;
            if (v.isJsonPrimitive() && v.getAsString().isEmpty()) continue;
            if (v.isJsonObject() && v.getAsJsonObject().size() == 0) continue;
            entries.add(e);
        }
        entries.sort(Map.Entry.comparingByKey());
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, JsonElement> e : entries) {
            JsonElement v = e.getValue();
            if (b.length() > 0) b.append('&');
            b.append(e.getKey()).append('=').append(v.isJsonPrimitive() ? v.getAsString() : GSON.toJson(v));
        }
        return b.toString();
    }

    public static String sign(JsonObject request, String key) {
        return md5(message(request) + "&key=" + key, false);
    }

    /** True when the request carries a "sign" field equal to the one made with this key. */
    public static boolean check(JsonObject request, String key) {
        JsonElement s = request.get("sign");
        return s != null && s.isJsonPrimitive() && s.getAsString().equals(sign(request, key));
    }

    /** Adds the sign, as a client would. */
    public static JsonObject signed(JsonObject request, String key) {
        request.addProperty("sign", sign(request, key));
        return request;
    }

    /** The router id crypt.c's nativeRouterId gives: upper hex MD5 of the MAC without ':'/'-', upper-cased. */
    public static String routerId(String mac) {
        return md5(mac.replace(":", "").replace("-", "").toUpperCase(), true);
    }

    public static String md5(String text, boolean upper) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) b.append(String.format(upper ? "%02X" : "%02x", x));
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
