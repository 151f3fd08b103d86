package com.garrolin.stubs.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.EnumSet;
import org.apache.sshd.client.SshClient;
import org.apache.sshd.client.channel.ChannelExec;
import org.apache.sshd.client.channel.ClientChannelEvent;
import org.apache.sshd.client.session.ClientSession;
import org.junit.BeforeClass;
import org.junit.Test;
import org.xbill.DNS.DClass;
import org.xbill.DNS.Message;
import org.xbill.DNS.Name;
import org.xbill.DNS.Rcode;
import org.xbill.DNS.Record;
import org.xbill.DNS.Section;
import org.xbill.DNS.SimpleResolver;
import org.xbill.DNS.Type;

/** The device stand-ins' rules the app's jobs rest on: an SSH install brings the router's plug-in online; the node's DNS. */
public class RouterStandInTest {
    @BeforeClass
    public static void hosts() throws Exception {
        Hosts.start(); // already running under surefire's listener; started here for a run from an IDE
    }

    @Test
    public void theSshInstallBringsThePluginOnline() throws Exception {
        String download = "wget --no-check-certificate -O /tmp/install.tar.gz https://downloads.vendor.example/routerplugin/install.tar.gz && exit";
        String install = "tar -zxvf /tmp/install.tar.gz -C /tmp/ && /bin/sh -x /tmp/garrolin_install.sh && rm -f /tmp/install.tar.gz /tmp/garrolin_install.sh && exit";
        try (SshClient client = SshClient.setUpDefaultClient()) {
            client.start();
            try (ClientSession s = client.connect("admin", "127.0.0.1", Integer.getInteger("ssh.port", 2222)).verify(5000).getSession()) {
                s.addPasswordIdentity("router-standin");
                s.auth().verify(5000);
                assertEquals("0:", exec(s, download));
                assertEquals("0:", exec(s, install)); // nothing on stdout: the app wants the exit status alone
            }
        }
        assertTrue(HostControl.router().get("plugin_online").getAsBoolean());
        try (DatagramSocket u = new DatagramSocket()) {
            u.setSoTimeout(2000);
            byte[] q = "{\"cmd\": \"getInfo\"}".getBytes(StandardCharsets.UTF_8);
            u.send(new DatagramPacket(q, q.length, InetAddress.getLoopbackAddress(), 2390));
            DatagramPacket p = new DatagramPacket(new byte[128], 128);
            u.receive(p);
            assertEquals("{\"mac\":\"04:D9:F5:6A:2B:3C\",\"model\":\"RT-AX86U\",\"vendor\":\"ASUS\"}",
                    new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void theNodeResolvesOnlyGameDomains() throws Exception {
        SimpleResolver r = new SimpleResolver(InetAddress.getLoopbackAddress());
        r.setPort(5312);
        Message game = r.send(Message.newQuery(Record.newRecord(Name.fromString("login.starfall.example."), Type.A, DClass.IN)));
        assertEquals("127.0.0.1", game.getSection(Section.ANSWER).get(0).rdataToString());
        Message other = r.send(Message.newQuery(Record.newRecord(Name.fromString("www.example.org."), Type.A, DClass.IN)));
        assertEquals(Rcode.NXDOMAIN, other.getRcode());
    }

    /** "exit status:stdout" of one exec channel. */
    private static String exec(ClientSession s, String command) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ChannelExec c = s.createExecChannel(command)) {
            c.setOut(out);
            c.setErr(new ByteArrayOutputStream());
            c.open().verify(5000);
            c.waitFor(EnumSet.of(ClientChannelEvent.CLOSED), 20000);
            return c.getExitStatus() + ":" + out.toString("UTF-8");
        }
    }
}
