/*
 * Turns the outcome of a websocket connect call into a new WebsocketConnectModel in
 * WebsocketViewModel._websocketConnectLiveData. Success stores a copy of the current model with
 * first property 1. Error stores a copy with -1 and the result's error. Any other Results case
 * changes nothing. Each update copies the existing value, so the LiveData must already hold a
 * model, or a NullPointerException is thrown.
 */
package com.garrolin.router.viewmodel

import android.os.Handler
import android.os.Looper
import com.garrolin.router.http.Results
import com.garrolin.router.model.WebsocketConnectModel
import com.garrolin.router.util.KLog

internal object ConnectWebsocketCallback : (Results<Any?>) -> Unit {

    override fun invoke(p1: Results<Any?>) {
        when (p1) {
            is Results.Success -> {
                KLog.i("长连接数据", "开始长连接——成功")
                val data = WebsocketViewModel._websocketConnectLiveData
                // LiveData values may only be set on the main thread, so the update runs inline
                // there and is posted to the main looper from any other thread.
                if (Thread.currentThread() == Looper.getMainLooper().thread) {
                    data.value?.let {
                        it.copy(1).also { model -> data.value = model }
                    } ?: throw NullPointerException("MutableLiveData<${WebsocketConnectModel::class.java}> not contain value.")
                } else {
                    // When posted, the null check and any exception happen later on the main
                    // thread, not inside this call.
                    Handler(Looper.getMainLooper()).post {
                        data.value?.let {
                            it.copy(1).also { model -> data.value = model }
                        } ?: throw NullPointerException("MutableLiveData<${WebsocketConnectModel::class.java}> not contain value.")
                    }
                }
            }
            is Results.Error -> {
                KLog.i("长连接数据", "开始长连接——失败：${p1.error}")
                val data = WebsocketViewModel._websocketConnectLiveData
                if (Thread.currentThread() == Looper.getMainLooper().thread) {
                    data.value?.let {
                        it.copy(-1, p1.error).also { model -> data.value = model }
                    } ?: throw NullPointerException("MutableLiveData<${WebsocketConnectModel::class.java}> not contain value.")
                } else {
                    Handler(Looper.getMainLooper()).post {
                        data.value?.let {
                            it.copy(-1, p1.error).also { model -> data.value = model }
                        } ?: throw NullPointerException("MutableLiveData<${WebsocketConnectModel::class.java}> not contain value.")
                    }
                }
            }
            else -> {}
        }
    }

}
