/*
 * Stand-in for happy-dns's local.Resolver (com.qiniu.android.dns.local): one DNS server at
 * address:port, asked for A records through dnsjava (org.xbill.DNS SimpleResolver, one UDP
 * query, no cache). The float argument is taken as the query timeout in seconds.
 *
 * System properties, read at each query, so runs never reach fixed servers such as 8.8.8.8 or
 * 114.114.114.114:
 *   dns.server  when set, replaces the server address the caller passed (an IP literal, or a
 *               name resolved by the JDK, e.g. through -Djdk.net.hosts.file)
 *   dns.port    when set, replaces the port the caller passed
 */
package com.qiniu.android.dns.local;

import com.qiniu.android.dns.Domain;
import com.qiniu.android.dns.IResolver;
import com.qiniu.android.dns.NetworkInfo;
import com.qiniu.android.dns.Record;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.xbill.DNS.ARecord;
import org.xbill.DNS.DClass;
import org.xbill.DNS.Message;
import org.xbill.DNS.Name;
import org.xbill.DNS.Rcode;
import org.xbill.DNS.Section;
import org.xbill.DNS.SimpleResolver;
import org.xbill.DNS.Type;

public class Resolver implements IResolver {
    private final InetAddress address;
    private final float timeoutSeconds;
    private final int port;

    public Resolver(InetAddress address, float timeoutSeconds, int port) {
        this.address = address;
        this.timeoutSeconds = timeoutSeconds;
        this.port = port;
    }

    @Override
    public Record[] resolve(Domain domain, NetworkInfo info) throws IOException {
        String server = System.getProperty("dns.server");
        SimpleResolver resolver = new SimpleResolver(server == null ? address : InetAddress.getByName(server));
        resolver.setPort(Integer.getInteger("dns.port", port));
        resolver.setTimeout(Duration.ofMillis(Math.max(1, (long) (timeoutSeconds * 1000))));
        Name name = Name.fromString(domain.domain, Name.root);
        Message answer = resolver.send(Message.newQuery(
                org.xbill.DNS.Record.newRecord(name, Type.A, DClass.IN)));
        int rcode = answer.getRcode();
        if (rcode == Rcode.NXDOMAIN) return new Record[0];
        if (rcode != Rcode.NOERROR) {
            throw new UnknownHostException(domain.domain + ": " + Rcode.string(rcode));
        }
        List<Record> records = new ArrayList<>();
        for (org.xbill.DNS.Record r : answer.getSection(Section.ANSWER)) {
            if (r instanceof ARecord) {
                records.add(new Record(((ARecord) r).getAddress().getHostAddress(), Record.TYPE_A, (int) r.getTTL()));
            }
        }
        return records.toArray(new Record[0]);
    }
}
