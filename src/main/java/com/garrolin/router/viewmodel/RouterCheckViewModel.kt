/*
 * Runs a one-shot router detection and publishes its progress as a RouterCheckModel in LiveData.
 * checkRouter marks the model busy with state 2. On the IO dispatcher it reads the Wi-Fi name,
 * gateway and MAC, then refines them with the SSDP and plugin lookups against the gateway address.
 * It ends with state 1 and the RouterInfo, or state -1 and the throwable. Every model change goes
 * through postModel, which applies copy-based updates on the main thread in the order they were
 * posted.
 */
package com.garrolin.router.viewmodel

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garrolin.router.App
import com.garrolin.router.bean.RouterInfo
import com.garrolin.router.error.ErrorEntity
import com.garrolin.router.model.RouterCheckModel
import com.garrolin.router.repository.RouterRepository
import com.garrolin.router.util.NetUtil
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RouterCheckViewModel(private val repository: RouterRepository) : RouterViewModel(repository) {

    /**
     * Seeded with an initial model so postModel always finds a value to copy.
     */
    private val _checkRouterLiveData: MutableLiveData<RouterCheckModel> = MutableLiveData(RouterCheckModel.initial())
    val checkRouterLiveData: LiveData<RouterCheckModel> = _checkRouterLiveData


    fun checkRouter() {

        // Anything thrown in the launch block, including the not-Wi-Fi error, lands here and sets
        // state -1 with the error.
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            Log.i("路由器数据", "检测路由器——失败：$throwable")
            _checkRouterLiveData.postModel { it.copy(state = -1, error = throwable) }
        }
        // State 2 means a check is running, so a repeat call returns without launching. When
        // called on the main thread, this guard sees the busy state at once because postModel
        // assigns synchronously there.
        if (_checkRouterLiveData.value?.state == 2) {
            Log.i("路由器数据", "检测路由器——执行中")
            return
        }
        Log.i("路由器数据", "检测路由器——开始")
        _checkRouterLiveData.postModel { it.copy(state = 2) }
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            // Only net type 1 goes on to detection; any other type throws NETWORK_NOT_WIFI.
            if (1 == NetUtil.getNetType(App.instance)) {
                val router = RouterInfo(
                    wifiName = NetUtil.Wifi.getName(App.instance),
                    wifiIp = NetUtil.Wifi.getGateway(App.instance),
                    routerMac = NetUtil.Wifi.getMac(App.instance)
                )
                Log.i("路由器数据", "检测路由器——通过API获取：$router")
                val ssdpInfo = ssdpRouter(router.wifiIp)
                Log.i("路由器数据", "检测路由器——通过UPNP获取：${ssdpInfo}")
                // Later sources win field by field, and null or empty results keep the earlier
                // value: with an API MAC of A, an empty SSDP MAC and a plugin MAC of B, the result
                // is B.
                if (!ssdpInfo.routerModel.isNullOrEmpty()) router.routerModel = ssdpInfo.routerModel
                if (!ssdpInfo.routerVendor.isNullOrEmpty()) router.routerVendor = ssdpInfo.routerVendor
                if (!ssdpInfo.routerMac.isNullOrEmpty()) router.routerMac = ssdpInfo.routerMac
                val pluginInfo = pluginRouter(router.wifiIp)
                Log.i("路由器数据", "检测路由器——通过插件获取：${pluginInfo}")
                if (!pluginInfo.routerModel.isNullOrEmpty()) router.routerModel = pluginInfo.routerModel
                if (!pluginInfo.routerVendor.isNullOrEmpty()) router.routerVendor = pluginInfo.routerVendor
                if (!pluginInfo.routerMac.isNullOrEmpty()) router.routerMac = pluginInfo.routerMac
                Log.i("路由器数据", "检测路由器——路由器信息：${router}")
                _checkRouterLiveData.postModel {
                    it.copy(
                        state = 1,
                        data = router
                    )
                }
            } else {
                throw ErrorEntity.NETWORK_NOT_WIFI.error
            }
        }

    }

    // Updates the current value on the main thread; the value must already be set
    private inline fun MutableLiveData<RouterCheckModel>.postModel(crossinline update: (RouterCheckModel) -> RouterCheckModel) {
        // On the main thread the update applies immediately. Elsewhere it is posted to the main
        // looper, and the lambda reads value only when it runs, so queued updates build on one
        // another instead of on a stale snapshot.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            val model = value
                ?: throw NullPointerException("MutableLiveData<${RouterCheckModel::class.java}> not contain value.")
            value = update(model)
        } else {
            Handler(Looper.getMainLooper()).post {
                val model = value
                    ?: throw NullPointerException("MutableLiveData<${RouterCheckModel::class.java}> not contain value.")
                value = update(model)
            }
        }
    }

}
