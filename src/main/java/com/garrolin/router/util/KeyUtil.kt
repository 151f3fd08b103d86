/*
 * Loads the native library named key when the object is first initialized and exposes five values
 * read from native functions, four strings and one integer, each fetched anew on every call.
 */
package com.garrolin.router.util

object KeyUtil {

    init {
        System.loadLibrary("key")
    }

    private external fun nativeSuffixMAC(): String
    private external fun nativeKeyUmeng(): String
    private external fun nativeKeySobot(): String
    private external fun nativeKeyAliyun(): String
    private external fun nativeKeyLog(): Int

    fun getSuffixMAC(): String {
        return nativeSuffixMAC()
    }

    fun getKeyUmeng(): String {
        return nativeKeyUmeng()
    }

    val keySobot: String get() {
        return nativeKeySobot()
    }

    fun getKeyAliyun(): String {
        return nativeKeyAliyun()
    }

    val keyLog: Int get() {
        return nativeKeyLog()
    }
}
