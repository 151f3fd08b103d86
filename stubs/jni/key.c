/*
 * Stand-in for libkey.so, the native half of com.garrolin.router.util.KeyUtil.
 * The real library hides SDK keys from a reader. This one holds no key at all: every getter
 * returns a plain placeholder, and the log shift is a small fixed number.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_garrolin_router_util_KeyUtil_nativeSuffixMAC(JNIEnv *env, jobject thiz) {
    (void)thiz;
    return (*env)->NewStringUTF(env, "placeholder-suffix");
}

JNIEXPORT jstring JNICALL Java_com_garrolin_router_util_KeyUtil_nativeKeyUmeng(JNIEnv *env, jobject thiz) {
    (void)thiz;
    return (*env)->NewStringUTF(env, "placeholder-umeng");
}

JNIEXPORT jstring JNICALL Java_com_garrolin_router_util_KeyUtil_nativeKeySobot(JNIEnv *env, jobject thiz) {
    (void)thiz;
    return (*env)->NewStringUTF(env, "placeholder-sobot");
}

JNIEXPORT jstring JNICALL Java_com_garrolin_router_util_KeyUtil_nativeKeyAliyun(JNIEnv *env, jobject thiz) {
    (void)thiz;
    return (*env)->NewStringUTF(env, "placeholder-aliyun");
}

JNIEXPORT jint JNICALL Java_com_garrolin_router_util_KeyUtil_nativeKeyLog(JNIEnv *env, jobject thiz) {
    (void)env;
    (void)thiz;
    return 3;
}
