/*
 * Exposes the cached user and vip straight from local storage and forwards account requests to the
 * remote source. Each remote request is sent with the locally stored token.
 */
package com.garrolin.router.repository

import com.garrolin.router.bean.UserBean
import com.garrolin.router.bean.UserPasswordBean
import com.garrolin.router.bean.VipBean
import com.garrolin.router.http.Results
import com.garrolin.router.http.request.LogoffUserRequest
import com.garrolin.router.http.request.UserPasswordRequest
import com.garrolin.router.http.request.VipRequest
import com.garrolin.router.source.local.UserLocalDataSource
import com.garrolin.router.source.remote.UserRemoteDataSource

class UserRepository(
    private val local: UserLocalDataSource,
    private val remote: UserRemoteDataSource,
) : IRepository {

    fun getUser(): UserBean? = local.user

    fun getVip(): VipBean? = local.vip

    /**
     * Only a successful refresh overwrites the cached vip. A failure leaves the previous value in
     * place.
     */
    suspend fun refreshVip(request: VipRequest): Results<VipBean> =
        remote.refreshVip(local.token, request).apply {
            // apply returns the same Results object, so callers get the remote result unchanged
            // whether or not the cache was written.
            if (this is Results.Success) local.vip = this.result
        }

    /**
     * Logoff only calls the remote source and leaves the cached user and vip untouched.
     */
    suspend fun logoffUser(request: LogoffUserRequest): Results<Any?> =
        remote.logoffUser(local.token, request)

    suspend fun getUserPassword(request: UserPasswordRequest): Results<UserPasswordBean> =
        remote.getUserPassword(local.token, request)
}
