/*
 * Fetches the supported-device list and caches it locally, along with a flattened list of every
 * device's supported names. Both properties read straight from that local cache.
 */
package com.garrolin.router.repository

import com.garrolin.router.bean.DeviceBean
import com.garrolin.router.http.Results
import com.garrolin.router.source.local.DeviceLocalDataSource
import com.garrolin.router.source.remote.DeviceRemoteDataSource

/**
 * 设备相关
 */
class DeviceRepository(
    private val local: DeviceLocalDataSource,
    private val remote: DeviceRemoteDataSource
) : IRepository {

    val supportDeviceList: List<DeviceBean>?
        get() = local.supportDeviceList

    val supportDeviceNameList: List<String>?
        get() = local.supportDeviceNameList

    suspend fun getSupportDeviceList(): Results<List<DeviceBean>> {
        val results = remote.getSupportDeviceList()
        // The cache is replaced only by a successful, non-empty reply, so an error or an empty
        // list keeps the earlier data.
        if (results is Results.Success && results.result.isNotEmpty()){
            local.supportDeviceList = results.result
            val tempList = mutableListOf<String>()
            results.result.forEach {
                tempList.addAll(it.supportList)
            }
            local.supportDeviceNameList = tempList
        }
        // This always reports success. With nothing cached, callers get an empty list instead of
        // the remote error.
        return Results.success(local.supportDeviceList ?: emptyList())
    }
}
