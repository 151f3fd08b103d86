/*
 * Fetches version information from the router service. The VersionRequest goes out as a JSON body,
 * processResponse wraps the call in Results, and getVersion maps the server's code to success or
 * HttpError.
 */
package com.garrolin.router.source.remote

import com.google.gson.Gson
import com.garrolin.router.bean.VersionBean
import com.garrolin.router.error.Errors
import com.garrolin.router.http.IRouterServiceApi
import com.garrolin.router.http.Results
import com.garrolin.router.http.processResponse
import com.garrolin.router.http.request.VersionRequest
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class VersionRemoteDataSource(private val api: IRouterServiceApi) : IRemoteDataSource {

    /**
     * The router service answers code 1 for success; its info (the version) may be null. Any
     * other code becomes HttpError with the server's code and message.
     */
    suspend fun getVersion(request: VersionRequest): Results<VersionBean?> {
        return when (val results = processResponse {
            // A new Gson per call serializes the request into an application/json body.
            api.getVersion(Gson().toJson(request).toRequestBody("application/json".toMediaTypeOrNull()))
        }) {
            is Results.Success -> {
                if (results.result.code == 1) {
                    // The response headers go along in every branch, failures included.
                    Results.success(results.result.data, results.headers)
                } else {
                    Results.error(Errors.HttpError(results.result.code, results.result.msg), results.headers)
                }
            }
            is Results.Error -> Results.error(results.error, results.headers)
        }
    }
}
