/*
 * Fetches the search game config from the config service as a raw string, passing modify through
 * unchanged.
 */
package com.garrolin.router.source.remote

import com.garrolin.router.http.IConfigServiceApi
import com.garrolin.router.http.Results
import com.garrolin.router.http.processResponse

class ConfigRemoteDataSource(
    private val api: IConfigServiceApi
): IRemoteDataSource {

    suspend fun getSearchGameConfig(
        modify: String?
    ): Results<String> {
        // No code or data check is applied here, so processResponse's result is returned as is.
        return processResponse { api.getSearchGameConfig(modify) }
    }

}
