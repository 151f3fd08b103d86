/*
 * Exposes the locally stored user and forwards speed reports and log uploads to the remote log
 * data source. submitSpeed returns a Results wrapper, while sendLog reduces the outcome to a
 * Boolean, and neither attaches a token.
 */
package com.garrolin.router.repository

import com.garrolin.router.bean.UserBean
import com.garrolin.router.http.Results
import com.garrolin.router.http.request.LogRequest
import com.garrolin.router.http.response.LogResponse
import com.garrolin.router.source.local.LogLocalDataSource
import com.garrolin.router.source.remote.LogRemoteDataSource

class LogRepository(
    private val local: LogLocalDataSource,
    private val remote: LogRemoteDataSource
) : IRepository {

    val user: UserBean?
        get() = local.user

    suspend fun submitSpeed(message: String): Results<LogResponse> {
        return remote.submitSpeed(message)
    }

    suspend fun sendLog(request: LogRequest): Boolean {
        return remote.sendLog(request)
    }

}
