/*
 * Checks for and accepts activities through the micro-service API, returning each reply as a
 * Results value. Both calls build an optional Bearer header and send the request as a Gson JSON
 * body inside processResponse. They then unwrap the reply envelope, where code 0 means success and
 * any other code becomes HttpError with the server's code and message. checkActivity adds a
 * server-driven retry: a specific code and message make it wait and then resend the same request
 * by calling itself.
 */
package com.garrolin.router.source.remote

import com.google.gson.Gson
import com.garrolin.router.error.Errors
import com.garrolin.router.http.IMicroServiceApi
import com.garrolin.router.http.Results
import com.garrolin.router.http.processResponse
import com.garrolin.router.http.request.ActivityAcceptRequest
import com.garrolin.router.http.request.ActivityRequest
import com.garrolin.router.http.response.ActivityListResponse

import kotlinx.coroutines.delay

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class ActivityRemoteDataSource(private val api: IMicroServiceApi) : IRemoteDataSource {

    suspend fun checkActivity(
        token: String?,
        request: ActivityRequest
    ): Results<ActivityListResponse> {
        val results = processResponse {
            val bearer = token?.let {
                "Bearer $it"
            }
            val body = Gson().toJson(request).toRequestBody("application/json".toMediaTypeOrNull())
            api.checkActivity(bearer, body)
        }
        when (results) {
            is Results.Success -> {
                val response = results.result
                // The server asks for a retry: wait the given interval and ask again
                if (response.code == 600001 && response.msg == "retry") {
                    // A missing data object or count is treated as zero. That skips the retry and
                    // lets the reply fall through to the HttpError branch below.
                    val count = response.data?.count ?: 0
                    if (count > 0) {
                        // For example, count 3 with no interval waits 2000 ms. The recursive call
                        // then sends the unchanged request and returns whatever that attempt
                        // yields.
                        val interval = response.data?.interval ?: 2000L
                        delay(interval)
                        return checkActivity(token, request)
                    }
                }
                return if (response.code == 0) {
                    if (response.data != null) {
                        Results.Success(response.data)
                    } else {
                        Results.Error(Errors.NullError())
                    }
                } else {
                    Results.Error(Errors.HttpError(response.code, response.msg))
                }
            }

            is Results.Error -> {
                return Results.Error(results.error)
            }
        }

    }

    suspend fun acceptActivity(
        token: String?,
        request: ActivityAcceptRequest
    ): Results<Any?> {
        val results = processResponse {
            val bearer = token?.let {
                "Bearer $it"
            }
            val body = Gson().toJson(request).toRequestBody("application/json".toMediaTypeOrNull())
            api.acceptActivity(bearer, body)
        }
        return when (results) {
            is Results.Success -> {
                val response = results.result
                if (response.code == 0) {
                    // Unlike the other calls, null data is accepted here, so a success with no
                    // payload is still Success(null).
                    Results.Success(response.data)
                } else {
                    Results.Error(Errors.HttpError(response.code, response.msg))
                }
            }

            is Results.Error -> {
                Results.Error(results.error)
            }
        }
    }

}
