package com.garrolin.router.ext

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * 对Model的扩展
 *
 * @param map 回调开发者修改后的Model
 * @see postModel 用于修改Bean某一属性值，进行post数据
 */
inline fun <reified T : Any> MutableLiveData<T>.postModel(crossinline map: (T) -> T) {
    // On the main thread the change applies at once; from other threads it is posted, so map
    // always runs on the main thread.
    if (Thread.currentThread() == Looper.getMainLooper().thread) {
        value = verifyLiveDataNotEmpty()
            .run(map)
    } else {
        Handler(Looper.getMainLooper()).post {
            value = verifyLiveDataNotEmpty()
                .run(map)
        }
    }
}

/**
 * 多线程安全的post
 *
 * @param data
 * @see postData
 */
fun <T> MutableLiveData<T>.postData(data: T) {
    if (Thread.currentThread() == Looper.getMainLooper().thread) {
        value = data
    } else {
        Handler(Looper.getMainLooper()).post {
            value = data
        }
    }
}

/**
 * 确保数据不能为空
 *
 * @param T 类型
 * @see verifyLiveDataNotEmpty
 * @return T stop runtime error null pointer
 */
inline fun <reified T : Any> LiveData<T>.verifyLiveDataNotEmpty(): T {
    // Throws instead of passing null to map, so postModel needs the LiveData to hold a value
    // first.
    return value ?: throw NullPointerException("MutableLiveData<${T::class.java}> not contain value.")
}
