/*
 * Remote data source that holds a microservice API and declares no methods.
 */
package com.garrolin.router.source.remote

import com.garrolin.router.http.IMicroServiceApi

class AnalyzeRemoteDataSource(
    private val api: IMicroServiceApi
): IRemoteDataSource {
}
