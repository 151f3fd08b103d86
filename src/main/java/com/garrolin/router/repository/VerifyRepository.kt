/*
 * Sends verification codes through the remote source and reads back per-type values from local
 * storage.
 */
package com.garrolin.router.repository

import com.garrolin.router.http.Results
import com.garrolin.router.http.request.VerifyCodeRequest
import com.garrolin.router.source.local.VerifyLocalDataSource
import com.garrolin.router.source.remote.VerifyRemoteDataSource

class VerifyRepository(
    private val local: VerifyLocalDataSource,
    private val remote: VerifyRemoteDataSource,
) : IRepository {

    fun getVerifyTime(type: String): Long = local.getVerifyTime(type)

    suspend fun verifyCode(request: VerifyCodeRequest): Results<Any?> =
        remote.verifyCode(request).apply {
            // Only a successful call stores anything, keyed by request.tmplId, which getVerifyTime
            // reads when given the same string as type.
            if (this is Results.Success) local.setVerifyTime(request.tmplId)
        }
}
