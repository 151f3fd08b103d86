package com.garrolin.router.handler

import java.io.FileDescriptor

/**
 * 文件工具类
 *
 * @property int
 */
object FileHandler {
    /**
     * Looked up once when the object is first used; the call below fails if the method is absent.
     */
    private val getInt = FileDescriptor::class.java.getDeclaredMethod("getInt$")

    /**
     * 通过反射FileDescriptor.getInt$()拿到底层的数值
     *
     * @return Int Java 对应的native层的[int]数值
     */
    val FileDescriptor.int: Int
        get() = getInt.invoke(this) as Int

}
