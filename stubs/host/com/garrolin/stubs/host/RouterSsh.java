package com.garrolin.stubs.host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.command.AbstractCommandSupport;
import org.apache.sshd.server.command.CommandFactory;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;

/**
 * Stand-in for the home router's SSH server (Apache MINA SSHD on 127.0.0.1:&lt;ssh.port, default
 * 2222&gt;; the app's own port is 22). Account: user "admin", password "router-standin"
 * (service.json "router": sshUser, sshPassword); host key made at start, in memory.
 *
 * Both an exec channel and a shell channel (one command line a line, ended by "exit" or end of
 * input) run the same small BusyBox-like interpreter. Every line is recorded (HostControl.router).
 * A line is commands joined by "&&" (run while each exits 0) or ";"; "exit [n]" ends the line.
 * Files live in memory for this router. Commands:
 * - wget [--no-check-certificate] -O FILE URL: GETs URL (names through the hosts file, so
 *   downloads.vendor.example/routerplugin/install.tar.gz comes from the backend stand-in) into
 *   FILE; a failure or non-200 says so on stderr and exits 1. Also as /usr/sbin/wget.
 * - tar -zxvf ARCHIVE -C DIR: unpacks a gzip tar from the files into DIR; lists names on stderr
 *   (stdout stays empty, the app's install check wants the exit status alone); bad or missing
 *   archive: exit 1.
 * - sh [-x] SCRIPT (also /bin/sh): the plug-in's garrolin_install.sh, as unpacked from the
 *   archive, installs the plug-in: when the router's model is in a supportList of service.json
 *   "devices" its plug-in comes online in the relay (PluginRelay.plugin), exit 0; otherwise it
 *   prints "路由器型号不支持" and exits 1. A missing script exits 2; any other script exits 0.
 * - rm [-f] FILE...; anything else: "sh: NAME: not found", exit 127.
 */
final class RouterSsh {
    static final String INSTALL_SCRIPT = "#!/bin/sh\n# garrolin router plug-in installer (stand-in)\n"
            + "cp -f /tmp/garrolin/garrolin /jffs/garrolin && /jffs/garrolin start\n";
    private final Backend backend;
    private final RouterLan router;
    private final String user, password;
    private final Map<String, byte[]> files = new HashMap<>();
    final List<String> commands = Collections.synchronizedList(new ArrayList<>());
    private SshServer sshd;

    RouterSsh(Backend backend, RouterLan router) {
        this.backend = backend;
        this.router = router;
        JsonObject r = backend.data.service.getAsJsonObject("router");
        user = r.get("sshUser").getAsString();
        password = r.get("sshPassword").getAsString();
    }

    void start() throws IOException {
        sshd = SshServer.setUpDefaultServer();
        sshd.setHost("127.0.0.1");
        sshd.setPort(Integer.getInteger("ssh.port", 2222));
        sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        sshd.setPasswordAuthenticator((u, p, session) -> user.equals(u) && password.equals(p));
        sshd.setCommandFactory((channel, command) -> new Run(command));
        sshd.setShellFactory(channel -> new Run(null));
        sshd.start();
    }

    void stop() throws IOException {
        if (sshd != null) sshd.stop(true);
    }

    /** One exec command, or a shell (command null) reading lines from its input. */
    private final class Run extends AbstractCommandSupport {
        Run(String command) { super(command, null); }

        @Override
        public void run() {
            int status = 0;
            try (OutputStream out = getOutputStream(); OutputStream err = getErrorStream()) {
                if (getCommand() != null) {
                    status = line(getCommand(), out, err)[0];
                } else {
                    BufferedReader in = new BufferedReader(new InputStreamReader(getInputStream(), StandardCharsets.UTF_8));
                    String text;
                    for (int n = 0; n < 1000 && (text = in.readLine()) != null; n++) {
                        int[] r = line(text, out, err);
                        status = r[0];
                        if (r[1] == 1) break;
                    }
                }
            } catch (IOException e) {
                status = 1;
            }
            onExit(status);
        }
    }

    /** Runs one command line; returns {status, 1 when it ran exit}. */
    int[] line(String text, OutputStream out, OutputStream err) throws IOException {
        commands.add(text);
        int status = 0;
        for (String part : text.split(";")) {
            String[] chain = part.split("&&");
            for (String cmd : chain) {
                List<String> args = CommandFactory.split(cmd.trim());
                if (args.isEmpty()) continue;
                if (args.get(0).equals("exit"))
                    return new int[] {args.size() > 1 && args.get(1).matches("\\d{1,3}") ? Integer.parseInt(args.get(1)) : status, 1};
                status = command(args, out, err);
                if (status != 0) break;
            }
        }
        out.flush();
        err.flush();
        return new int[] {status, 0};
    }

    private int command(List<String> a, OutputStream out, OutputStream err) throws IOException {
        String name = a.get(0).substring(a.get(0).lastIndexOf('/') + 1);
        switch (name) {
            case "wget": {
                int o = a.indexOf("-O");
                String file = o > 0 && o + 1 < a.size() ? a.get(o + 1) : null, url = a.get(a.size() - 1);
                if (file == null || !url.startsWith("http")) return print(err, "wget: bad arguments\n", 1);
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                    c.setConnectTimeout(5000);
                    c.setReadTimeout(10000);
                    if (c.getResponseCode() != 200) return print(err, "wget: server returned error: HTTP/1.1 " + c.getResponseCode() + "\n", 1);
                    try (InputStream in = c.getInputStream()) {
                        byte[] body = in.readAllBytes();
                        synchronized (files) { files.put(file, body); }
                        return print(err, "Connecting to " + c.getURL().getHost() + "\nsaving to '" + file + "'\n'" + file + "' saved\n", 0);
                    }
                } catch (IOException e) {
                    return print(err, "wget: " + e + "\n", 1);
                }
            }
            case "tar": {
                int f = a.indexOf("-zxvf"), d = a.indexOf("-C");
                byte[] archive;
                synchronized (files) { archive = f > 0 && f + 1 < a.size() ? files.get(a.get(f + 1)) : null; }
                if (archive == null) return print(err, "tar: can't open archive\n", 1);
                String dir = d > 0 && d + 1 < a.size() ? a.get(d + 1) : "/";
                try {
                    for (Map.Entry<String, byte[]> e : untar(archive).entrySet()) {
                        synchronized (files) { files.put(dir + (dir.endsWith("/") ? "" : "/") + e.getKey(), e.getValue()); }
                        print(err, e.getKey() + "\n", 0);
                    }
                    return 0;
                } catch (IOException e) {
                    return print(err, "tar: invalid gzip magic\n", 1);
                }
            }
            case "sh": {
                String script = a.get(a.size() - 1);
                byte[] body;
                synchronized (files) { body = files.get(script); }
                if (body == null) return print(err, "sh: can't open '" + script + "': No such file or directory\n", 2);
                if (!new String(body, StandardCharsets.UTF_8).equals(INSTALL_SCRIPT)) return 0;
                if (a.contains("-x")) print(err, "+ cp -f /tmp/garrolin/garrolin /jffs/garrolin\n+ /jffs/garrolin start\n", 0);
                if (!supported()) return print(out, "路由器型号不支持\n", 1);
                synchronized (backend) { backend.relay.plugin(router.guid, router.mac, router.vendor, router.model, true); }
                return 0;
            }
            case "rm":
                synchronized (files) { for (String f : a.subList(1, a.size())) files.remove(f); }
                return 0;
            default:
                return print(err, "sh: " + a.get(0) + ": not found\n", 127);
        }
    }

    private boolean supported() {
        for (JsonElement d : backend.data.service.getAsJsonArray("devices"))
            for (JsonElement m : d.getAsJsonObject().getAsJsonArray("supportList"))
                if (m.getAsString().equalsIgnoreCase(router.model)) return true;
        return false;
    }

    private static int print(OutputStream to, String text, int status) throws IOException {
        to.write(text.getBytes(StandardCharsets.UTF_8));
        return status;
    }

    /** The plug-in archive the backend stand-in serves: a gzip tar (ustar) of garrolin_install.sh and garrolin/garrolin. */
    static byte[] pluginArchive() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(bytes)) {
            entry(gz, "garrolin_install.sh", INSTALL_SCRIPT.getBytes(StandardCharsets.UTF_8));
            entry(gz, "garrolin/garrolin", "#!/bin/sh\necho garrolin plug-in stand-in\n".getBytes(StandardCharsets.UTF_8));
            gz.write(new byte[1024]);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    private static void entry(OutputStream out, String name, byte[] body) throws IOException {
        byte[] h = new byte[512];
        put(h, 0, name);
        put(h, 100, "0000755");
        put(h, 108, "0000000");
        put(h, 116, "0000000");
        put(h, 124, String.format("%011o", body.length));
        put(h, 136, String.format("%011o", 0));
        put(h, 148, "        ");
        h[156] = '0';
        put(h, 257, "ustar");
        put(h, 263, "00");
        int sum = 0;
        for (byte b : h) sum += b & 0xff;
        put(h, 148, String.format("%06o", sum));
        out.write(h);
        out.write(body);
        out.write(new byte[(512 - body.length % 512) % 512]);
    }

    private static void put(byte[] h, int at, String s) {
        byte[] b = s.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(b, 0, h, at, b.length);
    }

    /** Regular files of a gzip tar, name to content. */
    static Map<String, byte[]> untar(byte[] archive) throws IOException {
        Map<String, byte[]> out = new HashMap<>();
        try (DataInputStream in = new DataInputStream(new GZIPInputStream(new ByteArrayInputStream(archive)))) {
            byte[] h = new byte[512];
            for (int n = 0; n < 1000; n++) {
                in.readFully(h);
                String name = new String(h, 0, 100, StandardCharsets.US_ASCII).replaceAll("\0.*", "");
                if (name.isEmpty()) break;
                int size = Integer.parseInt(new String(h, 124, 12, StandardCharsets.US_ASCII).replaceAll("[\0 ]", ""), 8);
                byte[] body = new byte[size];
                in.readFully(body);
                in.skipBytes((512 - size % 512) % 512);
                if (h[156] == '0' || h[156] == 0) out.put(name, body);
            }
        }
        return out;
    }
}
