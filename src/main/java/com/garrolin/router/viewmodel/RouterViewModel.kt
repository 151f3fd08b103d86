/*
 * Holds the router binding-relation state as LiveData and provides two probes that read router
 * details from the local network. relationRouter moves the model through states: 2 while a request
 * runs, 1 with data on success, and -1 with the throwable on failure. Failures arrive there
 * because the launched block throws and the coroutine exception handler records the error. Every
 * state write goes through postModel, which applies a copy-based update on the main thread.
 * ssdpRouter and pluginRouter are suspend helpers for subclasses: they wrap callback-based SSDP
 * discovery and a single UDP request/reply into a RouterInfo, and on failure they resume with
 * partial data instead of throwing.
 */
package com.garrolin.router.viewmodel

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lorverix.upnpdiscovery.SsdpUtil
import com.lorverix.upnpdiscovery.UPnPDevice
import com.garrolin.router.bean.RouterInfo
import com.garrolin.router.error.ErrorEntity
import com.garrolin.router.http.Results
import com.garrolin.router.http.request.RouterRelationRequest
import com.garrolin.router.model.RouterRelationModel
import com.garrolin.router.repository.RouterRepository
import com.garrolin.router.util.KLog
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

open class RouterViewModel(private val repository: RouterRepository) : BaseViewModel() {

    companion object {
        // 驱动端口号
        const val PLUGIN_MAC_PORT = 2390
    }

    /**
     * 路由器绑定关系
     */
    private val _relationRouterLiveData: MutableLiveData<RouterRelationModel> =
        MutableLiveData<RouterRelationModel>(RouterRelationModel.initial())
    /**
     * Read-only view for observers; only this class writes through the private MutableLiveData.
     */
    val relationRouterLiveData: LiveData<RouterRelationModel> = _relationRouterLiveData

    /**
     * 获取当前测试的路由器信息
     */
    fun getRouterInfo(): RouterInfo? = repository.getRouterInfo()

    /**
     * 获取路由器关系
     */
    fun relationRouter(userId: Int?) {
        // Catches anything thrown in the launched block, including the rethrown Results.Error and
        // the null-user error, and turns it into state -1 while keeping the current data.
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            KLog.i("路由器数据", "获取路由器关系——失败：$throwable")
            _relationRouterLiveData.postModel { it.copy(state = -1, error = throwable) }
        }
        // 状态2表示请求执行中
        if (_relationRouterLiveData.value?.state == 2) {
            KLog.i("路由器数据", "获取路由器关系——执行中")
            return
        } else {
            KLog.i("路由器数据", "获取路由器关系——开始")
        }
        _relationRouterLiveData.postModel { it.copy(state = 2) }
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            // A null userId skips the request and throws ErrorEntity.NULL_USER.error, which the
            // handler records as state -1.
            userId?.let { uid ->
                val request = RouterRelationRequest(uid)
                when (val results = repository.relationRouter(request)) {
                    is Results.Success -> {
                        KLog.i("路由器数据", "获取路由器关系——成功：${results.result}")
                        // copy leaves the error field as it was, so an error from an earlier
                        // failure stays set next to the new data.
                        _relationRouterLiveData.postModel { it.copy(state = 1, data = results.result) }
                    }
                    is Results.Error -> {
                        throw results.error
                    }
                }
            } ?: run {
                throw ErrorEntity.NULL_USER.error
            }
        }
    }

    fun unbindRouterSuccess() {
        // This clears only the data; state and error keep their values.
        _relationRouterLiveData.postModel { it.copy(data = null) }
    }

    /**
     * 更新路由器信息
     */
    fun updateRouterInfo(routerInfo: RouterInfo?) {
        repository.setRouterInfo(routerInfo)
    }

    /**
     * 在主线程上基于当前值更新LiveData，当前值为空时抛出异常
     */
    private fun MutableLiveData<RouterRelationModel>.postModel(update: (RouterRelationModel) -> RouterRelationModel) {
        // On the main thread the update applies right away, so callers see the new value when the
        // call returns.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            val model = value
                ?: throw NullPointerException("MutableLiveData<${RouterRelationModel::class.java}> not contain value.")
            value = update(model)
        } else {
            // Off the main thread the read and write both run later on the main looper, and posts
            // run in order. For example, the state 2 write is applied before a later state 1
            // write.
            Handler(Looper.getMainLooper()).post {
                val model = value
                    ?: throw NullPointerException("MutableLiveData<${RouterRelationModel::class.java}> not contain value.")
                value = update(model)
            }
        }
    }

    /**
     * 通过SSDP协议获取路由器信息（MAC地址、路由器名称）
     */
    protected suspend fun ssdpRouter(wifiIp: String?): RouterInfo {
        // The coroutine resumes once, from OnFinish or OnError, whichever fires first. The
        // isActive checks stop a second resume.
        return suspendCancellableCoroutine { continuation ->
            var routerModel: String? = ""
            var routerVendor: String? = ""
            var serialNumber: String? = ""
            var routerMac: String? = ""
            val ssdpUtil = SsdpUtil(object : SsdpUtil.OnDiscoveryListener {
                override fun OnStart() {
                    Log.i("路由器数据", "SSDP OnStart")
                }

                override fun OnFoundNewDevice(device: UPnPDevice) {
                    Log.i("路由器数据", "SSDP OnFoundNewDevice UPnPDevice:$device")
                    // Only gateway devices count. Each matching device overwrites the fields, so
                    // the last gateway reported wins.
                    if (device.deviceType?.contains("InternetGatewayDevice") == true) {
                        routerModel = device.modelName
                        routerVendor = device.manufacturer
                        serialNumber = device.serialNumber
                        val supportDeviceList = repository.getSupportDeviceNameList()
                        // Names are uppercased before lookup, so list entries must be uppercase to
                        // match. The order of checks is modelName, then friendlyName, then
                        // modelNumber. If none match, routerModel keeps the modelName set above.
                        if (supportDeviceList?.contains(device.modelName.uppercase()) == true) {
                            routerModel = device.modelName
                            routerVendor = device.manufacturer
                            serialNumber = device.serialNumber
                        } else if (supportDeviceList?.contains(device.friendlyName.uppercase()) == true) {
                            routerModel = device.friendlyName
                            routerVendor = device.manufacturer
                            serialNumber = device.serialNumber
                        } else if (supportDeviceList?.contains(device.modelNumber.uppercase()) == true) {
                            routerModel = device.modelNumber
                            routerVendor = device.manufacturer
                            serialNumber = device.serialNumber
                        }
                    }
                }

                override fun OnFinish() {
                    Log.i("路由器数据", "SSDP OnFinish")
                    // The serial number is taken as the MAC only if it is non-empty, contains ':',
                    // and contains neither "0000" nor "12345". A serial such as "12345678" is
                    // rejected, so routerMac stays empty.
                    serialNumber?.let { sn ->
                        if (sn.isNotEmpty() && sn.contains(":") && !sn.contains("0000") && !sn.contains(
                                "12345"
                            )
                        ) {
                            routerMac = sn
                        }
                    }
                    if (continuation.isActive) {
                        continuation.resume(
                            RouterInfo(
                                wifiIp = wifiIp,
                                routerModel = routerModel,
                                routerVendor = routerVendor,
                                routerMac = routerMac,
                                serialNumber = serialNumber
                            )
                        )
                    }
                }

                // Errors still resume normally with whatever was collected, so callers see missing
                // fields instead of an exception.
                override fun OnError(e: Exception) {
                    Log.i("路由器数据", "SSDP OnError:$e")
                    if (continuation.isActive) {
                        continuation.resume(
                            RouterInfo(
                                wifiIp = wifiIp,
                                routerModel = routerModel,
                                routerVendor = routerVendor,
                                routerMac = routerMac,
                                serialNumber = serialNumber
                            )
                        )
                    }
                }
            })
            // Discovery starts only after the listener is built, and results arrive only through
            // the callbacks above.
            ssdpUtil.startDiscoveryRoot(wifiIp)
        }
    }

    /**
     * 通过MacPlugin驱动端获取路由器信息（MAC地址、路由器名称）
     */
    @Suppress("BlockingMethodInNonBlockingContext")
    protected suspend fun pluginRouter(wifiIp: String?): RouterInfo {
        // Send and receive block inside this block on the calling thread until a reply or the
        // timeout.
        return suspendCancellableCoroutine { continuation ->
            var udpSocket: DatagramSocket? = null
            try {
                udpSocket = DatagramSocket()
                // receive waits at most 5000 ms and then throws a SocketTimeoutException. The
                // catch turns that into a RouterInfo that holds only wifiIp.
                udpSocket.soTimeout = 5000
                val jsonParam = "{\"cmd\": \"getInfo\"}"
                val sendData = jsonParam.toByteArray()
                val sendPacket =
                    DatagramPacket(sendData, sendData.size, InetAddress.getByName(wifiIp) , PLUGIN_MAC_PORT)
                udpSocket.send(sendPacket)
                // 等待驱动返回消息
                val receivePacket = DatagramPacket(ByteArray(128), 128)
                udpSocket.receive(receivePacket)
                val receiveStrInfo = String(receivePacket.data, 0, receivePacket.length)
                Log.i("路由器数据", "Plugin receiver:$receiveStrInfo")
                // getString throws JSONException if "mac", "model" or "vendor" is missing, which
                // also leads to the fallback result. The success result does not pass wifiIp.
                val routerMac = JSONObject(receiveStrInfo).getString("mac")
                val routerModel = JSONObject(receiveStrInfo).getString("model")
                val routerVendor = JSONObject(receiveStrInfo).getString("vendor")
                if (continuation.isActive) {
                    continuation.resume(
                        RouterInfo(routerModel = routerModel, routerVendor = routerVendor, routerMac = routerMac)
                    )
                }
            } catch (e: Exception) {
                Log.i("路由器数据", "Plugin error:$e")
                if (continuation.isActive) {
                    continuation.resume(RouterInfo(wifiIp = wifiIp))
                }
            } finally {
                // Runs on both success and failure, so the socket is closed however the exchange
                // ends.
                udpSocket?.let { socket ->
                    if (!socket.isClosed) {
                        socket.close()
                    }
                }
            }
        }
    }
}
