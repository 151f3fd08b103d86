/*
 * Logs in to a router over SSH and exposes progress as a RouterLoginModel in LiveData. loginRouter
 * runs on an IO coroutine: it sets state 2, checks the host, suspends in login until the
 * SessionController calls back, then sets state 1. Any exception, including a failed connection,
 * reaches the coroutine's exception handler, which sets state -1 with the throwable. Every change
 * goes through postModel, so it is applied on the main thread in call order.
 */
package com.garrolin.router.viewmodel

import android.os.Handler
import android.os.Looper

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.garrolin.router.error.ErrorEntity
import com.garrolin.router.model.RouterLoginModel
import com.garrolin.router.repository.RouterRepository
import com.garrolin.router.ssh.ConnectionStatusListener
import com.garrolin.router.ssh.SessionController
import com.garrolin.router.ssh.SessionUserInfo
import com.garrolin.router.util.KLog

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class RouterLoginViewModel(private val repository: RouterRepository) : RouterViewModel(repository) {

    /**
     * Seeded with RouterLoginModel.initial() so postModel has a model to copy from on its first
     * call.
     */
    private val _loginRouterLiveData: MutableLiveData<RouterLoginModel> =
        MutableLiveData(RouterLoginModel.initial())
    val loginRouterLiveData: LiveData<RouterLoginModel> = _loginRouterLiveData

    fun loginRouter(username: String, password: String, host: String?) {
        viewModelScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, throwable ->
            KLog.i("路由器数据", "登录路由器——失败：$throwable")
            // Positional copy sets the model's first two properties to -1 and the thrown error and
            // keeps the rest.
            _loginRouterLiveData.postModel { it.copy(-1, throwable) }
        }) {
            // While the applied model reads state 2, a new call returns at once instead of opening
            // a second connection.
            if (_loginRouterLiveData.value?.state == 2) {
                KLog.i("路由器数据", "登录路由器——执行中")
                return@launch
            }
            KLog.i("路由器数据", "登录路由器——开始")
            _loginRouterLiveData.postModel { it.copy(state = 2) }
            // Thrown after state 2 is queued, so a null or empty host ends as state -1 through the
            // handler.
            if (host.isNullOrEmpty()) throw ErrorEntity.NULL_ROUTER.error
            val sessionUserInfo = SessionUserInfo(username, host, password, 22)
            // The Boolean is ignored because failure arrives as an exception, not as false.
            login(sessionUserInfo)
            _loginRouterLiveData.postModel { it.copy(state = 1) }
        }
    }

    private suspend fun login(sessionUserInfo: SessionUserInfo): Boolean =
        suspendCancellableCoroutine { coroutine ->
            SessionController.getSessionController().apply {
                // Both fields are set before connect() so callbacks raised during the connect
                // already find the listener.
                userInfo = sessionUserInfo
                connectionStatusListener = object : ConnectionStatusListener {
                    override fun onConnected() {
                        KLog.i("路由器数据", "Login onConnected")
                        // isActive stops a second resume, which would throw, and any resume after
                        // cancellation.
                        if (coroutine.isActive) coroutine.resume(true)
                    }

                    override fun onDisconnected(msg: String) {
                        KLog.i("路由器数据", "Login onDisconnected$msg")
                        // The disconnect message becomes the exception that loginRouter's handler
                        // records.
                        if (coroutine.isActive) coroutine.resumeWithException(Throwable(msg))
                    }

                }
            }.connect()
        }

}

// Applies the update on the main thread, posting it there when called from another thread.
private inline fun MutableLiveData<RouterLoginModel>.postModel(
    crossinline update: (RouterLoginModel) -> RouterLoginModel
) {
    // Unlike postValue, each update reads the current value when it runs, so queued updates build
    // on each other instead of only the last surviving.
    if (Thread.currentThread() == Looper.getMainLooper().thread) {
        val model = value
            ?: throw NullPointerException("MutableLiveData<${RouterLoginModel::class.java}> not contain value.")
        value = update(model)
    } else {
        Handler(Looper.getMainLooper()).post {
            val model = value
                ?: throw NullPointerException("MutableLiveData<${RouterLoginModel::class.java}> not contain value.")
            value = update(model)
        }
    }
}
