/*
 * Loads game address lists and game Bwg lists from the remote source, sending the token held by
 * the local source. Nothing is cached here; each call is a fresh remote request whose Results are
 * returned as they are.
 */
package com.garrolin.router.repository

import com.garrolin.router.http.Results
import com.garrolin.router.http.request.GameAddressRequest
import com.garrolin.router.http.request.GameBwgRequest
import com.garrolin.router.http.response.GameAddressListResponse
import com.garrolin.router.http.response.GameBwgListResponse
import com.garrolin.router.source.local.AddressLocalDataSource
import com.garrolin.router.source.remote.AddressRemoteDataSource

/**
 * 游戏地址相关
 */
class AddressRepository(
    private val local: AddressLocalDataSource,
    private val remote: AddressRemoteDataSource
) : IRepository {

    /**
     * Each call goes to the remote source, so two calls in a row send two requests.
     */
    suspend fun getGameAddressList(request: GameAddressRequest): Results<GameAddressListResponse> {
        return remote.getGameAddressList(local.token, request)
    }

    suspend fun getGameBwgList(request: GameBwgRequest): Results<GameBwgListResponse> {
        return remote.getGameBwgList(local.token, request)
    }
}
