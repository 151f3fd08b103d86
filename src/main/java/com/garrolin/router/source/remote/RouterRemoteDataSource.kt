/*
 * Sends router relation, bind and unbind requests through the injected API and turns each reply
 * into a Results value. Every method follows one path: build an optional Bearer header, serialize
 * the request to a JSON body with Gson, run the call inside processResponse, then map the reply's
 * code and data. The methods share no state beyond the API instance, so call order does not
 * matter.
 */
package com.garrolin.router.source.remote

import com.google.gson.Gson
import com.garrolin.router.bean.RouterBean
import com.garrolin.router.error.Errors
import com.garrolin.router.http.IMicroServiceApi
import com.garrolin.router.http.Results
import com.garrolin.router.http.processResponse
import com.garrolin.router.http.request.RouterBindRequest
import com.garrolin.router.http.request.RouterRelationRequest
import com.garrolin.router.http.request.RouterUnbindRequest
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class RouterRemoteDataSource(private val api: IMicroServiceApi) : IRemoteDataSource {

    suspend fun relationRouter(token: String?, request: RouterRelationRequest?): Results<RouterBean> {
        return when (val response = processResponse {
            // A null token passes a null header argument instead of a Bearer string, and Gson
            // serializes a null request as the literal JSON null.
            api.relationRouter(token?.let { "Bearer $token" }, Gson().toJson(request).toRequestBody("application/json".toMediaTypeOrNull()))
        }) {
            is Results.Success -> {
                response.result.run {
                    // Only code 0 counts as success; here, unlike bind and unbind, missing data
                    // becomes a NullError instead of a Success holding null.
                    if (code == 0) {
                        data?.let { Results.Success(it) } ?: Results.Error(Errors.NullError())
                    } else {
                        Results.Error(Errors.HttpError(code, msg))
                    }
                }
            }
            is Results.Error -> Results.Error(response.error)
        }
    }

    suspend fun bindRouter(token: String?, request: RouterBindRequest?): Results<Any?> {
        return when (val response = processResponse {
            api.bindRouter(token?.let { "Bearer $token" }, Gson().toJson(request).toRequestBody("application/json".toMediaTypeOrNull()))
        }) {
            is Results.Success -> {
                response.result.run {
                    if (code == 0) {
                        // Data may be null here, so a successful bind without a payload yields
                        // Success(null).
                        Results.Success(data)
                    } else {
                        Results.Error(Errors.HttpError(code, msg))
                    }
                }
            }
            is Results.Error -> Results.Error(response.error)
        }
    }

    suspend fun unbindRouter(token: String?, request: RouterUnbindRequest?): Results<Any?> {
        return when (val response = processResponse {
            api.unbindRouter(token?.let { "Bearer $token" }, Gson().toJson(request).toRequestBody("application/json".toMediaTypeOrNull()))
        }) {
            is Results.Success -> {
                response.result.run {
                    if (code == 0) {
                        Results.Success(data)
                    } else {
                        Results.Error(Errors.HttpError(code, msg))
                    }
                }
            }
            is Results.Error -> Results.Error(response.error)
        }
    }
}
