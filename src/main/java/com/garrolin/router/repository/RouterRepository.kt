/*
 * Holds the current router info in memory and forwards relation, bind and unbind requests to the
 * remote router data source with the locally stored token. The router info lives only in this
 * instance field, whereas the token and the supported device names come from the local data
 * source.
 */
package com.garrolin.router.repository

import com.garrolin.router.bean.RouterBean
import com.garrolin.router.bean.RouterInfo
import com.garrolin.router.http.Results
import com.garrolin.router.http.request.RouterBindRequest
import com.garrolin.router.http.request.RouterRelationRequest
import com.garrolin.router.http.request.RouterUnbindRequest
import com.garrolin.router.source.local.RouterLocalDataSource
import com.garrolin.router.source.remote.RouterRemoteDataSource

class RouterRepository(
    private val local: RouterLocalDataSource,
    private val remote: RouterRemoteDataSource
) : IRepository {

    /**
     * Starts null and changes only through setRouterInfo; it is not written to local storage, so a
     * new instance begins with none.
     */
    private var routerInfo: RouterInfo? = null

    fun getRouterInfo(): RouterInfo? = routerInfo

    fun setRouterInfo(routerInfo: RouterInfo?) {
        this.routerInfo = routerInfo
    }

    fun getSupportDeviceNameList(): List<String>? = local.supportDeviceNameList

    suspend fun relationRouter(request: RouterRelationRequest): Results<RouterBean> {
        return remote.relationRouter(local.token, request)
    }

    suspend fun bindRouter(request: RouterBindRequest): Results<Any?> {
        return remote.bindRouter(local.token, request)
    }


    suspend fun unbindRouter(request: RouterUnbindRequest): Results<Any?> {
        return remote.unbindRouter(local.token, request)
    }

}
