/*
 * Pairs a region local data source and a remote data source under the IRepository marker type.
 */
package com.garrolin.router.repository

import com.garrolin.router.source.local.RegionLocalDataSource
import com.garrolin.router.source.remote.RegionRemoteDataSource

class RegionRepository(
    private val local: RegionLocalDataSource,
    private val remote: RegionRemoteDataSource
) : IRepository {

}
