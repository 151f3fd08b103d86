/*
 * Fetches the list of supported devices from the router service as DeviceBean items.
 */
package com.garrolin.router.source.remote

import com.garrolin.router.bean.DeviceBean
import com.garrolin.router.http.IRouterServiceApi
import com.garrolin.router.http.Results
import com.garrolin.router.http.processResponse

class DeviceRemoteDataSource(
    private val api: IRouterServiceApi
): IRemoteDataSource {

    suspend fun getSupportDeviceList(): Results<List<DeviceBean>> {
        // No token or request body is sent, and the Results from processResponse passes through
        // unchanged.
        return processResponse { api.getSupportDeviceList() }
    }

}
