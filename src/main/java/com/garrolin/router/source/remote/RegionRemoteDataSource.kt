/*
 * Region data source that holds the injected API but defines no calls.
 */
package com.garrolin.router.source.remote

import com.garrolin.router.http.IMicroServiceApi

class RegionRemoteDataSource(private val api: IMicroServiceApi) : IRemoteDataSource {

}
