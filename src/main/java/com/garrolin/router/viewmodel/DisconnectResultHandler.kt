/*
 * Turns a disconnect Results into the shared disconnect LiveData: success writes state 1, and
 * error writes state -1 plus its error. LiveData values must be set on the main thread, so it
 * writes directly when already there. Otherwise it posts DisconnectSuccessPost or
 * DisconnectFailurePost, which apply the same copy later. Any other result leaves the data
 * unchanged.
 */
package com.garrolin.router.viewmodel

import android.os.Handler
import android.os.Looper
import com.garrolin.router.http.Results
import com.garrolin.router.model.WebsocketDisconnectModel
import com.garrolin.router.util.KLog

internal object DisconnectResultHandler : (Results<Any>) -> Unit {

    override fun invoke(results: Results<Any>) {
        if (results is Results.Success) {
            KLog.i("长连接数据", "停止长连接——成功")
            val liveData = WebsocketViewModel._websocketDisconnectLiveData
            if (Thread.currentThread() == Looper.getMainLooper().thread) {
                // Throws if the LiveData was never given an initial model; the copy keeps all
                // other fields.
                val model = liveData.value ?: throw NullPointerException("MutableLiveData<${WebsocketDisconnectModel::class.java}> not contain value.")
                liveData.value = model.copy(state = 1)
            } else {
                Handler(Looper.getMainLooper()).post(DisconnectSuccessPost(liveData))
            }
        } else if (results is Results.Error) {
            KLog.i("长连接数据", "停止长连接——失败：${(results as Results.Error).error}")
            val liveData = WebsocketViewModel._websocketDisconnectLiveData
            if (Thread.currentThread() == Looper.getMainLooper().thread) {
                val model = liveData.value ?: throw NullPointerException("MutableLiveData<${WebsocketDisconnectModel::class.java}> not contain value.")
                liveData.value = model.copy(state = -1, error = (results as Results.Error).error)
            } else {
                Handler(Looper.getMainLooper()).post(DisconnectFailurePost(liveData, results))
            }
        }
    }

}
