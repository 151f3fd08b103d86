/*
 * Pairs a logoff local data source and a remote data source under the IRepository marker type.
 */
package com.garrolin.router.repository

import com.garrolin.router.source.local.LogoffLocalDataSource
import com.garrolin.router.source.remote.LogoffRemoteDataSource

class LogoffRepository(
    private val local: LogoffLocalDataSource,
    private val remote: LogoffRemoteDataSource
) : IRepository {

    suspend fun logoffCheck() {

    }

    suspend fun logoffUser() {

    }

}
