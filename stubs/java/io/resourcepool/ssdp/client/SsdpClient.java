/*
 * Small working replacement for the resourcepool ssdp-client's SsdpClient
 * (io.resourcepool.ssdp.client), for com.lorverix.upnpdiscovery (SsdpUtil; SsdpWifiClient can
 * extend this class). discoverServices sends an M-SEARCH over UDP from an ephemeral port, again
 * every 3 s, and reads the unicast replies on a daemon thread: each "HTTP/1.1 200" reply becomes
 * an SsdpService (ST, USN, LOCATION headers; duplicates by USN+LOCATION dropped) handed to
 * DiscoveryListener.onServiceDiscovered on that thread. A socket error ends the search with
 * onFailed, unless the search was stopped. The search ends at stopDiscovery() or after
 * ssdp.timeout ms.
 *
 * System properties, read at each discoverServices:
 *   ssdp.address  where the M-SEARCH goes (default 239.255.255.250, the SSDP group);
 *                 runs and tests set it to 127.0.0.1 so the group is never contacted
 *   ssdp.port     its port (default 1900)
 *   ssdp.timeout  how long a search listens, in ms (default 10000)
 */
package io.resourcepool.ssdp.client;

import io.resourcepool.ssdp.model.DiscoveryListener;
import io.resourcepool.ssdp.model.DiscoveryRequest;
import io.resourcepool.ssdp.model.SsdpService;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class SsdpClient {
    private Search current;

    public synchronized void discoverServices(DiscoveryRequest request, DiscoveryListener listener) {
        stopDiscovery();
        current = new Search(request, listener);
        current.start();
    }

    public synchronized void stopDiscovery() {
        if (current != null) current.halt();
        current = null;
    }

    private static final class Search extends Thread {
        private final DiscoveryRequest request;
        private final DiscoveryListener listener;
        private volatile boolean stopped;
        private volatile DatagramSocket socket;

        Search(DiscoveryRequest request, DiscoveryListener listener) {
            super("ssdp-search");
            setDaemon(true);
            this.request = request;
            this.listener = listener;
        }

        void halt() {
            stopped = true;
            DatagramSocket s = socket;
            if (s != null) s.close();
        }

        @Override
        public void run() {
            Set<String> seen = new HashSet<>();
            try (DatagramSocket s = new DatagramSocket()) {
                socket = s;
                InetAddress host = InetAddress.getByName(System.getProperty("ssdp.address", "239.255.255.250"));
                int port = Integer.getInteger("ssdp.port", 1900);
                long end = System.currentTimeMillis() + Long.getLong("ssdp.timeout", 10_000L);
                byte[] search = ("M-SEARCH * HTTP/1.1\r\nHOST: " + host.getHostAddress() + ":" + port
                        + "\r\nMAN: \"ssdp:discover\"\r\nMX: 3\r\nST: " + request.getServiceType()
                        + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII);
                byte[] buf = new byte[8192];
                s.setSoTimeout(250);
                long nextSend = 0;
                while (!stopped && System.currentTimeMillis() < end) {
                    if (System.currentTimeMillis() >= nextSend) {
                        s.send(new DatagramPacket(search, search.length, host, port));
                        nextSend = System.currentTimeMillis() + 3000;
                    }
                    DatagramPacket p = new DatagramPacket(buf, buf.length);
                    try {
                        s.receive(p);
                    } catch (SocketTimeoutException e) {
                        continue;
                    }
                    SsdpService service = parse(new String(buf, 0, p.getLength(), StandardCharsets.UTF_8), p.getAddress());
                    if (service != null && !stopped && seen.add(service.toString())) {
                        listener.onServiceDiscovered(service);
                    }
                }
            } catch (Exception e) {
                if (!stopped) listener.onFailed(e);
            }
        }
    }

    /** An M-SEARCH reply ("HTTP/1.x 200 ...") as an SsdpService, anything else null. */
    static SsdpService parse(String message, InetAddress from) {
        String[] lines = message.split("\r?\n");
        if (!lines[0].toUpperCase(Locale.ROOT).matches("HTTP/1\\.\\d 200.*")) return null;
        Map<String, String> headers = new HashMap<>();
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon > 0) {
                headers.put(lines[i].substring(0, colon).trim().toUpperCase(Locale.ROOT), lines[i].substring(colon + 1).trim());
            }
        }
        return new SsdpService(headers.get("ST"), headers.get("USN"), headers.get("LOCATION"), from);
    }
}
