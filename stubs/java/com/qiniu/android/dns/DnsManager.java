/*
 * Stand-in for happy-dns's DnsManager (com.qiniu.android.dns), as DomainToIps calls it.
 * query(domain) asks each resolver in order and returns the IPv4 addresses of the first one that
 * answers (an empty array if it answered with none). If every resolver fails, the last failure
 * is thrown, so the caller counts the domain as timed out.
 */
package com.qiniu.android.dns;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DnsManager {
    private final NetworkInfo info;
    private final IResolver[] resolvers;

    public DnsManager(NetworkInfo info, IResolver[] resolvers) {
        this.info = info;
        this.resolvers = resolvers.clone();
    }

    public String[] query(String domain) throws IOException {
        IOException failure = new IOException("no resolver for " + domain);
        for (IResolver resolver : resolvers) {
            try {
                List<String> ips = new ArrayList<>();
                for (Record r : resolver.resolve(new Domain(domain), info)) {
                    if (r.type == Record.TYPE_A) ips.add(r.value);
                }
                return ips.toArray(new String[0]);
            } catch (IOException e) {
                failure = e;
            }
        }
        throw failure;
    }
}
