/*
 * Checks and accepts activities through the remote source, sending the local token with each
 * request. Results, including errors, pass straight back to the caller with no local caching.
 */
package com.garrolin.router.repository

import com.garrolin.router.http.Results
import com.garrolin.router.http.request.ActivityAcceptRequest
import com.garrolin.router.http.request.ActivityRequest
import com.garrolin.router.http.response.ActivityListResponse
import com.garrolin.router.source.local.ActivityLocalDataSource
import com.garrolin.router.source.remote.ActivityRemoteDataSource

/**
 * 活动相关
 */
class ActivityRepository(
    private val local: ActivityLocalDataSource,
    private val remote: ActivityRemoteDataSource
) : IRepository {

    suspend fun checkActivity(request: ActivityRequest): Results<ActivityListResponse> {
        return remote.checkActivity(local.token, request)
    }

    /**
     * The Any? type means callers should only check for success or error, not use the payload.
     */
    suspend fun acceptActivity(request: ActivityAcceptRequest): Results<Any?> {
        return remote.acceptActivity(local.token, request)
    }
}
