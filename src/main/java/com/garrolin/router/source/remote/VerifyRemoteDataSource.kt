/*
 * Posts a verification-code request to IMicroServiceApi as Gson JSON and turns the envelope into
 * Results: code 0 is success, other codes become HttpError.
 */
package com.garrolin.router.source.remote

import com.google.gson.Gson
import com.garrolin.router.error.Errors
import com.garrolin.router.http.IMicroServiceApi
import com.garrolin.router.http.Results
import com.garrolin.router.http.processResponse
import com.garrolin.router.http.request.VerifyCodeRequest
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class VerifyRemoteDataSource(private val api: IMicroServiceApi) : IRemoteDataSource {

    suspend fun verifyCode(request: VerifyCodeRequest?): Results<Any?> {
        // No session token is sent, unlike the calls in UserRemoteDataSource.
        return when (val data = processResponse { api.verifyCode(
            Gson().toJson(request).toRequestBody("application/json".toMediaTypeOrNull())) }) {
            is Results.Success -> {
                if (data.result.code == 0) {
                    // Code 0 is success even when data is null.
                    Results.Success(data.result.data)
                } else {
                    Results.Error(Errors.HttpError(data.result.code, data.result.msg))
                }
            }
            is Results.Error -> Results.Error(data.error)
        }
    }

}
