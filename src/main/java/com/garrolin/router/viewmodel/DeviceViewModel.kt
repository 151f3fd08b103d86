/*
 * Tracks two pieces of router-device state as LiveData: a DeviceModel for the supported-device
 * list and a Boolean for whether a given router supports built-in install. getSupportDeviceList
 * marks the model busy (state 2), fetches on the IO dispatcher, then records either success (state
 * 1 with data) or failure (state -1 with the throwable). isSystemInstall matches the router's
 * vendor and model against the repository's supportDeviceList and publishes the matched entry's
 * status == 1, otherwise false. Every LiveData write goes through the two private extensions at
 * the end, which apply the value directly on the main thread or post it to the main looper.
 */
package com.garrolin.router.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garrolin.router.bean.RouterBean
import com.garrolin.router.http.Results
import com.garrolin.router.model.DeviceModel
import com.garrolin.router.repository.DeviceRepository
import com.garrolin.router.util.KLog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeviceViewModel(private val repository: DeviceRepository) : BaseViewModel() {
    /**
     * Seeded with DeviceModel.initial() because updateModelOnMain throws when the LiveData holds
     * no value.
     */
    private val _supportDeviceListLiveData = MutableLiveData(DeviceModel.initial())
    val supportDeviceListLiveData: LiveData<DeviceModel> get() = _supportDeviceListLiveData

    private val _systemInstallLiveData = MutableLiveData<Boolean>()
    val systemInstallLiveData: LiveData<Boolean> get() = _systemInstallLiveData


    fun getSupportDeviceList() {
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            KLog.i("路由设备", "获取支持的设备列表数据——失败：$throwable")
            // Repository errors are rethrown inside the coroutine and end up here, setting state
            // -1 and storing the throwable.
            _supportDeviceListLiveData.updateModelOnMain { it.copy(-1, throwable) }
        }

        // State 2 marks a fetch already in flight, so a repeated call returns without launching
        // another request.
        if (_supportDeviceListLiveData.value?.state == 2) {
            KLog.i("路由设备", "获取支持的设备列表数据——执行中")
            return
        }
        KLog.i("路由设备", "获取支持的设备列表数据——开始")
        _supportDeviceListLiveData.updateModelOnMain { it.copy(2) }
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {

            val result = repository.getSupportDeviceList()
            // A Results.Error is rethrown so that failure handling stays in one place, the
            // exception handler above.
            when(result) {
                is Results.Success -> {
                    val data = result.result
                    KLog.i("路由设备", "获取支持的设备列表数据——成功：$data")
                    // Sets state 1 and the data while carrying over the model's second component
                    // unchanged.
                    _supportDeviceListLiveData.updateModelOnMain { oldValue -> oldValue.copy(1, oldValue.component2(), data) }
                }
                is Results.Error -> throw result.error
                else -> { }
            }
        }
    }

    /**
     * Publishes false for a null router or a null or empty routerModel before any list lookup.
     */
    fun isSystemInstall(router: RouterBean?) {
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            KLog.i("路由设备", "获取支持的设备列表数据——失败：$throwable")
            _systemInstallLiveData.setValueOnMain(false)
        }

        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            if (router == null || router.routerModel.isNullOrEmpty()) {
                _systemInstallLiveData.setValueOnMain(false)
                return@launch
            }

            val routerVendor = router.routerVendor
            // Vendors that start with "ASUS", compared ignoring case, are reported false without
            // consulting the list.
            if (routerVendor?.startsWith("ASUS", true) == true) {
                _systemInstallLiveData.setValueOnMain(false)
                return@launch
            }

            // 判断是否集成路由器
            if (routerVendor != null) {
                val deviceList = repository.supportDeviceList
                if (deviceList != null) {
                    // Picks the first entry whose vendor is a case-insensitive prefix of the
                    // router's vendor; for example "TP-Link Archer" matches an entry "TP-Link".
                    val device = deviceList.firstOrNull {
                        routerVendor.startsWith(it.vendor, true)
                    }
                    if (device?.supportBuiltInList != null) {
                        val builtIn = device.supportBuiltInList!!.firstOrNull {
                            // Models match when either one is a case-insensitive prefix of the
                            // other, so "AX3000" and "AX3000 Pro" match in both directions.
                            router.routerModel != null && (it.model.startsWith(router.routerModel!!, true) || router.routerModel!!.startsWith(it.model, true))
                        }
                        // A model hit under the matched vendor decides the result; a miss falls
                        // through to the scan of every vendor.
                        if (builtIn != null) {
                            _systemInstallLiveData.setValueOnMain(builtIn.status == 1)
                            return@launch
                        }
                    }
                }
            }

            // 不是支持的品牌/或者不支持集成，判断型号
            val deviceList = repository.supportDeviceList
            if (deviceList != null) {
                // Walks the vendors in list order, and the first model match under any vendor
                // wins.
                for (item in deviceList) {
                    if (item.supportBuiltInList != null) {
                        val builtIn = item.supportBuiltInList!!.firstOrNull {
                            router.routerModel != null && (it.model.startsWith(router.routerModel!!, true) || router.routerModel!!.startsWith(it.model, true))
                        }
                        if (builtIn != null) {
                            _systemInstallLiveData.setValueOnMain(builtIn.status == 1)
                            return@launch
                        }
                    }
                }
            }
            // Reached when no entry's model matched.
            _systemInstallLiveData.setValueOnMain(false)
        }
    }

}

// Sets the value directly on the main thread, otherwise posts it to the main looper
private fun <T> MutableLiveData<T>.setValueOnMain(data: T) {
    if (Thread.currentThread() == Looper.getMainLooper().thread) {
        value = data
    } else {
        // When posted, the new value lands later, so reading value right after this call off the
        // main thread can still return the old one.
        Handler(Looper.getMainLooper()).post { value = data }
    }
}

// Replaces the current model with a transformed copy on the main thread; a missing model is an error
private fun MutableLiveData<DeviceModel>.updateModelOnMain(transform: (DeviceModel) -> DeviceModel) {
    val update = Runnable {
        // When the update is posted, this exception is raised on the main thread, not in the
        // caller.
        val model = value ?: throw NullPointerException("MutableLiveData<${DeviceModel::class.java}> not contain value.")
        value = transform(model)
    }
    if (Thread.currentThread() == Looper.getMainLooper().thread) {
        update.run()
    } else {
        Handler(Looper.getMainLooper()).post(update)
    }
}
