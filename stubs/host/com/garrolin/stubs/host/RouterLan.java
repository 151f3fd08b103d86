package com.garrolin.stubs.host;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Stand-in for the LAN side of the home router (the Wi-Fi gateway, 127.0.0.1 in a run; the router
 * itself is service.json "router"):
 * - SSDP: answers an M-SEARCH on UDP 127.0.0.1:&lt;ssdp.port, default 1900&gt; whose ST is
 *   ssdp:all, upnp:rootdevice or the gateway's device type, unicast to the sender, with a LOCATION
 *   of http://127.0.0.1:1980/rootDesc.xml;
 * - that description XML over HTTP on 127.0.0.1:1980 (root device InternetGatewayDevice:1 with
 *   manufacturer = vendor, modelName/modelNumber/friendlyName = model, serialNumber = MAC);
 * - the plug-in's driver on UDP 127.0.0.1:2390: {"cmd":"getInfo"} gets {"mac","model","vendor"}
 *   (under 128 bytes, the app's buffer) while the router's plug-in is online in the relay
 *   (installed over SSH or put there by HostControl.plugin); otherwise no answer, as a
 *   router without the plug-in.
 */
final class RouterLan {
    static final int DESCRIPTION_PORT = 1980, PLUGIN_PORT = 2390;
    static final String DEVICE_TYPE = "urn:schemas-upnp-org:device:InternetGatewayDevice:1";
    private final Backend backend;
    final String vendor, model, friendlyName, mac, guid;
    private DatagramSocket ssdp, plugin;
    private HttpServer http;

    RouterLan(Backend backend) {
        this.backend = backend;
        JsonObject r = backend.data.service.getAsJsonObject("router");
        vendor = r.get("vendor").getAsString();
        model = r.get("model").getAsString();
        friendlyName = r.get("friendlyName").getAsString();
        mac = r.get("mac").getAsString();
        guid = Sign.routerId(mac);
    }

    void start() throws IOException {
        InetAddress lo = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(lo, DESCRIPTION_PORT), 8);
        http.createContext("/rootDesc.xml", ex -> {
            byte[] body = description().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/xml; charset=\"utf-8\"");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
        ssdp = new DatagramSocket(new InetSocketAddress(lo, Integer.getInteger("ssdp.port", 1900)));
        plugin = new DatagramSocket(new InetSocketAddress(lo, PLUGIN_PORT));
        Hosts.daemon("stand-in router ssdp", () -> serve(ssdp, this::search));
        Hosts.daemon("stand-in router plug-in driver", () -> serve(plugin, this::getInfo));
    }

    void stop() {
        if (ssdp != null) ssdp.close();
        if (plugin != null) plugin.close();
        if (http != null) http.stop(0);
    }

    /** Answers each datagram with what reply(text) gives, none when it gives null; ends when the socket is closed. */
    private static void serve(DatagramSocket socket, java.util.function.Function<String, String> reply) {
        byte[] buf = new byte[2048];
        while (!socket.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                socket.receive(p);
                String out = reply.apply(new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8));
                if (out == null) continue;
                byte[] b = out.getBytes(StandardCharsets.UTF_8);
                socket.send(new DatagramPacket(b, b.length, p.getSocketAddress()));
            } catch (IOException | RuntimeException e) {
                if (socket.isClosed()) return;
            }
        }
    }

    String search(String message) {
        if (!message.startsWith("M-SEARCH")) return null;
        String st = null;
        for (String line : message.split("\r?\n"))
            if (line.toUpperCase(Locale.ROOT).startsWith("ST:")) st = line.substring(3).trim();
        if (st == null || !(st.equals("ssdp:all") || st.equals("upnp:rootdevice") || st.equals(DEVICE_TYPE))) return null;
        String uuid = "uuid:" + guid.substring(0, 8) + "-" + guid.substring(8, 12) + "-" + guid.substring(12, 16) + "-"
                + guid.substring(16, 20) + "-" + guid.substring(20);
        String type = st.equals("ssdp:all") ? "upnp:rootdevice" : st;
        return "HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=120\r\nEXT:\r\nST: " + type + "\r\nUSN: " + uuid + "::" + type
                + "\r\nSERVER: AsusWRT/386 UPnP/1.1 MiniUPnPd/2.2.0\r\nLOCATION: http://127.0.0.1:" + DESCRIPTION_PORT
                + "/rootDesc.xml\r\n\r\n";
    }

    String description() {
        return "<?xml version=\"1.0\"?>\n<root xmlns=\"urn:schemas-upnp-org:device-1-0\">"
                + "<specVersion><major>1</major><minor>1</minor></specVersion><device>"
                + "<deviceType>" + DEVICE_TYPE + "</deviceType><friendlyName>" + friendlyName + "</friendlyName>"
                + "<manufacturer>" + vendor + "</manufacturer><modelName>" + model + "</modelName>"
                + "<modelNumber>" + model + "</modelNumber><serialNumber>" + mac + "</serialNumber>"
                + "<deviceList><device><deviceType>urn:schemas-upnp-org:device:WANDevice:1</deviceType>"
                + "<friendlyName>WANDevice</friendlyName></device></deviceList></device></root>\n";
    }

    String getInfo(String message) {
        JsonObject in;
        try {
            in = com.google.gson.JsonParser.parseString(message).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
        if (!"getInfo".equals(Backend.str(in, "cmd"))) return null;
        synchronized (backend) {
            if (!backend.relay.online(guid)) return null;
        }
        JsonObject out = new JsonObject();
        out.addProperty("mac", mac);
        out.addProperty("model", model);
        out.addProperty("vendor", vendor);
        return out.toString();
    }
}
