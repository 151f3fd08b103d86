package com.garrolin.stubs.host;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the vendor's backend: the micro service (https://ms.service.example/,
 * IMicroServiceApi), the router service (https://router.service.example/, IRouterServiceApi), the
 * config service (https://configpatch7.service.example/, IConfigServiceApi), the log service
 * (es-open-api-18-ff.service.example:29900), statistics (https://ms.stats.example/) and the
 * download hosts (download.*: update package, game icons). One dispatcher on Host and path,
 * with its own in-memory state: verify codes, users, tokens, membership end times, bound
 * routers. Game data comes from {@link GameData}.
 *
 * Rules: a micro-service call the app signs must carry a valid sign ({@link Sign}, client key,
 * or MD5(password) upper-cased for the password login), else code 10002; calls the app doesn't
 * sign (bind, unbind, relation, check-version) are checked only when they carry a sign. Calls
 * with a token take "Authorization: Bearer &lt;token&gt;"; a missing, unknown or expired token is
 * HTTP 401. New users are unpaid; only a test sets a user paid (the test-side PaidControl adds that call).
 * Paths under /_standin/ on ms.service.example are the tests' control calls.
 */
public final class Backend extends Dispatcher {
    static final long TOKEN_LIFE = 7 * 86400L, TOKEN_GRACE = 30 * 86400L, CODE_LIFE = 300L;
    static final String SVIP_SERVICE = "24";

    final GameData data = new GameData();
    final PluginRelay relay = new PluginRelay(this);
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Path dir = Paths.get(System.getProperty("standin.dir", "target/stand-in"));
    private final String modified = data.games.get("modified").getAsString();

    /** Control calls that only the tests add: making a user paid lies among the tests alone. */
    static final Map<String, BiFunction<Backend, HttpUrl, JsonObject>> TEST_CONTROLS = new ConcurrentHashMap<>();
    final Map<String, User> users = new HashMap<>();            // by login id
    private final Map<String, Session> sessions = new HashMap<>(); // by token
    private final Map<String, String[]> codes = new HashMap<>();   // login id -> {code, expiry s}
    private final Map<String, String> oneClick = new HashMap<>();  // one-click token -> phone
    private final Set<String> challenges = new HashSet<>();
    final Map<String, Router> routers = new HashMap<>();        // by guid
    final Map<Integer, Integer> nodePasswords = new HashMap<>(); // user id -> node password of its last accelerate reply
    final List<String> statistics = new ArrayList<>(), logs = new ArrayList<>();
    private int nextUserId = 100001;

    static final class User {
        int id;
        String loginId, type, passwordKey, plugPassword, serialNo;
        long vipEnd;
        final Set<Integer> accepted = new HashSet<>();
    }

    static final class Session {
        String token;
        User user;
        long expires;
    }

    static final class Router {
        String guid, mac, vendor, model;
        int owner;
    }

    /** A refused call: envelope code (HTTP 200) or, when http != 200, an HTTP status. */
    static final class Fail extends RuntimeException {
        final int code, http;

        Fail(int code, String message) { this(code, 200, message); }

        Fail(int code, int http, String message) {
            super(message);
            this.code = code;
            this.http = http;
        }
    }

    static long now() { return System.currentTimeMillis() / 1000; }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest r) {
        String host = String.valueOf(r.getHeader("Host")).replaceAll(":\\d+$", "");
        HttpUrl url = r.getRequestUrl();
        String path = url == null ? "/" : url.encodedPath();
        try {
            switch (host) {
                case "ms.service.example": return path.startsWith("/_standin/") ? control(r, path) : micro(r, path);
                case "router.service.example": return router(r, path);
                case "configpatch7.service.example": return config(r, path);
                case "wsgw.vendor.example": return relay.upgrade(r);
                case "ms.stats.example": return collect(statistics, r, "{\"code\":0,\"message\":\"ok\"}");
                case "es-open-api-18-ff.service.example": return collect(logs, r, "{\"id\":1,\"ok\":1}");
                default: return host.matches("downloads?\\..*") ? download(path) : new MockResponse().setResponseCode(404);
            }
        } catch (Fail f) {
            if (f.http != 200) return new MockResponse().setResponseCode(f.http).setStatus("HTTP/1.1 " + f.http + " " + f.getMessage());
            return envelope(f.code, f.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return envelope(10001, "参数错误: " + e, null);
        }
    }

    // ---- micro service -------------------------------------------------------------------

    private MockResponse micro(RecordedRequest r, String path) {
        if (path.equals("/api/speedtest/client/test-result")) {
            session(r);
            String info = r.getRequestUrl().queryParameter("gameinfo");
            if (info == null) throw new Fail(10001, "缺少gameinfo");
            String[] p = info.split("_");
            JsonObject game = data.game(Integer.parseInt(p[0]));
            if (game == null) throw new Fail(40001, "游戏不存在");
            JsonObject area = data.area(game, p.length > 1 ? Integer.parseInt(p[1]) : -1);
            return ok(data.speed(game.get("gameId").getAsInt(), area == null ? "" : area.get("areaName").getAsString(), 1));
        }
        JsonObject body = body(r);
        switch (path) {
            case "/api/basic-message/verifycode/send": return sendCode(signed(body));
            case "/api/basic-message/geetest/register": {
                signed(body);
                String challenge = hex(16);
                challenges.add(challenge);
                JsonObject g = new JsonObject();
                g.addProperty("success", 1);
                // The captcha id is a fixed string in this stub, unlike the Geetest service, where
                // the id belongs to the registered captcha account.
                g.addProperty("gt", "standin-gt");
                g.addProperty("challenge", challenge);
                g.addProperty("new_captcha", true);
                return ok(g);
            }
            case "/api/basic-message/geetest/validate":
                // Validation here only checks that the challenge was issued by register and not
                // used before, and removes it so it works once; Geetest itself also checks the
                // answer the user gave to the captcha.
                if (!challenges.remove(str(signed(body), "geetest_challenge"))) throw new Fail(10007, "验证失败");
                return ok(null);
            case "/api/user-auth/auth/client": return login(body);
            case "/api/user-auth/token/renewal": return renew(r, signed(body));
        }
        Session s = session(r);
        User u = s.user;
        switch (path) {
            case "/api/user-asset/vip/endtime": signed(body); return ok(vip(u));
            case "/api/user-personal-center/user/v2/delete-account": return deleteAccount(u, signed(body));
            case "/api/device-auth/control/user-password": {
                Integer id = integer(signed(body), "user_id");
                if (id != null && id != u.id) throw new Fail(10006, "用户不匹配");
                JsonObject p = new JsonObject();
                p.addProperty("password", u.plugPassword);
                return ok(p);
            }
            case "/api/device-auth/control/bind": return bind(u, checkedIfSigned(body));
            case "/api/device-auth/control/unbind": {
                checkedIfSigned(body);
                sameUser(u, body);
                Router router = routers.get(str(body, "guid"));
                if (router == null || router.owner != u.id) throw new Fail(30002, "未绑定该路由器");
                routers.remove(router.guid);
                relay.unbound(router.guid, u.id);
                return ok(null);
            }
            case "/api/device-auth/control/relation": {
                checkedIfSigned(body);
                sameUser(u, body);
                for (Router router : routers.values())
                    if (router.owner == u.id) {
                        JsonObject b = new JsonObject();
                        b.addProperty("guid", router.guid);
                        b.addProperty("vendor", router.vendor);
                        b.addProperty("model", router.model);
                        b.addProperty("mac", router.mac);
                        return ok(b);
                    }
                // No router: a relation with an empty router id (RouterFragment then offers the bind).
                JsonObject none = new JsonObject();
                none.addProperty("guid", "");
                return ok(none);
            }
            case "/api/boost-tag/query/game/nodelist": {
                JsonObject game = gameOf(signed(body), "game_id");
                area(game, body, "area_id");
                String plain = gson.toJson(data.nodes(game.get("gameId").getAsInt()));
                return ok(new JsonPrimitive(Base64.getEncoder().encodeToString(plain.getBytes(StandardCharsets.UTF_8))));
            }
            case "/api/basic-infra/location": {
                signed(body);
                JsonObject l = data.service.getAsJsonObject("location").deepCopy();
                // The client address is always the loopback address here, whatever address the
                // request came from.
                l.addProperty("client_ip", (int) GameData.ipToLong("127.0.0.1"));
                return ok(l);
            }
            case "/api/boost-accelerate/accelerate": return accelerate(u, signed(body));
            case "/api/activity-push/activity/check-eligibility": {
                signed(body);
                JsonArray list = new JsonArray();
                for (JsonElement e : data.service.getAsJsonArray("activities")) {
                    JsonObject a = e.getAsJsonObject().deepCopy();
                    if (u.accepted.contains(a.getAsJsonObject("push_info").get("push_info_id").getAsInt())) continue;
                    a.addProperty("push_time", now());
                    a.addProperty("create_time", now());
                    a.addProperty("current_time", now());
                    list.add(a);
                }
                JsonObject out = new JsonObject();
                out.add("result", list);
                out.addProperty("interval", 2000);
                out.addProperty("limit_count", 0);
                return ok(out);
            }
            case "/api/activity-push/activity/accept-gift": {
                Integer info = integer(signed(body), "push_info_id");
                boolean known = false;
                for (JsonElement e : data.service.getAsJsonArray("activities"))
                    known |= info != null && e.getAsJsonObject().getAsJsonObject("push_info").get("push_info_id").getAsInt() == info;
                if (!known) throw new Fail(50001, "活动不存在");
                if (!u.accepted.add(info)) throw new Fail(50002, "已领取");
                return ok(null);
            }
            case "/api/boost-game/token/gameip": {
                JsonObject game = gameOf(signed(body), "gameid");
                return ok(data.addressList(game.get("gameId").getAsInt(), area(game, body, "gameareaid")));
            }
            case "/api/boost-game/token/bwglist": {
                JsonObject game = gameOf(signed(body), "gameid");
                Integer itype = integer(body, "itype");
                return ok(data.bwg(game.get("gameId").getAsInt(), area(game, body, "gamearea"), itype == null ? 0 : itype));
            }
            case "/api/boost-game/token/arealist":
                return ok(data.areaList(gameOf(signed(body), "gameid").get("gameId").getAsInt()));
            default: return new MockResponse().setResponseCode(404);
        }
    }

    private MockResponse sendCode(JsonObject body) {
        String login = str(body, "login_id");
        if (login == null || login.length() < 6) throw new Fail(10001, "请输入正确的手机号");
        String code = String.format("%05d", random.nextInt(100000));
        codes.put(login, new String[] {code, String.valueOf(now() + CODE_LIFE)});
        try {
            Files.createDirectories(dir);
            Files.write(dir.resolve("verifycode-" + login + ".txt"), code.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return ok(null);
    }

    /** Takes the code sent to login, once; false when none was sent, it expired or differs. */
    private boolean takeCode(String login, String code) {
        String[] c = codes.get(login);
        if (c == null || code == null || Long.parseLong(c[1]) < now() || !c[0].equals(code)) return false;
        codes.remove(login);
        return true;
    }

    /**
     * The login body (LoginRequest) is read by meaning, whatever the field spelling: the auth kind
     * is the field whose value is "verifycode", "password" or "token"; the name is login_name /
     * loginname / login_id / username; the code verify_code / verifycode; the one-click token is
     * the "token" of the JSON text in "body" (or a "token" field).
     */
    private MockResponse login(JsonObject body) {
        Map<String, String> f = loose(body);
        String auth = null;
        for (String v : f.values()) if (v.equals("verifycode") || v.equals("password") || v.equals("token")) auth = auth == null ? v : auth;
        String login = first(f, "loginname", "loginid", "username", "account", "phone", "mobile");
        User u;
        if ("password".equals(auth)) {
            u = users.get(login);
            if (u == null || u.passwordKey == null || !Sign.check(body, u.passwordKey)) throw new Fail(10004, "账号或密码错误");
        } else if ("verifycode".equals(auth)) {
            signed(body);
            // The code request named a number outside region 86 as "<area>-<number>" (VerifyViewModel).
            String area = f.get("areacode");
            if (login != null && area != null && !area.equals("86")) login = area + "-" + login;
            if (login == null || !takeCode(login, first(f, "verifycode", "code"))) throw new Fail(10003, "验证码错误或已过期");
            u = user(login, "sj");
        } else if ("token".equals(auth)) {
            signed(body);
            String token = null;
            String inner = f.get("body");
            if (inner != null && inner.startsWith("{"))
                token = first(loose(JsonParser.parseString(inner).getAsJsonObject()), "token", "accesstoken", "logintoken");
            if (token == null) token = f.get("token");
            String phone = token == null ? null : oneClick.remove(token);
            if (phone == null) throw new Fail(10005, "一键登录token无效");
            u = user(phone, "aliyun");
        } else {
            throw new Fail(10001, "不支持的登录方式");
        }
        Session s = newSession(u);
        JsonObject b = new JsonObject();
        b.addProperty("status", 1);
        b.addProperty("user_type", u.type);
        b.addProperty("user_id", u.id);
        b.addProperty("login_id", u.loginId);
        b.addProperty("token", s.token);
        b.addProperty("server_time", now());
        b.addProperty("expire_in", TOKEN_LIFE);
        b.addProperty("serial_no", u.serialNo);
        return ok(b);
    }

    private MockResponse renew(RecordedRequest r, JsonObject body) {
        String token = bearer(r);
        Session old = token == null ? null : sessions.get(token);
        if (old == null || old.expires + TOKEN_GRACE < now()) throw new Fail(401, 401, "Unauthorized");
        String inBody = str(body, "token");
        if (inBody != null && !inBody.equals(token)) throw new Fail(10001, "token不一致");
        // The old token stays live until it expires: the app renews it at start while its other
        // calls still carry it.
        Session s = newSession(old.user);
        JsonObject b = new JsonObject();
        b.addProperty("token", s.token);
        b.addProperty("server_time", now());
        b.addProperty("expire_in", TOKEN_LIFE);
        return ok(b);
    }

    JsonObject vip(User u) {
        JsonObject b = new JsonObject();
        b.addProperty("server_time", now());
        b.addProperty("login_mode", 1);
        JsonArray svip = new JsonArray(), vip = new JsonArray();
        if (u.vipEnd > 0) {
            JsonObject s = new JsonObject();
            s.addProperty("etime", u.vipEnd);
            s.addProperty("service_type", SVIP_SERVICE);
            s.addProperty("permanent", false);
            svip.add(s);
            JsonObject v = new JsonObject();
            v.addProperty("etime", u.vipEnd);
            v.addProperty("service_type", SVIP_SERVICE);
            vip.add(v);
        }
        b.add("svip", svip);
        b.add("vip", vip);
        for (String k : new String[] {"ssvip", "msvip", "mvip", "free"}) b.add(k, new JsonArray());
        return b;
    }

    boolean paid(User u) { return u.vipEnd > now(); }

    /** Scene "vcode": the certificate is a code sent to the user's login id; "passwd": the password. */
    private MockResponse deleteAccount(User u, JsonObject body) {
        String scene = str(body, "logoff_scene"), cert = str(body, "verify_certificate");
        boolean ok = "passwd".equals(scene)
                ? u.passwordKey != null && cert != null
                        && (u.passwordKey.equalsIgnoreCase(cert) || u.passwordKey.equals(Sign.md5(cert, true)))
                : takeCode(u.loginId, cert);
        if (!ok) throw new Fail(10003, "验证失败");
        users.remove(u.loginId);
        sessions.values().removeIf(s -> s.user == u);
        routers.values().removeIf(rt -> {
            if (rt.owner == u.id) relay.unbound(rt.guid, u.id);
            return rt.owner == u.id;
        });
        return ok(null);
    }

    private MockResponse bind(User u, JsonObject body) {
        sameUser(u, body);
        String guid = str(body, "guid"), mac = str(body, "mac");
        if (guid == null) throw new Fail(10001, "缺少路由器ID");
        if (mac != null && !Sign.routerId(mac).equals(guid)) throw new Fail(30003, "路由器ID与MAC不符");
        Router router = routers.get(guid);
        if (router != null && router.owner != u.id) throw new Fail(30001, "路由器已被其他账号绑定");
        if (!relay.online(guid)) throw new Fail(30004, "路由器未安装插件或插件离线");
        routers.values().removeIf(rt -> rt.owner == u.id && !rt.guid.equals(guid));
        if (router == null) router = new Router();
        router.guid = guid;
        router.mac = mac;
        router.vendor = str(body, "vendor");
        router.model = str(body, "model");
        router.owner = u.id;
        routers.put(guid, router);
        relay.bound(router);
        return ok(null);
    }

    private MockResponse accelerate(User u, JsonObject body) {
        if (!paid(u)) throw new Fail(20001, "会员已到期，请先开通会员");
        JsonObject game = gameOf(body, "game_id");
        area(game, body, "game_area");
        JsonArray nodes = data.nodes(game.get("gameId").getAsInt());
        if (nodes.size() == 0) throw new Fail(40003, "暂无加速节点");
        JsonObject node = data.node(nodes.get(0).getAsJsonObject().get("node_id").getAsInt());
        String infos = str(body, "node_infos");
        if (infos != null && infos.startsWith("[")) {
            for (JsonElement e : JsonParser.parseString(infos).getAsJsonArray()) {
                String id = first(loose(e.getAsJsonObject()), "nodeid", "node", "id");
                for (JsonElement n : nodes)
                    if (n.getAsJsonObject().get("node_id").getAsString().equals(id)) node = data.node(Integer.parseInt(id));
                break;
            }
        }
        JsonObject s = data.service;
        JsonObject b = new JsonObject();
        b.addProperty("user_id", u.id);
        int passwd = random.nextInt(900000) + 100000;
        nodePasswords.put(u.id, passwd);
        b.addProperty("passwd", passwd);
        b.addProperty("node_id", node.get("nodeId").getAsInt());
        b.addProperty("node_name", node.get("nodeName").getAsString());
        b.addProperty("conn_ip", s.get("nodeAddress").getAsString());
        b.add("tcp_ports", s.get("tcpPorts").deepCopy());
        b.add("udp_ports", s.get("udpPorts").deepCopy());
        b.add("dns_ports", s.get("dnsPorts").deepCopy());
        b.addProperty("main_ip", s.get("nodeAddress").getAsString());
        b.addProperty("main_port", String.valueOf(s.getAsJsonArray("udpPorts").get(0).getAsInt()));
        b.addProperty("line", 1);
        return ok(b);
    }

    // ---- router service, config service, download ------------------------------------------

    private MockResponse router(RecordedRequest r, String path) {
        switch (path) {
            case "/lib/javascript/game-data-client.json": return json(200, data.gameList("router"));
            case "/lib/javascript/game-data-client-6.json": return json(200, data.gameList("phone"));
            case "/lib/javascript/support-device.json": return json(200, data.service.get("devices"));
            case "/api/game/search":
                if (notModified(r)) return new MockResponse().setResponseCode(304);
                return json(200, data.searchConfig()).addHeader("Last-Modified", modified);
            case "/index.php/user/check-version": {
                JsonObject body = checkedIfSigned(body(r));
                JsonObject v = data.service.getAsJsonObject("version");
                String have = str(body, "version");
                if (have == null) return json(200, routerEnvelope(0, "缺少版本号", null));
                String latest = v.get("latest").getAsString();
                JsonObject b = new JsonObject();
                b.addProperty("state", compare(have, latest) >= 0 ? 0 : compare(have, v.get("minimum").getAsString()) < 0 ? 2 : 1);
                b.addProperty("version", latest);
                b.addProperty("describe", v.get("describe").getAsString());
                b.addProperty("url", "https://download.vendor.example/app/garrolin-" + latest + ".apk");
                return json(200, routerEnvelope(1, "ok", b));
            }
            default: return new MockResponse().setResponseCode(404);
        }
    }

    /** tag/search.org.json: the search config as a JSON string literal of Base64(JSON), or 304. */
    private MockResponse config(RecordedRequest r, String path) {
        if (!path.equals("/tag/search.org.json")) return new MockResponse().setResponseCode(404);
        if (notModified(r)) return new MockResponse().setResponseCode(304);
        String plain = gson.toJson(data.searchConfig());
        String encoded = Base64.getEncoder().encodeToString(plain.getBytes(StandardCharsets.UTF_8));
        return new MockResponse().setHeader("Content-Type", "application/json").addHeader("Last-Modified", modified)
                .setBody("\"" + encoded + "\"");
    }

    private boolean notModified(RecordedRequest r) {
        String since = r.getHeader("If-Modified-Since");
        if (since == null || since.isEmpty()) return false;
        try {
            SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date have = f.parse(since), is = f.parse(modified);
            return !have.before(is);
        } catch (java.text.ParseException e) {
            return false;
        }
    }

    /** Download host: the app's update package and game icons, made on request. */
    private MockResponse download(String path) {
        // The update package is a short text body under an APK content type in this stub, not an
        // Android package that could be installed.
        if (path.startsWith("/app/") && path.endsWith(".apk"))
            return new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive")
                    .setBody(new okio.Buffer().write(("stand-in package " + path).getBytes(StandardCharsets.UTF_8)));
        if (path.equals("/routerplugin/install.tar.gz"))
            return new MockResponse().setHeader("Content-Type", "application/x-gzip").setBody(new okio.Buffer().write(RouterSsh.pluginArchive()));
        // Game and activity images are one flat colour taken from the path's hash, so the same
        // path always gets the same colour, but no real logo is served.
        if (path.startsWith("/gamelogo2014/") || path.startsWith("/activity/"))
            return new MockResponse().setHeader("Content-Type", "image/png").setBody(new okio.Buffer().write(icon(path.hashCode())));
        return new MockResponse().setResponseCode(404);
    }

    /** A 48x48 PNG of one colour. */
    private static byte[] icon(int rgb) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 48; y++) for (int x = 0; x < 48; x++) img.setRGB(x, y, rgb & 0xffffff);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private MockResponse collect(List<String> into, RecordedRequest r, String reply) {
        into.add(r.getPath() + " " + r.getBody().clone().readUtf8());
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(reply);
    }

    // ---- test control (/_standin/...) --------------------------------------------------------

    private MockResponse control(RecordedRequest r, String path) {
        HttpUrl url = r.getRequestUrl();
        String login = url.queryParameter("login_id");
        JsonObject out = new JsonObject();
        switch (path) {
            case "/_standin/verifycode": {
                String[] c = codes.get(login);
                if (c == null) return new MockResponse().setResponseCode(404);
                out.addProperty("code", c[0]);
                break;
            }
            case "/_standin/password": {
                User u = user(login, "zf");
                u.passwordKey = Sign.md5(url.queryParameter("password"), true);
                out.addProperty("user_id", u.id);
                break;
            }
            case "/_standin/oneclick": {
                String token = hex(16);
                oneClick.put(token, url.queryParameter("phone"));
                out.addProperty("token", token);
                break;
            }
            case "/_standin/plugin": {
                String mac = url.queryParameter("mac");
                out.addProperty("guid", relay.plugin(Sign.routerId(mac), mac, url.queryParameter("vendor"), url.queryParameter("model"),
                        !"0".equals(url.queryParameter("online"))));
                break;
            }
            case "/_standin/router": {
                JsonObject lan = data.service.getAsJsonObject("router");
                String guid = Sign.routerId(lan.get("mac").getAsString());
                for (String k : new String[] {"vendor", "model", "mac", "sshUser", "sshPassword"}) out.add(k, lan.get(k));
                out.addProperty("guid", guid);
                out.addProperty("plugin_online", relay.online(guid));
                out.add("ssh_commands", gson.toJsonTree(Hosts.sshCommands()));
                break;
            }
            case "/_standin/statistics":
                out.add("received", gson.toJsonTree(statistics));
                break;
            case "/_standin/state": {
                User u = login == null ? null : users.get(login);
                if (u != null) {
                    out.addProperty("user_id", u.id);
                    out.addProperty("vip_end", u.vipEnd);
                    out.addProperty("plug_password", u.plugPassword);
                    JsonArray rs = new JsonArray();
                    for (Router rt : routers.values()) if (rt.owner == u.id) rs.add(rt.guid);
                    out.add("routers", rs);
                }
                out.addProperty("users", users.size());
                out.addProperty("statistics", statistics.size());
                out.addProperty("logs", logs.size() + Hosts.udpLogs());
                break;
            }
            default: {
                BiFunction<Backend, HttpUrl, JsonObject> control = TEST_CONTROLS.get(path);
                out = control == null ? null : control.apply(this, url);
                if (out == null) return new MockResponse().setResponseCode(404);
            }
        }
        return json(200, out);
    }

    // ---- helpers -------------------------------------------------------------------------

    User user(String login, String type) {
        return users.computeIfAbsent(login, k -> {
            User u = new User();
            u.id = nextUserId++;
            u.loginId = login;
            u.type = type;
            u.plugPassword = hex(4);
            u.serialNo = String.valueOf(103471 + u.id % 1000);
            return u;
        });
    }

    private Session newSession(User u) {
        Session s = new Session();
        s.token = hex(16);
        s.user = u;
        s.expires = now() + TOKEN_LIFE;
        sessions.put(s.token, s);
        return s;
    }

    /** The session of a live token, for the relay's check of its URL token. */
    Session live(String token) {
        Session s = token == null ? null : sessions.get(token);
        return s == null || s.expires < now() ? null : s;
    }

    private Session session(RecordedRequest r) {
        Session s = live(bearer(r));
        if (s == null) throw new Fail(401, 401, "Unauthorized");
        return s;
    }

    private static String bearer(RecordedRequest r) {
        String h = r.getHeader("Authorization");
        return h != null && h.startsWith("Bearer ") ? h.substring(7).trim() : null;
    }

    private static JsonObject body(RecordedRequest r) {
        String text = r.getBody().clone().readUtf8().trim();
        if (text.isEmpty() || text.equals("null")) return new JsonObject();
        JsonElement e = JsonParser.parseString(text);
        if (!e.isJsonObject()) throw new Fail(10001, "请求体不是JSON对象");
        return e.getAsJsonObject();
    }

    private static JsonObject signed(JsonObject body) {
        if (!Sign.check(body, Sign.CLIENT_KEY)) throw new Fail(10002, "签名错误");
        return body;
    }

    private static JsonObject checkedIfSigned(JsonObject body) {
        return body.has("sign") ? signed(body) : body;
    }

    private static void sameUser(User u, JsonObject body) {
        String id = first(loose(body), "userid", "uid");
        if (id != null && !id.equals(String.valueOf(u.id))) throw new Fail(10006, "用户不匹配");
    }

    private JsonObject gameOf(JsonObject body, String key) {
        Integer id = integer(body, key);
        JsonObject game = id == null ? null : data.game(id);
        if (game == null) throw new Fail(40001, "游戏不存在");
        return game;
    }

    private JsonObject area(JsonObject game, JsonObject body, String key) {
        Integer id = integer(body, key);
        JsonObject area = id == null ? null : data.area(game, id);
        if (area == null) throw new Fail(40002, "游戏区服不存在");
        return area;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static Integer integer(JsonObject o, String key) {
        String s = str(o, key);
        try {
            return s == null ? null : Integer.valueOf(s);
        } catch (NumberFormatException e) {
            throw new Fail(10001, key + " 不是数字");
        }
    }

    /** Field names lower-cased without '_' and values as text: "login_name" and "loginName" meet. */
    static Map<String, String> loose(JsonObject o) {
        Map<String, String> m = new java.util.LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            String v = str(o, e.getKey());
            if (v != null) m.put(e.getKey().replace("_", "").toLowerCase(Locale.ROOT), v);
        }
        return m;
    }

    static String first(Map<String, String> m, String... keys) {
        for (String k : keys) if (m.get(k) != null && !m.get(k).isEmpty()) return m.get(k);
        return null;
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D.*", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D.*", "0")) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private MockResponse ok(JsonElement data) { return envelope(0, "ok", data); }

    private MockResponse envelope(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (data != null && !(data instanceof JsonNull)) o.add("data", data);
        return json(200, o);
    }

    private static JsonObject routerEnvelope(int id, String message, JsonElement info) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("message", message);
        if (info != null) o.add("info", info);
        return o;
    }

    private MockResponse json(int status, JsonElement body) {
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(gson.toJson(body));
    }
}
