/*
 * Subscribes a callback to LiveData for this owner's lifecycle, dropping null values so the
 * callback sees only non-null ones.
 */
package com.garrolin.router.ext

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/**
 * 生命周期的扩展
 *
 * @property observe 进行数据的订阅，拍平空判断处理
 */
fun <T> LifecycleOwner.observe(liveData: LiveData<T>, observer: (t: T) -> Unit) {
    liveData.observe(this) { value ->
        value?.let(observer)
    }
}
