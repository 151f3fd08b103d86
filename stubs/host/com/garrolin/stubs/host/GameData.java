package com.garrolin.stubs.host;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The backend stand-in's data set (stubs/host/data/*.json, on the test class path under
 * standin/): games with their areas, servers and address ranges, acceleration nodes, supported
 * routers, app version and the router plug-in. Every reply about games is built from it here.
 */
final class GameData {
    final JsonObject games = load("games.json"), service = load("service.json");

    private static JsonObject load(String name) {
        try (InputStream in = GameData.class.getResourceAsStream("/standin/" + name)) {
            if (in == null) throw new IllegalStateException("standin/" + name + " is not on the class path");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    JsonObject game(int id) {
        for (JsonElement g : games.getAsJsonArray("games"))
            if (g.getAsJsonObject().get("gameId").getAsInt() == id) return g.getAsJsonObject();
        return null;
    }

    JsonObject area(JsonObject game, int areaId) {
        if (game != null)
            for (JsonElement a : game.getAsJsonArray("areas"))
                if (a.getAsJsonObject().get("areaId").getAsInt() == areaId) return a.getAsJsonObject();
        return null;
    }

    /** GameBean list for one platform ("router" or "phone"), as lib/javascript/game-data-client*.json. */
    JsonArray gameList(String platform) {
        JsonArray out = new JsonArray();
        for (JsonElement e : games.getAsJsonArray("games")) {
            JsonObject g = e.getAsJsonObject();
            if (!g.get("platform").getAsString().equals(platform)) continue;
            JsonObject bean = new JsonObject();
            bean.addProperty("gameId", g.get("gameId").getAsInt());
            bean.addProperty("gameName", g.get("gameName").getAsString());
            bean.addProperty("gameType", g.get("gameType").getAsInt());
            JsonArray zones = new JsonArray();
            for (JsonElement a : g.getAsJsonArray("areas")) {
                JsonObject area = a.getAsJsonObject(), zone = new JsonObject();
                zone.addProperty("areaId", area.get("areaId").getAsInt());
                zone.addProperty("areaName", area.get("areaName").getAsString());
                JsonArray infos = new JsonArray(), ids = new JsonArray();
                for (JsonElement s : area.getAsJsonArray("servers")) {
                    JsonObject info = new JsonObject();
                    info.addProperty("serverId", s.getAsJsonObject().get("serverId").getAsInt());
                    info.addProperty("serverName", s.getAsJsonObject().get("serverName").getAsString());
                    infos.add(info);
                    ids.add(s.getAsJsonObject().get("serverId").getAsInt());
                }
                zone.add("serverInfo", infos);
                zone.add("serverId", ids);
                zones.add(zone);
            }
            bean.add("gameZone", zones);
            bean.addProperty("isGameDown", g.has("isGameDown") ? g.get("isGameDown").getAsString() : "0");
            bean.addProperty("isForeign", false);
            out.add(bean);
        }
        return out;
    }

    /** GameSearchConfigResponse: {"games": [GameSearchConfigBean]}. */
    JsonObject searchConfig() {
        JsonArray list = new JsonArray();
        for (JsonElement e : games.getAsJsonArray("games")) {
            JsonObject g = e.getAsJsonObject(), bean = new JsonObject();
            bean.addProperty("gamecode", g.get("gameId").getAsInt());
            bean.addProperty("gamename", g.get("gameName").getAsString());
            bean.addProperty("gametype", g.get("gameType").getAsInt());
            bean.add("gameoperator", g.get("operator").deepCopy());
            bean.add("searchKey", g.get("searchKey").deepCopy());
            bean.addProperty("byid", (float) g.get("gameId").getAsInt());
            bean.addProperty("memo", g.get("platform").getAsString());
            bean.addProperty("hidden", g.has("hidden") ? g.get("hidden").getAsInt() : 0);
            list.add(bean);
        }
        JsonObject out = new JsonObject();
        out.add("games", list);
        return out;
    }

    /** GameAreaListResponse of one game, null for an unknown game. */
    JsonObject areaList(int gameId) {
        JsonObject game = game(gameId);
        if (game == null) return null;
        JsonArray areas = new JsonArray();
        for (JsonElement a : game.getAsJsonArray("areas")) {
            JsonObject area = a.getAsJsonObject(), bean = new JsonObject();
            bean.addProperty("areacode", area.get("areaId").getAsInt());
            bean.addProperty("areaname", area.get("areaName").getAsString());
            JsonArray servers = new JsonArray();
            for (JsonElement s : area.getAsJsonArray("servers")) {
                JsonObject server = new JsonObject();
                server.addProperty("servercode", s.getAsJsonObject().get("serverId").getAsInt());
                server.addProperty("servername", s.getAsJsonObject().get("serverName").getAsString());
                servers.add(server);
            }
            bean.add("serverlist", servers);
            areas.add(bean);
        }
        JsonObject out = new JsonObject();
        out.add("area_list", areas);
        return out;
    }

    /** GameAddressListResponse: the area's address ranges as GameAddressBean. */
    JsonObject addressList(int gameId, JsonObject area) {
        JsonArray list = new JsonArray();
        for (JsonElement e : area.getAsJsonArray("ips")) {
            String[] parts = e.getAsString().split(":");
            String[] net = parts[0].split("/");
            JsonObject bean = new JsonObject();
            bean.addProperty("gameid", gameId);
            bean.addProperty("game_areaid", area.get("areaId").getAsInt());
            bean.addProperty("int_ip", ipToLong(net[0]));
            bean.addProperty("port", "1-65535");
            bean.addProperty("netmask", net.length > 1 ? Integer.parseInt(net[1]) : 32);
            String protocol = parts.length > 1 ? parts[1] : "all";
            bean.addProperty("protocol", protocol.equals("tcp") ? 6 : protocol.equals("udp") ? 17 : 0);
            list.add(bean);
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    /**
     * GameBwgListResponse. itype 0: address entries "<integer ip>[/prefix]:<protocol>"; itype 1:
     * domain entries "<game>:<area>:<domain>". White: the game's own; black: its "block" list.
     */
    JsonObject bwg(int gameId, JsonObject area, int itype) {
        JsonArray white = new JsonArray(), black = new JsonArray(), grey = new JsonArray();
        if (itype == 0) {
            for (JsonElement e : area.getAsJsonArray("ips")) white.add(bwgIp(e.getAsString()));
            for (JsonElement e : area.getAsJsonArray("block")) black.add(bwgIp(e.getAsString()));
        } else {
            for (JsonElement e : area.getAsJsonArray("domains"))
                white.add(gameId + ":" + area.get("areaId").getAsInt() + ":" + e.getAsString());
        }
        JsonObject out = new JsonObject();
        out.addProperty("gameid", gameId);
        out.addProperty("gamearea", area.get("areaId").getAsInt());
        out.addProperty("itype", itype);
        out.addProperty("defaultDNSFlow", 1);
        out.add("blacklist", black);
        out.add("whitelist", white);
        out.add("greylist", grey);
        return out;
    }

    private static String bwgIp(String entry) {
        String[] parts = entry.split(":", 2);
        String[] net = parts[0].split("/");
        return ipToLong(net[0]) + (net.length > 1 ? "/" + net[1] : "") + ":" + (parts.length > 1 ? parts[1] : "all");
    }

    /**
     * The nodes that serve a game, as the JSON list the node call encodes:
     * [{"node_id", "node_name", "node_ip", "node_port", "isp_no"}].
     */
    JsonArray nodes(int gameId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : service.getAsJsonArray("nodes")) {
            JsonObject n = e.getAsJsonObject();
            boolean serves = false;
            for (JsonElement g : n.getAsJsonArray("games")) serves |= g.getAsInt() == gameId;
            if (!serves) continue;
            JsonObject bean = new JsonObject();
            bean.addProperty("node_id", n.get("nodeId").getAsInt());
            bean.addProperty("node_name", n.get("nodeName").getAsString());
            bean.addProperty("node_ip", ipToLong(service.get("nodeAddress").getAsString()));
            bean.addProperty("node_port", service.getAsJsonArray("udpPorts").get(0).getAsInt());
            bean.addProperty("isp_no", n.get("isp").getAsInt());
            out.add(bean);
        }
        return out;
    }

    JsonObject node(int nodeId) {
        for (JsonElement e : service.getAsJsonArray("nodes"))
            if (e.getAsJsonObject().get("nodeId").getAsInt() == nodeId) return e.getAsJsonObject();
        return null;
    }

    /** NodeSpeedResponse for "gameId_areaId_serverId": the serving nodes' measured delay and loss. */
    JsonObject speed(int gameId, String area, int line) {
        JsonArray all = new JsonArray();
        for (JsonElement e : nodes(gameId)) {
            JsonObject n = node(e.getAsJsonObject().get("node_id").getAsInt()), bean = new JsonObject();
            bean.addProperty("node", n.get("nodeId").getAsInt());
            bean.addProperty("speed", n.get("delay").getAsInt());
            bean.addProperty("loss", n.get("loss").getAsInt());
            all.add(bean);
        }
        JsonObject result = new JsonObject();
        result.add("all", all);
        for (String isp : new String[] {"multiple", "telecom", "mobile", "unicom"}) result.add(isp, new JsonArray());
        JsonObject out = new JsonObject();
        out.addProperty("area", area);
        out.addProperty("line", line);
        out.add("result", result);
        return out;
    }

    static long ipToLong(String ip) {
        long v = 0;
        for (String p : ip.split("\\.")) v = v << 8 | Integer.parseInt(p);
        return v;
    }

    static String json(Object o) {
        return new Gson().toJson(o);
    }
}
