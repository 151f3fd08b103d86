package com.garrolin.router.repository

import com.garrolin.router.source.local.AnalyzeLocalDataSource
import com.garrolin.router.source.remote.AnalyzeRemoteDataSource

/**
 * 流量统计相关
 */
class AnalyzeRepository(
    private val local: AnalyzeLocalDataSource,
    private val remote: AnalyzeRemoteDataSource
) : IRepository {
}
