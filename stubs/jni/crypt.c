/*
 * Stand-in for libcrypt.so, the native half of com.garrolin.router.util.CryptUtil.
 * Not the real library: its own small code, matched by the backend stand-in in stubs/host.
 *
 * nativeEncrypt(type, key, message): the request sign (sign_type "md5").
 *   sign = lowercase hex MD5( UTF-8 bytes of  message + "&key=" + k )
 *   message is the sorted "a=1&b=2" text CryptUtil builds (every field but "sign").
 *   k = key when key is non-null and non-empty (the password login passes MD5(password), upper);
 *   otherwise k = "standin-payment-key" for type 2 (SIGN_PAYMENT) and "standin-client-key" for
 *   types 0 and 1 (SIGN_DEFAULT, SIGN_CLIENT). These are stand-in values, not the real keys.
 * nativeDecryptNode(s), nativeDecryptGameSearch(s): s is Base64 (standard or URL-safe alphabet,
 *   padding optional, whitespace ignored; a JSON string literal of it, quotes included, is taken
 *   too) of the UTF-8 JSON text; both return that text.
 *   Bad input throws IllegalArgumentException.
 * nativeRouterId(mac): uppercase hex MD5 of the MAC with ':' and '-' removed and letters
 *   upper-cased ("aa:bb:cc:dd:ee:ff" -> MD5("AABBCCDDEEFF")).
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define CLIENT_KEY "standin-client-key"
#define PAYMENT_KEY "standin-payment-key"

/* ---- MD5 (RFC 1321) ---- */
static const uint32_t K[64] = {
    0xd76aa478, 0xe8c7b756, 0x242070db, 0xc1bdceee, 0xf57c0faf, 0x4787c62a, 0xa8304613, 0xfd469501,
    0x698098d8, 0x8b44f7af, 0xffff5bb1, 0x895cd7be, 0x6b901122, 0xfd987193, 0xa679438e, 0x49b40821,
    0xf61e2562, 0xc040b340, 0x265e5a51, 0xe9b6c7aa, 0xd62f105d, 0x02441453, 0xd8a1e681, 0xe7d3fbc8,
    0x21e1cde6, 0xc33707d6, 0xf4d50d87, 0x455a14ed, 0xa9e3e905, 0xfcefa3f8, 0x676f02d9, 0x8d2a4c8a,
    0xfffa3942, 0x8771f681, 0x6d9d6122, 0xfde5380c, 0xa4beea44, 0x4bdecfa9, 0xf6bb4b60, 0xbebfbc70,
    0x289b7ec6, 0xeaa127fa, 0xd4ef3085, 0x04881d05, 0xd9d4d039, 0xe6db99e5, 0x1fa27cf8, 0xc4ac5665,
    0xf4292244, 0x432aff97, 0xab9423a7, 0xfc93a039, 0x655b59c3, 0x8f0ccc92, 0xffeff47d, 0x85845dd1,
    0x6fa87e4f, 0xfe2ce6e0, 0xa3014314, 0x4e0811a1, 0xf7537e82, 0xbd3af235, 0x2ad7d2bb, 0xeb86d391};
static const uint8_t R[64] = {7, 12, 17, 22, 7, 12, 17, 22, 7, 12, 17, 22, 7, 12, 17, 22,
                              5, 9, 14, 20, 5, 9, 14, 20, 5, 9, 14, 20, 5, 9, 14, 20,
                              4, 11, 16, 23, 4, 11, 16, 23, 4, 11, 16, 23, 4, 11, 16, 23,
                              6, 10, 15, 21, 6, 10, 15, 21, 6, 10, 15, 21, 6, 10, 15, 21};

static void md5_block(uint32_t h[4], const uint8_t *p) {
    uint32_t w[16], a = h[0], b = h[1], c = h[2], d = h[3];
    for (int i = 0; i < 16; i++)
        w[i] = p[i * 4] | p[i * 4 + 1] << 8 | p[i * 4 + 2] << 16 | (uint32_t)p[i * 4 + 3] << 24;
    for (int i = 0; i < 64; i++) {
        uint32_t f;
        int g;
        if (i < 16) { f = (b & c) | (~b & d); g = i; }
        else if (i < 32) { f = (d & b) | (~d & c); g = (5 * i + 1) & 15; }
        else if (i < 48) { f = b ^ c ^ d; g = (3 * i + 5) & 15; }
        else { f = c ^ (b | ~d); g = (7 * i) & 15; }
        uint32_t t = d;
        d = c;
        c = b;
        f += a + K[i] + w[g];
        b += (f << R[i]) | (f >> (32 - R[i]));
        a = t;
    }
    h[0] += a; h[1] += b; h[2] += c; h[3] += d;
}

static void md5(const uint8_t *msg, size_t len, uint8_t out[16]) {
    uint32_t h[4] = {0x67452301, 0xefcdab89, 0x98badcfe, 0x10325476};
    uint8_t tail[128] = {0};
    size_t full = len & ~(size_t)63, rest = len - full;
    for (size_t i = 0; i < full; i += 64) md5_block(h, msg + i);
    memcpy(tail, msg + full, rest);
    tail[rest] = 0x80;
    size_t tl = rest < 56 ? 64 : 128;
    uint64_t bits = (uint64_t)len * 8;
    for (int i = 0; i < 8; i++) tail[tl - 8 + i] = (uint8_t)(bits >> (8 * i));
    for (size_t i = 0; i < tl; i += 64) md5_block(h, tail + i);
    for (int i = 0; i < 16; i++) out[i] = (uint8_t)(h[i / 4] >> (8 * (i % 4)));
}

static void md5_hex(const uint8_t *msg, size_t len, int upper, char out[33]) {
    static const char *lo = "0123456789abcdef", *up = "0123456789ABCDEF";
    const char *digits = upper ? up : lo;
    uint8_t d[16];
    md5(msg, len, d);
    for (int i = 0; i < 16; i++) { out[i * 2] = digits[d[i] >> 4]; out[i * 2 + 1] = digits[d[i] & 15]; }
    out[32] = 0;
}

/* ---- JNI helpers: real UTF-8 bytes in and out (not JNI's modified UTF-8) ---- */
static jbyteArray utf8_bytes(JNIEnv *env, jstring s) {
    jclass cls = (*env)->GetObjectClass(env, s);
    jmethodID m = (*env)->GetMethodID(env, cls, "getBytes", "(Ljava/lang/String;)[B");
    return (jbyteArray)(*env)->CallObjectMethod(env, s, m, (*env)->NewStringUTF(env, "UTF-8"));
}

static jstring utf8_string(JNIEnv *env, const uint8_t *p, size_t len) {
    jclass cls = (*env)->FindClass(env, "java/lang/String");
    jmethodID m = (*env)->GetMethodID(env, cls, "<init>", "([BLjava/lang/String;)V");
    jbyteArray a = (*env)->NewByteArray(env, (jsize)len);
    (*env)->SetByteArrayRegion(env, a, 0, (jsize)len, (const jbyte *)p);
    return (jstring)(*env)->NewObject(env, cls, m, a, (*env)->NewStringUTF(env, "UTF-8"));
}

static void throw_iae(JNIEnv *env, const char *msg) {
    (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalArgumentException"), msg);
}

/* ---- Base64 decode; returns -1 on bad input ---- */
static int b64_value(int c) {
    if (c >= 'A' && c <= 'Z') return c - 'A';
    if (c >= 'a' && c <= 'z') return c - 'a' + 26;
    if (c >= '0' && c <= '9') return c - '0' + 52;
    if (c == '+' || c == '-') return 62;
    if (c == '/' || c == '_') return 63;
    return -1;
}

static long b64_decode(const uint8_t *in, size_t len, uint8_t *out) {
    uint32_t acc = 0;
    int bits = 0, pad = 0;
    long n = 0;
    for (size_t i = 0; i < len; i++) {
        int c = in[i];
        if (c == ' ' || c == '\n' || c == '\r' || c == '\t' || c == '"') continue;
        if (c == '=') { pad = 1; continue; }
        int v = b64_value(c);
        if (v < 0 || pad) return -1;
        acc = (acc << 6) | (uint32_t)v;
        bits += 6;
        if (bits >= 8) { bits -= 8; out[n++] = (uint8_t)(acc >> bits); }
    }
    return bits >= 6 ? -1 : n;
}

static jstring decode(JNIEnv *env, jstring message) {
    if (message == NULL) { throw_iae(env, "null message"); return NULL; }
    jbyteArray a = utf8_bytes(env, message);
    jsize len = (*env)->GetArrayLength(env, a);
    jbyte *in = (*env)->GetByteArrayElements(env, a, NULL);
    uint8_t *out = malloc((size_t)len + 1);
    long n = b64_decode((const uint8_t *)in, (size_t)len, out);
    (*env)->ReleaseByteArrayElements(env, a, in, JNI_ABORT);
    jstring r = NULL;
    if (n < 0) throw_iae(env, "message is not Base64");
    else r = utf8_string(env, out, (size_t)n);
    free(out);
    return r;
}

JNIEXPORT jstring JNICALL Java_com_garrolin_router_util_CryptUtil_nativeEncrypt(
    JNIEnv *env, jobject thiz, jint type, jstring key, jstring message) {
    (void)thiz;
    if (message == NULL) { throw_iae(env, "null message"); return NULL; }
    jbyteArray m = utf8_bytes(env, message);
    jbyteArray k = key != NULL && (*env)->GetStringLength(env, key) > 0 ? utf8_bytes(env, key) : NULL;
    const char *fixed = type == 2 ? PAYMENT_KEY : CLIENT_KEY;
    jsize ml = (*env)->GetArrayLength(env, m), kl = k ? (*env)->GetArrayLength(env, k) : (jsize)strlen(fixed);
    uint8_t *buf = malloc((size_t)ml + 5 + (size_t)kl);
    (*env)->GetByteArrayRegion(env, m, 0, ml, (jbyte *)buf);
    memcpy(buf + ml, "&key=", 5);
    if (k) (*env)->GetByteArrayRegion(env, k, 0, kl, (jbyte *)(buf + ml + 5));
    else memcpy(buf + ml + 5, fixed, (size_t)kl);
    char hex[33];
    md5_hex(buf, (size_t)ml + 5 + (size_t)kl, 0, hex);
    free(buf);
    return (*env)->NewStringUTF(env, hex);
}

JNIEXPORT jstring JNICALL Java_com_garrolin_router_util_CryptUtil_nativeDecryptNode(
    JNIEnv *env, jobject thiz, jstring message) {
    (void)thiz;
    return decode(env, message);
}

JNIEXPORT jstring JNICALL Java_com_garrolin_router_util_CryptUtil_nativeDecryptGameSearch(
    JNIEnv *env, jobject thiz, jstring message) {
    (void)thiz;
    return decode(env, message);
}

JNIEXPORT jstring JNICALL Java_com_garrolin_router_util_CryptUtil_nativeRouterId(
    JNIEnv *env, jobject thiz, jstring routerMac) {
    (void)thiz;
    if (routerMac == NULL) { throw_iae(env, "null mac"); return NULL; }
    const char *mac = (*env)->GetStringUTFChars(env, routerMac, NULL);
    size_t len = strlen(mac), n = 0;
    char *clean = malloc(len + 1);
    for (size_t i = 0; i < len; i++) {
        char c = mac[i];
        if (c == ':' || c == '-') continue;
        clean[n++] = (c >= 'a' && c <= 'z') ? (char)(c - 32) : c;
    }
    (*env)->ReleaseStringUTFChars(env, routerMac, mac);
    char hex[33];
    md5_hex((const uint8_t *)clean, n, 1, hex);
    free(clean);
    return (*env)->NewStringUTF(env, hex);
}
