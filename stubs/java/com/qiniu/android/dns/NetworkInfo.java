/*
 * Stand-in for happy-dns's NetworkInfo (com.qiniu.android.dns): DomainToIps only passes
 * NetworkInfo.normal.
 */
package com.qiniu.android.dns;

public final class NetworkInfo {
    public static final NetworkInfo normal = new NetworkInfo();

    private NetworkInfo() {}
}
