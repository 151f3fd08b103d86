package com.garrolin.stubs.host;

import com.google.gson.JsonParser;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import okhttp3.Protocol;
import okhttp3.mockwebserver.MockWebServer;

/**
 * Starts and stops the stand-in hosts on this machine (names from stubs/host/hosts, via
 * -Djdk.net.hosts.file): one HTTPS server on 127.0.0.1:443 for every HTTPS name and the relay's
 * WebSocket, one on 127.0.0.1:29900 for the log service, and the UDP log collector
 * (udp-collector.example:39400: each datagram a JSON log, kept under target/stand-in/udp-logs
 * and acknowledged with {"ok":1}; anything else gets no ack). The certificate is the one
 * build/prepare.py makes (-Dstandin.keystore, password "standin"). The device side: the home
 * router's LAN side (RouterLan: SSDP, description XML, getInfo on 2390) and SSH server
 * (RouterSsh), and the acceleration node (AccelerationNode: TCP, UDP, DNS).
 */
public final class Hosts {
    public static final String PASSWORD = "standin";
    private static MockWebServer https, logService;
    private static DatagramSocket udp;
    private static final AtomicInteger udpLogs = new AtomicInteger();
    private static Backend backend;
    private static RouterLan lan;
    private static RouterSsh ssh;
    private static AccelerationNode node;

    private Hosts() {}

    public static synchronized void start() throws IOException {
        if (https != null) return;
        SSLContext tls = serverContext();
        backend = new Backend();
        https = server(tls, 443);
        logService = server(tls, 29900);
        udp = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 39400));
        daemon("stand-in udp log collector", Hosts::collect);
        lan = new RouterLan(backend);
        lan.start();
        ssh = new RouterSsh(backend, lan);
        ssh.start();
        node = new AccelerationNode(backend);
        node.start();
    }

    public static synchronized void stop() throws IOException {
        if (https == null) return;
        udp.close();
        lan.stop();
        ssh.stop();
        node.stop();
        lan = null;
        ssh = null;
        node = null;
        https.shutdown();
        logService.shutdown();
        https = logService = null;
        backend = null;
    }

    static int udpLogs() { return udpLogs.get(); }

    /** The command lines the router's SSH server has run, oldest first. */
    static List<String> sshCommands() {
        RouterSsh s = ssh;
        if (s == null) return Collections.emptyList();
        synchronized (s.commands) {
            return new ArrayList<>(s.commands);
        }
    }

    static void daemon(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    private static MockWebServer server(SSLContext tls, int port) throws IOException {
        MockWebServer s = new MockWebServer();
        s.useHttps(tls.getSocketFactory(), false);
        s.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        s.setDispatcher(backend);
        s.start(InetAddress.getLoopbackAddress(), port);
        return s;
    }

    private static SSLContext serverContext() throws IOException {
        String path = System.getProperty("standin.keystore", "target/tls/host.p12");
        try (InputStream in = new FileInputStream(path)) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, PASSWORD.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASSWORD.toCharArray());
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (GeneralSecurityException e) {
            throw new IOException("stand-in key store " + path, e);
        }
    }

    private static void collect() {
        DatagramSocket socket = udp;
        Path dir = Paths.get(System.getProperty("standin.dir", "target/stand-in"), "udp-logs");
        byte[] buf = new byte[65536];
        while (!socket.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                socket.receive(p);
                String text = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8);
                if (!JsonParser.parseString(text).isJsonObject()) continue;
                Files.createDirectories(dir);
                Files.write(dir.resolve(udpLogs.incrementAndGet() + ".json"), text.getBytes(StandardCharsets.UTF_8));
                byte[] ack = "{\"ok\":1}".getBytes(StandardCharsets.UTF_8);
                socket.send(new DatagramPacket(ack, ack.length, p.getSocketAddress()));
            } catch (IOException e) {
                if (socket.isClosed()) return;
            } catch (RuntimeException e) {
                // not JSON: no ack
            }
        }
    }
}
