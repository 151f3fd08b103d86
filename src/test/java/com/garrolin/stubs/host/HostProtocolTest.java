package com.garrolin.stubs.host;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.junit.BeforeClass;
import org.junit.Test;

/** The backend stand-in's rules that the app's jobs rest on: signs, verify-code login, membership, token renewal. */
public class HostProtocolTest {
    private static final String MS = "https://ms.service.example/api/";
    private static final OkHttpClient client = new OkHttpClient();

    @BeforeClass
    public static void hosts() throws Exception {
        Hosts.start(); // already running under surefire's listener; started here for a run from an IDE
    }

    @Test
    public void aWrongSignIsRefused() throws Exception {
        JsonObject request = request("login_id", "13800138001");
        Sign.signed(request, Sign.CLIENT_KEY);
        request.addProperty("tmpl_id", "806"); // changed after signing
        assertEquals(10002, post("basic-message/verifycode/send", null, request).get("code").getAsInt());
        assertEquals(0, post("basic-message/verifycode/send", null, Sign.signed(request, Sign.CLIENT_KEY)).get("code").getAsInt());
    }

    @Test
    public void newUsersAreUnpaidUntilATestPays() throws Exception {
        String phone = "13800138002";
        post("basic-message/verifycode/send", null, Sign.signed(request("login_id", phone), Sign.CLIENT_KEY));
        JsonObject login = request("auth_type", "verifycode", "login_name", phone, "verify_code", HostControl.verifyCode(phone));
        String token = post("user-auth/auth/client", null, Sign.signed(login, Sign.CLIENT_KEY)).getAsJsonObject("data").get("token").getAsString();
        JsonObject accelerate = Sign.signed(request("acct", phone, "game_id", "1001", "game_area", "1", "node_infos", "[]"), Sign.CLIENT_KEY);
        assertEquals(20001, post("boost-accelerate/accelerate", token, accelerate).get("code").getAsInt());
        HostControl.setPaid(phone, 30);
        assertEquals(0, post("boost-accelerate/accelerate", token, accelerate).get("code").getAsInt());

        String renewed = post("user-auth/token/renewal", token, Sign.signed(request("token", token), Sign.CLIENT_KEY))
                .getAsJsonObject("data").get("token").getAsString();
        assertEquals(0, post("user-asset/vip/endtime", renewed, Sign.signed(request(), Sign.CLIENT_KEY)).get("code").getAsInt());
        assertEquals(0, post("user-asset/vip/endtime", token, Sign.signed(request(), Sign.CLIENT_KEY)).get("code").getAsInt()); // old token: live until it expires
    }

    private static JsonObject request(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        o.addProperty("sign_type", "md5");
        return o;
    }

    /** The envelope, or null when the reply is not HTTP 200. */
    private static JsonObject post(String path, String token, JsonObject body) throws Exception {
        Request.Builder b = new Request.Builder().url(MS + path).post(RequestBody.create(body.toString(), MediaType.get("application/json")));
        if (token != null) b.header("Authorization", "Bearer " + token);
        try (Response r = client.newCall(b.build()).execute()) {
            return r.code() == 200 ? JsonParser.parseString(r.body().string()).getAsJsonObject() : null;
        }
    }
}
