/*
 * Forwards Geetest register and validate requests to the remote data source and returns its
 * Results unchanged, attaching no token and caching nothing. Unlike most repositories here, it
 * does not implement IRepository.
 */
package com.garrolin.router.repository

import com.garrolin.router.bean.GeetestBean
import com.garrolin.router.http.Results
import com.garrolin.router.http.request.GeetestRegisterRequest
import com.garrolin.router.http.request.GeetestValidateRequest
import com.garrolin.router.source.local.GeetestLocalDataSource
import com.garrolin.router.source.remote.GeetestRemoteDataSource

class GeetestRepository(
    private val local: GeetestLocalDataSource,
    private val remote: GeetestRemoteDataSource
) {

    suspend fun register(request: GeetestRegisterRequest): Results<GeetestBean> = remote.register(request)

    suspend fun validate(request: GeetestValidateRequest): Results<Any?> = remote.validate(request)

}
