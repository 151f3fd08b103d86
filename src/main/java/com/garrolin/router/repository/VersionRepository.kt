/*
 * Fetches version information by passing the request straight to the remote source and returning
 * its result, whose bean may be null.
 */
package com.garrolin.router.repository

import com.garrolin.router.bean.VersionBean
import com.garrolin.router.http.Results
import com.garrolin.router.http.request.VersionRequest
import com.garrolin.router.source.local.VersionLocalDataSource
import com.garrolin.router.source.remote.VersionRemoteDataSource

class VersionRepository(
    private val local: VersionLocalDataSource,
    private val remote: VersionRemoteDataSource,
) : IRepository {

    suspend fun getVersion(request: VersionRequest): Results<VersionBean?> =
        remote.getVersion(request)
}
