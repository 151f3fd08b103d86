package com.garrolin.stubs.host;

import com.google.gson.JsonElement;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import org.xbill.DNS.ARecord;
import org.xbill.DNS.Flags;
import org.xbill.DNS.Message;
import org.xbill.DNS.Rcode;
import org.xbill.DNS.Record;
import org.xbill.DNS.Section;
import org.xbill.DNS.Type;

/**
 * Stand-in for an acceleration node (the backend stand-in hands out 127.0.0.1; ports from
 * service.json tcpPorts, udpPorts, dnsPorts):
 * - TCP 3010/3020/3030 (AccelerateConnect): a login [1, 0x01 or 0x40, userId LE32, password LE32]
 *   is answered [status, 0x01 or 0x40, encryption type]: status 0 when the password is the one the
 *   backend's last accelerate reply gave that user, else 2; type 0, 1, 2 for the 1st, 2nd, 3rd
 *   port. Then a logout [1, 4] closes; anything else (heartbeats [1, 8, 42]) is echoed.
 * - UDP 4010/4020/4030: a port probe [1, 0x20] gets [0, 0x20, 0]; anything else (the speed
 *   test's "1", heartbeats) is echoed.
 * - DNS on UDP 5312 (dnsjava): A queries for the games' domains (games.json "domains") get
 *   127.0.0.1; other types for those names get no answers; any other name is NXDOMAIN.
 */
final class AccelerationNode {
    private final Backend backend;
    private final Set<String> domains = new HashSet<>();
    private final List<ServerSocket> tcp = new ArrayList<>();
    private final List<DatagramSocket> udp = new ArrayList<>();
    private final Set<Socket> open = new HashSet<>();

    AccelerationNode(Backend backend) {
        this.backend = backend;
        for (JsonElement g : backend.data.games.getAsJsonArray("games"))
            for (JsonElement a : g.getAsJsonObject().getAsJsonArray("areas"))
                for (JsonElement d : a.getAsJsonObject().getAsJsonArray("domains"))
                    domains.add(d.getAsString().toLowerCase(Locale.ROOT));
    }

    void start() throws IOException {
        InetAddress lo = InetAddress.getLoopbackAddress();
        int type = 0;
        for (JsonElement p : backend.data.service.getAsJsonArray("tcpPorts")) {
            ServerSocket s = new ServerSocket(p.getAsInt(), 16, lo);
            tcp.add(s);
            int encryption = type++;
            Hosts.daemon("stand-in node tcp " + p, () -> accept(s, encryption));
        }
        for (JsonElement p : backend.data.service.getAsJsonArray("udpPorts")) udp(lo, p.getAsInt(), false);
        for (JsonElement p : backend.data.service.getAsJsonArray("dnsPorts")) udp(lo, p.getAsInt(), true);
    }

    void stop() throws IOException {
        for (ServerSocket s : tcp) s.close();
        for (DatagramSocket s : udp) s.close();
        synchronized (open) {
            for (Socket s : open) s.close();
        }
    }

    private void udp(InetAddress lo, int port, boolean dns) throws IOException {
        DatagramSocket s = new DatagramSocket(new InetSocketAddress(lo, port));
        udp.add(s);
        Hosts.daemon("stand-in node " + (dns ? "dns " : "udp ") + port, () -> {
            byte[] buf = new byte[1500];
            while (!s.isClosed()) {
                try {
                    DatagramPacket p = new DatagramPacket(buf, buf.length);
                    s.receive(p);
                    byte[] in = java.util.Arrays.copyOf(p.getData(), p.getLength());
                    byte[] out = dns ? dns(in) : in.length == 2 && in[0] == 1 && in[1] == 0x20 ? new byte[] {0, 0x20, 0} : in;
                    if (out != null) s.send(new DatagramPacket(out, out.length, p.getSocketAddress()));
                } catch (IOException | RuntimeException e) {
                    if (s.isClosed()) return;
                }
            }
        });
    }

    byte[] dns(byte[] query) throws IOException {
        Message q = new Message(query);
        Record question = q.getQuestion();
        if (question == null) return null;
        Message r = new Message(q.getHeader().getID());
        r.getHeader().setFlag(Flags.QR);
        r.getHeader().setFlag(Flags.AA);
        if (q.getHeader().getFlag(Flags.RD)) r.getHeader().setFlag(Flags.RD);
        r.getHeader().setFlag(Flags.RA);
        r.addRecord(question, Section.QUESTION);
        String name = question.getName().toString(true).toLowerCase(Locale.ROOT);
        if (!domains.contains(name)) r.getHeader().setRcode(Rcode.NXDOMAIN);
        else if (question.getType() == Type.A)
            r.addRecord(new ARecord(question.getName(), question.getDClass(), 60, InetAddress.getLoopbackAddress()), Section.ANSWER);
        return r.toWire();
    }

    private void accept(ServerSocket server, int encryption) {
        while (!server.isClosed()) {
            try {
                Socket c = server.accept();
                synchronized (open) {
                    open.add(c);
                }
                Hosts.daemon("stand-in node connection", () -> session(c, encryption));
            } catch (IOException e) {
                if (server.isClosed()) return;
            }
        }
    }

    private void session(Socket c, int encryption) {
        try (Socket s = c; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            s.setSoTimeout(300_000);
            byte[] buf = new byte[1024];
            int n = in.read(buf);
            if (n >= 10 && buf[0] == 1 && (buf[1] == 1 || buf[1] == 0x40)) {
                ByteBuffer b = ByteBuffer.wrap(buf, 2, 8).order(ByteOrder.LITTLE_ENDIAN);
                int user = b.getInt(), password = b.getInt();
                Integer given;
                synchronized (backend) {
                    given = backend.nodePasswords.get(user);
                }
                boolean ok = given != null && given == password;
                out.write(new byte[] {(byte) (ok ? 0 : 2), buf[1], (byte) encryption});
                if (!ok) return;
                n = 0;
            }
            while (n >= 0) {
                if (n >= 2 && buf[0] == 1 && buf[1] == 4) return;
                if (n > 0) out.write(buf, 0, n);
                n = in.read(buf);
            }
        } catch (IOException e) {
            // closed by the app, by stop(), or idle for 5 minutes
        } finally {
            synchronized (open) {
                open.remove(c);
            }
        }
    }
}
