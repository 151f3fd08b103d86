/*
 * Forwards node list and node speed queries to the remote node data source, each with the token
 * read from local storage at call time, and caches nothing.
 */
package com.garrolin.router.repository

import com.garrolin.router.http.request.NodeRequest
import com.garrolin.router.source.local.NodeLocalDataSource
import com.garrolin.router.source.remote.NodeRemoteDataSource

class NodeRepository(
    private val local: NodeLocalDataSource,
    private val remote: NodeRemoteDataSource
) : IRepository {

    suspend fun getNodeList(request: NodeRequest) = remote.getNodeList(local.token, request)

    suspend fun getNodeSpeed(gameInfo: String) = remote.getNodeSpeed(local.token, gameInfo)

}
