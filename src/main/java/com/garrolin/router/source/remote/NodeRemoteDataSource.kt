/*
 * Wraps two remote calls on the injected API and turns each reply into a Results value. A caller's
 * token gets a Bearer prefix. A reply counts as success only when its code is 0 and its data is
 * present; other replies become errors.
 */
package com.garrolin.router.source.remote

import com.google.gson.Gson
import com.garrolin.router.error.Errors
import com.garrolin.router.http.IMicroServiceApi
import com.garrolin.router.http.Results
import com.garrolin.router.http.processResponse
import com.garrolin.router.http.request.NodeRequest
import com.garrolin.router.http.response.NodeSpeedResponse
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class NodeRemoteDataSource(private val api: IMicroServiceApi) : IRemoteDataSource {

    suspend fun getNodeList(token: String?, request: NodeRequest?): Results<String> {
        val results = processResponse {
            // A null token is passed on as null rather than as a prefixed string; token abc
            // becomes Bearer abc. Gson writes a null request as the JSON text null.
            api.getNodeList(token?.let { "Bearer $it" },
                Gson().toJson(request).toRequestBody("application/json".toMediaTypeOrNull())
            )
        }
        return when (results) {
            is Results.Success -> {
                // Code 0 is the only success code; any other code becomes an HttpError carrying
                // the server's code and msg.
                if (results.result.code == 0) {
                    // Code 0 with no data is still a failure, reported as NullError.
                    if (results.result.data != null)
                        Results.Success(results.result.data!!)
                    else
                        Results.Error(Errors.NullError())
                } else
                    Results.Error(Errors.HttpError(results.result.code, results.result.msg))
            }
            is Results.Error -> Results.Error(results.error)
        }
    }

    /**
     * Unwraps the reply the same way as getNodeList, but sends gameInfo unchanged and yields a
     * NodeSpeedResponse.
     */
    suspend fun getNodeSpeed(token: String?, gameInfo: String?): Results<NodeSpeedResponse> {
        val results = processResponse {
            api.getNodeSpeed(token?.let { "Bearer $it" }, gameInfo)
        }
        return when (results) {
            is Results.Success -> {
                if (results.result.code == 0) {
                    if (results.result.data != null)
                        Results.Success(results.result.data!!)
                    else
                        Results.Error(Errors.NullError())
                } else
                    Results.Error(Errors.HttpError(results.result.code, results.result.msg))
            }
            is Results.Error -> Results.Error(results.error)
        }
    }
}
