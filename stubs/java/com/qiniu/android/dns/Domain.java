/*
 * Stand-in for happy-dns's Domain (com.qiniu.android.dns): the name an IResolver is asked for.
 */
package com.qiniu.android.dns;

public class Domain {
    public final String domain;

    public Domain(String domain) {
        this.domain = domain;
    }
}
