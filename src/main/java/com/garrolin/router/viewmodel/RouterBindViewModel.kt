/*
 * Runs router bind and unbind requests through the repository and reports progress as LiveData
 * models whose state goes to 2 while a request runs, 1 on success and -1 on failure with the error
 * attached. Each public method ignores the call if its model is already at state 2, sets state 2,
 * then launches an IO coroutine. Every failure inside that coroutine, whether a null argument or a
 * Results.Error that is rethrown, ends in a CoroutineExceptionHandler that sets state -1.
 * pollBindRouter adds a start delay, refreshes the router fields through pluginRouter and retries
 * the bind up to three times. Both bind methods share one LiveData, and unbind has its own.
 */
package com.garrolin.router.viewmodel

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garrolin.router.bean.RouterInfo
import com.garrolin.router.error.ErrorEntity
import com.garrolin.router.http.Results
import com.garrolin.router.http.request.RouterBindRequest
import com.garrolin.router.http.request.RouterUnbindRequest
import com.garrolin.router.model.RouterBindModel
import com.garrolin.router.model.RouterUnbindModel
import com.garrolin.router.repository.RouterRepository
import com.garrolin.router.util.KLog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 以当前值为基础更新 LiveData；不在主线程时投递到主线程执行
 */
private inline fun <reified T : Any> MutableLiveData<T>.setSelfValue(crossinline block: T.() -> T) {
    // On the main thread the update applies at once. From any other thread it is posted, so it
    // reads the value current when it runs and lands after this function returns.
    if (Thread.currentThread() == Looper.getMainLooper().thread) {
        // Requires a non-null value; both LiveData fields below are created with an initial model
        // so this never throws for them.
        val model = value ?: throw NullPointerException("MutableLiveData<${T::class.java}> not contain value.")
        value = model.block()
    } else {
        Handler(Looper.getMainLooper()).post {
            val model = value ?: throw NullPointerException("MutableLiveData<${T::class.java}> not contain value.")
            value = model.block()
        }
    }
}

/**
 *<pre>
 *  desc   : 路由器绑定
 *</pre>
 */
open class RouterBindViewModel constructor(repository: RouterRepository) : RouterViewModel(repository) {

    private val repository: RouterRepository = repository
    /**
     * Starts from RouterBindModel.initial() so setSelfValue always has a value to copy from.
     */
    private val _bindRouterListLiveData: MutableLiveData<RouterBindModel> =
        MutableLiveData(RouterBindModel.initial())
    val bindRouterListLiveData: LiveData<RouterBindModel> = _bindRouterListLiveData

    private val _unbindRouterListLiveData: MutableLiveData<RouterUnbindModel> =
        MutableLiveData(RouterUnbindModel.initial())
    val unbindRouterListLiveData: LiveData<RouterUnbindModel> = _unbindRouterListLiveData

    /**
     * 绑定路由器（不需要用到插件）
     */
    fun bindRouter(userId: Int?, routerInfo: RouterInfo?) {
        // Receives any exception thrown in the launched coroutine, including rethrown
        // Results.Error values, and turns it into state -1 with the error kept for observers.
        val errorHandler = CoroutineExceptionHandler { _, e: Throwable ->
            KLog.i("路由器数据", "绑定路由器——失败：$e")
            _bindRouterListLiveData.setSelfValue {
                copy(state = -1, error = e)
            }
        }
        // State 2 means a bind is already running, so a repeated call is dropped instead of
        // sending a second request.
        if (_bindRouterListLiveData.value?.state == 2) {
            KLog.i("路由器数据", "获取路由器关系——执行中")
            return
        }
        KLog.i("路由器数据", "绑定路由器——开始")
        // Marks the model busy before launching, so the guard above sees state 2 on the next call
        // made from the main thread.
        _bindRouterListLiveData.setSelfValue {
            copy(state = 2, data = routerInfo)
        }
        viewModelScope.launch(Dispatchers.IO + errorHandler) {
            // Null arguments are thrown inside the coroutine, so they reach errorHandler and
            // become state -1 rather than crashing the caller.
            val currentUserId = userId ?: throw ErrorEntity.NULL_USER.error
            val currentRouterInfo = routerInfo ?: throw ErrorEntity.NULL_ROUTER.error
            val routerModel = currentRouterInfo.routerModel
            val routerVendor = currentRouterInfo.routerVendor
            val routerMac = currentRouterInfo.routerMac
            val routerId = currentRouterInfo.routerId
            val bindRequest = RouterBindRequest(
                userId = currentUserId,
                routerId = routerId,
                routerMac = routerMac,
                routerVendor = routerVendor,
                routerModel = routerModel
            )
            val results = repository.bindRouter(bindRequest)
            // The repository reports failure as Results.Error; throwing it sends it to
            // errorHandler.
            when (results) {
                is Results.Success -> {
                    val result = results.result
                    KLog.i("路由器数据", "绑定路由器——成功：$result")
                    _bindRouterListLiveData.setSelfValue { copy(state = 1) }
                }
                is Results.Error -> {
                    val error = results.error
                    throw error
                }
            }
        }
    }

    /**
     * 绑定路由器：先通过插件更新路由器信息再绑定，失败时重试
     */
    fun pollBindRouter(userId: Int?, routerInfo: RouterInfo?) {
        val errorHandler = CoroutineExceptionHandler { _, e: Throwable ->
            Log.i("路由器数据", "绑定路由器——失败：$e")
            _bindRouterListLiveData.setSelfValue {
                copy(state = -1, error = e)
            }
        }
        if (_bindRouterListLiveData.value?.state == 2) {
            Log.i("路由器数据", "绑定路由器——执行中")
            return
        }
        Log.i("路由器数据", "绑定路由器——开始")
        _bindRouterListLiveData.setSelfValue {
            copy(state = 2, data = routerInfo)
        }
        // Timing example: failures on tries 1 and 2 and success on try 3 give a 5 s wait, then
        // call, 3 s, call, 3 s, call, so 11 s of delay plus request time.
        viewModelScope.launch(Dispatchers.IO + errorHandler) {
            val currentUserId = userId ?: throw ErrorEntity.NULL_USER.error
            val currentRouterInfo = routerInfo ?: throw ErrorEntity.NULL_ROUTER.error
            // 绑定重试机制
            var controlTime = 0
            // 延迟
            delay(5000L)
            // isActive stops further tries once viewModelScope is cancelled.
            while (isActive && controlTime < 3) {
                controlTime++
                Log.i("路由器数据", "关联插件——当前次数：$controlTime")
                // 重新请求插件信息
                val newRouterInfo = pluginRouter(currentRouterInfo.wifiIp)
                // 更新插件结果
                newRouterInfo.routerModel?.let {
                    // Only non-null, non-empty plugin values overwrite the stored ones, so an
                    // empty lookup keeps the previous model, vendor and MAC.
                    if (it.isNotEmpty()) {
                        // currentRouterInfo is the same object stored as data in the LiveData
                        // model, so observers holding it see these field changes without a new
                        // emission.
                        currentRouterInfo.routerModel = newRouterInfo.routerModel
                    }
                }
                newRouterInfo.routerVendor?.let {
                    if (it.isNotEmpty()) {
                        currentRouterInfo.routerVendor = newRouterInfo.routerVendor
                    }
                }
                newRouterInfo.routerMac?.let {
                    if (it.isNotEmpty()) {
                        currentRouterInfo.routerMac = newRouterInfo.routerMac
                    }
                }
                Log.i("路由器数据", "关联插件——插件获取路由器信息：" + currentRouterInfo)
                // Rebuilt on every try so each request carries the latest plugin-refreshed fields.
                val bindRequest = RouterBindRequest(
                    userId = currentUserId,
                    routerId = currentRouterInfo.routerId,
                    routerMac = currentRouterInfo.routerMac,
                    routerVendor = currentRouterInfo.routerVendor,
                    routerModel = currentRouterInfo.routerModel
                )
                val results = repository.bindRouter(bindRequest)
                when (results) {
                    is Results.Success -> {
                        val result = results.result
                        KLog.i("路由器数据", "绑定路由器——成功：$result")
                        _bindRouterListLiveData.setSelfValue { copy(state = 1) }
                        // Ends the coroutine on success; without it the loop would send another
                        // bind request.
                        return@launch
                    }
                    is Results.Error -> {
                        val error = results.error
                        KLog.i("路由器数据", "绑定路由器——失败：$error 次数：$controlTime")
                        // Earlier failures are only logged and retried after the 3 s delay. The
                        // third one is thrown to errorHandler.
                        if (controlTime >= 3) {
                            throw error
                        }
                    }
                }
                // 延迟
                delay(3000L)
            }

        }
    }

    /**
     * 解绑路由器
     * @param userId Int?
     * @param routerId String?
     */
    fun unbindRouter(userId: Int?, routerId: String?) {
        // Unbind uses its own LiveData and guard, so it does not block or get blocked by a running
        // bind.
        val errorHandler = CoroutineExceptionHandler { _, e: Throwable ->
            KLog.i("路由器数据", "解绑路由器——失败：$e")
            _unbindRouterListLiveData.setSelfValue {
                copy(state = -1, error = e)
            }
        }
        if (_unbindRouterListLiveData.value?.state == 2) {
            KLog.i("路由器数据", "获取路由器关系——执行中")
            return
        }
        KLog.i("路由器数据", "解绑路由器——开始")
        _unbindRouterListLiveData.setSelfValue {
            // Unlike bind, the unbind model's data is left unchanged.
            copy(state = 2)
        }
        viewModelScope.launch(Dispatchers.IO + errorHandler) {
            val currentUserId = userId ?: throw ErrorEntity.NULL_USER.error
            // A null routerId fails with NULL_ROUTER_ID and ends as state -1 through errorHandler.
            val currentRouterId = routerId ?: throw ErrorEntity.NULL_ROUTER_ID.error
            val unbindRequest = RouterUnbindRequest(userId = currentUserId, routerId = currentRouterId)
            val results = repository.unbindRouter(unbindRequest)
            when (results) {
                is Results.Success -> {
                    val result = results.result
                    KLog.i("路由器数据", "解绑路由器——成功：$result")
                    _unbindRouterListLiveData.setSelfValue { copy(state = 1) }
                }
                is Results.Error -> {
                    val error = results.error
                    throw error
                }
            }
        }
    }

}
