/*
 * Stand-in for happy-dns's Record (com.qiniu.android.dns): one answer of an IResolver.
 */
package com.qiniu.android.dns;

public class Record {
    public static final int TYPE_A = 1;

    public final String value;
    public final int type;
    public final int ttl;

    public Record(String value, int type, int ttl) {
        this.value = value;
        this.type = type;
        this.ttl = ttl;
    }
}
