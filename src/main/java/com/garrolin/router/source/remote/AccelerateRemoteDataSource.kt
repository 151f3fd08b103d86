/*
 * Sends location and accelerate requests to the micro-service API and turns each reply into a
 * Results value. Both methods follow the same path. They build an optional Bearer header from the
 * token, serialize the request object to a JSON body with Gson, and call the API inside
 * processResponse. They then unwrap the reply envelope: only code 0 with non-null data is a
 * success. Any other code becomes HttpError with the server's code and message, and an Error from
 * processResponse is passed on.
 */
package com.garrolin.router.source.remote

import com.google.gson.Gson
import com.garrolin.router.bean.AccelerateBean
import com.garrolin.router.bean.LocationBean
import com.garrolin.router.error.Errors
import com.garrolin.router.http.IMicroServiceApi
import com.garrolin.router.http.Results
import com.garrolin.router.http.processResponse
import com.garrolin.router.http.request.AccelerateRequest
import com.garrolin.router.http.request.LocationRequest

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class AccelerateRemoteDataSource(private val api: IMicroServiceApi) :
    IRemoteDataSource {

    suspend fun getLocation(token: String?, request: LocationRequest): Results<LocationBean> {
        val results = processResponse {
            // A null token gives a null header instead of the text "Bearer null".
            val bearer = token?.let {
                "Bearer $it"
            }
            val body = Gson().toJson(request).toRequestBody("application/json".toMediaTypeOrNull())
            api.getLocation(bearer, body)
        }
        return when(results) {
            is Results.Success -> {
                val response = results.result
                // Code 0 is the only success code, but it still needs data. For example, code 0
                // with null data ends as NullError, while code 5 with msg "x" becomes HttpError(5,
                // "x").
                if (response.code == 0) {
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
                // The error is rewrapped so that it fits the Results<LocationBean> return type.
                Results.Error(results.error)
            }
        }
    }

    /**
     * Works like getLocation, but calls the accelerate endpoint and yields an AccelerateBean on
     * success.
     */
    suspend fun getAccelerate(token: String?, request: AccelerateRequest): Results<AccelerateBean> {
        val results = processResponse {
            val bearer = token?.let {
                "Bearer $it"
            }
            val body = Gson().toJson(request).toRequestBody("application/json".toMediaTypeOrNull())
            api.getAccelerate(bearer, body)
        }
        return when(results) {
            is Results.Success -> {
                val response = results.result
                if (response.code == 0) {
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
                Results.Error(results.error)
            }
        }
    }
}
