/*
 * Stand-in for happy-dns's IResolver (com.qiniu.android.dns): one DNS server that DnsManager
 * asks in turn (DomainToIps builds an array of them).
 */
package com.qiniu.android.dns;

import java.io.IOException;

public interface IResolver {
    Record[] resolve(Domain domain, NetworkInfo info) throws IOException;
}
