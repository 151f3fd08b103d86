/*
 * Fetches location and acceleration data from the remote source, passing the token read from the
 * local source on each call. The repository keeps no state of its own and returns the remote
 * Results unchanged, whether success or error.
 */
package com.garrolin.router.repository

import com.garrolin.router.bean.AccelerateBean
import com.garrolin.router.bean.LocationBean
import com.garrolin.router.http.Results
import com.garrolin.router.http.request.AccelerateRequest
import com.garrolin.router.http.request.LocationRequest
import com.garrolin.router.source.local.AccelerateLocalDataSource
import com.garrolin.router.source.remote.AccelerateRemoteDataSource

/**
 * 加速接口相关
 */
class AccelerateRepository(
    private val local: AccelerateLocalDataSource,
    private val remote: AccelerateRemoteDataSource
) : IRepository {

    /**
     * The token is read again on every call, so a token changed between calls is used by the next
     * request.
     */
    suspend fun getLocation(request: LocationRequest): Results<LocationBean> {
        return remote.getLocation(local.token, request)
    }

    suspend fun getAccelerate(request: AccelerateRequest): Results<AccelerateBean> {
        return remote.getAccelerate(local.token, request)
    }
}
