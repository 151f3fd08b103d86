/*
 * Stand-in for libtun2socks.so, the native half of
 * com.garrolin.router.accelerate.jni.AccelerateNative.
 * The device-level tunnel (TUN device to SOCKS relay) is not rebuilt. This library only keeps
 * state: initTun2Socks remembers the JavaVM and the AccelerateNative class, startTun2Socks
 * records that the tunnel runs and how many arguments it was given, stopTun2Socks clears that.
 * It never calls back into Kotlin and never fails.
 */
#include <jni.h>

static JavaVM *vm;
static jclass native_class;
static volatile int running;
static volatile int arg_count;

JNIEXPORT void JNICALL Java_com_garrolin_router_accelerate_jni_AccelerateNative_initTun2Socks(JNIEnv *env, jobject thiz) {
    if (vm == NULL) (*env)->GetJavaVM(env, &vm);
    if (native_class == NULL && thiz != NULL) {
        jclass cls = (*env)->GetObjectClass(env, thiz);
        native_class = (jclass)(*env)->NewGlobalRef(env, cls);
    }
}

JNIEXPORT void JNICALL Java_com_garrolin_router_accelerate_jni_AccelerateNative_startTun2Socks(JNIEnv *env, jobject thiz, jobjectArray cmd) {
    (void)thiz;
    arg_count = cmd != NULL ? (*env)->GetArrayLength(env, cmd) : 0;
    running = 1;
}

JNIEXPORT void JNICALL Java_com_garrolin_router_accelerate_jni_AccelerateNative_stopTun2Socks(JNIEnv *env, jobject thiz) {
    (void)env;
    (void)thiz;
    running = 0;
    arg_count = 0;
}
