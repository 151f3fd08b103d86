/*
 * Sends the register and validate requests to the micro-service API, each as a JSON body, and
 * unwraps the returned envelope. Register requires data to be present, but validate accepts a null
 * payload as success. In both, a nonzero code becomes an HttpError with the server code and
 * message, and failures from processResponse pass through.
 */
package com.garrolin.router.source.remote

import com.google.gson.Gson
import com.garrolin.router.bean.GeetestBean
import com.garrolin.router.error.Errors
import com.garrolin.router.http.IMicroServiceApi
import com.garrolin.router.http.Results
import com.garrolin.router.http.processResponse
import com.garrolin.router.http.request.GeetestRegisterRequest
import com.garrolin.router.http.request.GeetestValidateRequest
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class GeetestRemoteDataSource constructor(private val api: IMicroServiceApi):IRemoteDataSource {
    /**
     * Code 0 with data yields Success(bean), and code 0 with null data yields NullError.
     */
    suspend fun register(request: GeetestRegisterRequest?): Results<GeetestBean> {
        val results = processResponse {
            // A null request is serialized by Gson as the JSON text null.
            val body = Gson().toJson(request).toRequestBody("application/json".toMediaTypeOrNull())
            api.geetestRegister(body)
        }
        return when(results) {
            is Results.Success ->{
                val response = results.result
                if (response.code == 0) {
                    response.data?.let {
                        Results.Success(it)
                    }?: Results.Error(Errors.NullError())
                } else {
                    Results.Error(Errors.HttpError(response.code, response.msg))
                }
            }
            is Results.Error -> {
                Results.Error(results.error)
            }
        }
    }

    /**
     * Unlike register, a null data field with code 0 still returns Success(null).
     */
    suspend fun validate(request: GeetestValidateRequest?): Results<Any?> {
        val results = processResponse {
            val body = Gson().toJson(request).toRequestBody("application/json".toMediaTypeOrNull())
            api.geetestValidate(body)
        }
        return when(results) {
            is Results.Success ->{
                val response = results.result
                if (response.code == 0) {
                    Results.Success(response.data)
                } else {
                    Results.Error(Errors.HttpError(response.code, response.msg))
                }
            }
            is Results.Error -> {
                // The error is rewrapped to fit the Results<Any?> return type.
                Results.Error(results.error)
            }
        }
    }
}
