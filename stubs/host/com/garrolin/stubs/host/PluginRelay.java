package com.garrolin.stubs.host;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.HashMap;
import java.util.Map;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the relay wss://wsgw.vendor.example/ws/v2/control and for the router plug-in
 * devices behind it. The upgrade needs a live backend token (query "token") whose lowercase MD5
 * is "session_id". Frames {seq, cmd, token, src_id, endpoint_type, dest_id, data} are answered
 * by the plug-in of router dest_id with {seq, cmd, src_id, endpoint_type: 2, dest_id,
 * dest_status, data}; data carries errCode (0 = done) and errMsg (also as errMessage).
 * dest_status: 0 online, 931 plug-in offline or not installed, 935 router not bound to the caller.
 * A plug-in comes online when it is installed over SSH (or a test puts it there, see HostControl);
 * the backend binds a router only while its plug-in is online. A plug-in
 * keeps its version, LAN devices (from the data set), login and acceleration state.
 */
final class PluginRelay {
    static final int ONLINE = 0, OFFLINE = 931, UNBOUND = 935;
    private final Backend backend;
    private final Gson gson = new Gson();
    private final Map<String, Plugin> plugins = new HashMap<>();

    static final class Plugin {
        String guid, mac, vendor, model, version;
        boolean online = true;
        int state, loggedIn = -1, unboundBy;
        long accStart;
        JsonArray lan;
        JsonObject acc, record;
    }

    PluginRelay(Backend backend) { this.backend = backend; }

    private JsonObject conf() { return backend.data.service.getAsJsonObject("plugin"); }

    MockResponse upgrade(RecordedRequest r) {
        String token = r.getRequestUrl().queryParameter("token"), session = r.getRequestUrl().queryParameter("session_id");
        if (backend.live(token) == null || session == null || !session.equals(Sign.md5(token, false)))
            return new MockResponse().setResponseCode(401);
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onMessage(WebSocket ws, String text) {
                String reply;
                synchronized (backend) {
                    reply = handle(text);
                }
                if (reply != null) ws.send(reply);
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) { ws.close(1000, null); }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {}
        });
    }

    Plugin ensure(String guid, String mac, String vendor, String model) {
        Plugin p = plugins.computeIfAbsent(guid, g -> {
            Plugin n = new Plugin();
            n.guid = g;
            n.version = conf().get("version").getAsString();
            n.lan = conf().getAsJsonArray("lan").deepCopy();
            return n;
        });
        if (mac != null) p.mac = mac;
        if (vendor != null) p.vendor = vendor;
        if (model != null) p.model = model;
        return p;
    }

    void bound(Backend.Router r) { ensure(r.guid, r.mac, r.vendor, r.model); }

    /** The router is no longer bound; the user who unbound it may still uninstall its plug-in (DeviceActivity's order). */
    void unbound(String guid, int by) {
        Plugin p = plugins.get(guid);
        if (p == null) return;
        stop(p);
        p.unboundBy = by;
    }

    String plugin(String guid, String mac, String vendor, String model, boolean online) {
        ensure(guid, mac, vendor, model).online = online;
        return guid;
    }

    boolean online(String guid) {
        Plugin p = plugins.get(guid);
        return p != null && p.online;
    }

    private void stop(Plugin p) {
        p.state = 0;
        p.acc = null;
        p.loggedIn = -1;
    }

    private String handle(String text) {
        JsonObject f;
        try {
            f = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
        String cmd = Backend.str(f, "cmd"), dest = String.valueOf(Backend.str(f, "dest_id"));
        JsonObject in = f.has("data") && f.get("data").isJsonObject() ? f.getAsJsonObject("data") : new JsonObject();
        Backend.Session s = backend.live(Backend.str(f, "token"));
        Plugin p = plugins.get(dest);
        Backend.Router router = backend.routers.get(dest);
        boolean uninstall = "accctl/uninstall".equals(cmd) && router == null && s != null && p != null && p.unboundBy == s.user.id;
        int status = p == null || !p.online ? OFFLINE : !uninstall && (s == null || router == null || router.owner != s.user.id) ? UNBOUND : ONLINE;
        JsonObject data;
        if (s == null) data = error(401, "token无效");
        else if (status != ONLINE)
            data = "probe/get/pluginfo".equals(cmd) ? absent(dest) : error(status, status == OFFLINE ? "插件离线" : "路由器未绑定");
        else data = command(cmd, p, s.user, in);
        JsonObject out = new JsonObject();
        out.add("seq", f.get("seq"));
        out.addProperty("cmd", cmd);
        out.addProperty("src_id", dest);
        out.addProperty("endpoint_type", 2);
        out.addProperty("dest_id", Backend.str(f, "src_id"));
        out.addProperty("dest_status", status);
        out.add("data", data);
        return gson.toJson(out);
    }

    private JsonObject command(String cmd, Plugin p, Backend.User u, JsonObject in) {
        switch (String.valueOf(cmd)) {
            case "probe/get/pluginfo":
                return info(p);
            case "active":
                if (p.state == 0) p.state = 1;
                return info(p);
            case "forward/login": {
                boolean ok = u.plugPassword.equals(Backend.str(in, "password"));
                if (ok) p.loggedIn = u.id;
                JsonObject b = error(ok ? 0 : 1001, ok ? "" : "密码错误");
                b.addProperty("loginState", ok ? 1 : 0);
                b.addProperty("update", newer(conf().get("latest").getAsString(), p.version) ? 1 : 0);
                b.addProperty("bxxFreeDays", 0);
                b.addProperty("bxxParamTime", "");
                return b;
            }
            case "forward/accctrl": return accelerate(p, u, in);
            case "forward/checkupgrade": {
                JsonObject b = error(0, "");
                b.addProperty("upgrade", newer(conf().get("latest").getAsString(), p.version) ? 1 : 0);
                b.addProperty("version", conf().get("latest").getAsString());
                return b;
            }
            case "forward/upgrade":
                p.version = conf().get("latest").getAsString();
                return info(p);
            case "forward/update":
                p.version = conf().get("preVersion").getAsString();
                return info(p);
            case "forward/setdevice": {
                JsonObject d = device(p, Backend.str(in, "mac"));
                if (d == null) return error(1002, "设备不存在");
                Integer type = Backend.integer(in, "type");
                if (type != null) d.addProperty("type", type);
                return info(p);
            }
            case "accctl/uninstall":
                stop(p);
                p.online = false;
                return info(p);
            default:
                return error(404, "未知命令");
        }
    }

    /** ctrlType 1 starts accelerating a LAN device for a game, 2 stops it. */
    private JsonObject accelerate(Plugin p, Backend.User u, JsonObject in) {
        JsonObject c = in.has("doAcc") && in.get("doAcc").isJsonObject() ? in.getAsJsonObject("doAcc") : null;
        if (c == null) return error(1001, "缺少加速参数");
        Integer ctrl = Backend.integer(c, "ctrlType");
        if (ctrl != null && ctrl == 2) {
            stop(p);
            p.state = 1;
            return info(p);
        }
        if (p.loggedIn != u.id && !u.plugPassword.equals(Backend.str(in, "password"))) return error(1001, "密码错误");
        if (!backend.paid(u)) return error(20001, "会员已到期，请先开通会员");
        JsonObject d = device(p, Backend.str(c, "devMac"));
        if (d == null) return error(1002, "设备不存在");
        int type = d.get("type").getAsInt();
        if (type < 1 || type > 4 && type != 8) return error(1003, "该设备不支持加速");
        Integer gameId = Backend.integer(c, "gameId");
        JsonObject game = gameId == null ? null : backend.data.game(gameId);
        if (game == null) return error(40001, "游戏不存在");
        p.loggedIn = u.id;
        p.state = 4;
        p.accStart = Backend.now();
        int delay = Integer.MAX_VALUE;
        for (JsonElement n : backend.data.nodes(gameId))
            delay = Math.min(delay, backend.data.node(n.getAsJsonObject().get("node_id").getAsInt()).get("delay").getAsInt());
        JsonObject acc = new JsonObject();
        String[] keys = {"gameId", "gameName", "gameType", "gameArea", "gameAreaName", "zoneName", "serverid", "serverName", "devMac"};
        for (String k : keys)
            if (c.has(k)) acc.add(k, c.get(k));
        acc.addProperty("gameName", game.get("gameName").getAsString());
        acc.addProperty("pkgLoss", 0);
        // Stability as the app reads it (0 优, 1 良, 2 差), from the measured delay.
        acc.addProperty("stability", delay < 50 ? 0 : delay < 100 ? 1 : 2);
        acc.addProperty("delay", delay == Integer.MAX_VALUE ? 0 : delay);
        p.acc = acc;
        p.record = acc.deepCopy();
        p.record.addProperty("devType", type);
        for (String k : new String[] {"pkgLoss", "stability", "delay"}) p.record.remove(k);
        return info(p);
    }

    private static JsonObject device(Plugin p, String mac) {
        for (JsonElement e : p.lan)
            if (e.getAsJsonObject().get("mac").getAsString().equalsIgnoreCase(String.valueOf(mac))) return e.getAsJsonObject();
        return null;
    }

    /** PluginInfoBean. state: 0 idle (asleep until "active" wakes it), 1 awake, 4 accelerating. */
    private JsonObject info(Plugin p) {
        JsonObject b = error(0, "");
        b.addProperty("guid", p.guid);
        b.addProperty("routerModel", p.model);
        b.addProperty("routerMac", p.mac);
        b.addProperty("routerVendor", p.vendor);
        b.addProperty("routerVersion", conf().get("routerVersion").getAsString());
        b.addProperty("version", p.version);
        b.addProperty("state", p.state);
        b.add("deviceInfo", p.lan.deepCopy());
        if (p.acc != null) {
            JsonObject acc = p.acc.deepCopy();
            acc.addProperty("accTime", Backend.now() - p.accStart);
            b.add("accInfo", acc);
        }
        if (p.record != null) b.add("accRecord", p.record.deepCopy());
        return b;
    }

    private JsonObject absent(String guid) {
        JsonObject b = error(0, "");
        b.addProperty("guid", guid);
        b.addProperty("version", "");
        b.addProperty("state", 0);
        return b;
    }

    private static JsonObject error(int code, String message) {
        JsonObject b = new JsonObject();
        b.addProperty("errCode", code);
        b.addProperty("errMsg", message);
        b.addProperty("errMessage", message);
        return b;
    }

    private static boolean newer(String a, String b) {
        String[] x = a.split("[.-]"), y = b.split("[.-]");
        for (int i = 0; i < Math.min(x.length, y.length); i++) {
            if (!x[i].matches("\\d+") || !y[i].matches("\\d+")) break;
            int c = Integer.compare(Integer.parseInt(x[i]), Integer.parseInt(y[i]));
            if (c != 0) return c > 0;
        }
        return false;
    }
}
