/*
 * Calls the login and token-refresh endpoints with Gson-serialized JSON bodies and unwraps the
 * response envelope into a plain Results. A call that processResponse reports as successful still
 * fails unless the envelope code is 0 and its data is non-null. A nonzero code becomes an
 * HttpError carrying the server code and message, and errors from processResponse are passed on.
 */
package com.garrolin.router.source.remote

import com.google.gson.Gson
import com.garrolin.router.bean.TokenBean
import com.garrolin.router.bean.UserBean
import com.garrolin.router.error.Errors
import com.garrolin.router.http.IMicroServiceApi
import com.garrolin.router.http.Results
import com.garrolin.router.http.processResponse
import com.garrolin.router.http.request.LoginRequest
import com.garrolin.router.http.request.TokenRequest
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class LoginRemoteDataSource(
    private val api: IMicroServiceApi
) : IRemoteDataSource {

    suspend fun login(request: LoginRequest): Results<UserBean> {
        val results = processResponse {
            val body = Gson().toJson(request).toRequestBody("application/json".toMediaTypeOrNull())
            api.login(body)
        }
        return when (results) {
            is Results.Success -> {
                if (results.result.code == 0) {
                    // Code 0 with a null data field is turned into a NullError, so callers never
                    // receive a Success holding null.
                    results.result.data?.let { Results.Success(it) }
                        ?: Results.Error(Errors.NullError())
                } else {
                    Results.Error(Errors.HttpError(results.result.code, results.result.msg))
                }
            }
            is Results.Error -> Results.Error(results.error)
        }
    }

    suspend fun refreshToken(token: String?, request: TokenRequest): Results<TokenBean> {
        val results = processResponse {
            // A token of abc becomes the header value "Bearer abc"; without a token, null is
            // passed to the API instead.
            val value = if (token != null) "Bearer $token" else null
            val body = Gson().toJson(request).toRequestBody("application/json".toMediaTypeOrNull())
            api.refreshToken(value, body)
        }
        return when (results) {
            is Results.Success -> {
                if (results.result.code == 0) {
                    results.result.data?.let { Results.Success(it) }
                        ?: Results.Error(Errors.NullError())
                } else {
                    Results.Error(Errors.HttpError(results.result.code, results.result.msg))
                }
            }
            is Results.Error -> Results.Error(results.error)
        }
    }
}
