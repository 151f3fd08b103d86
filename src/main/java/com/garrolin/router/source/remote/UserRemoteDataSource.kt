/*
 * Calls three user endpoints on IMicroServiceApi, each sending the request as a JSON body built by
 * Gson and the token as a "Bearer " session value. Each wraps the call in processResponse and then
 * unpacks the server envelope. Code 0 counts as success and any other code becomes an HttpError.
 * Failures from processResponse are passed on as they are.
 */
package com.garrolin.router.source.remote

import com.google.gson.Gson
import com.garrolin.router.bean.UserPasswordBean
import com.garrolin.router.bean.VipBean
import com.garrolin.router.error.Errors
import com.garrolin.router.http.IMicroServiceApi
import com.garrolin.router.http.Results
import com.garrolin.router.http.processResponse
import com.garrolin.router.http.request.LogoffUserRequest
import com.garrolin.router.http.request.UserPasswordRequest
import com.garrolin.router.http.request.VipRequest
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class UserRemoteDataSource(private val api: IMicroServiceApi) : IRemoteDataSource {

    suspend fun refreshVip(
        token: String?, request: VipRequest?
    ): Results<VipBean> {
        // A null token sends a null session, not "Bearer null". A null request is serialized by
        // Gson as the JSON literal null.
        return when (val data = processResponse { api.refreshVip(
            session = token?.let { "Bearer $it" },
            body = Gson().toJson(request).toRequestBody("application/json".toMediaTypeOrNull())) }) {
            is Results.Success -> {
                if (data.result.code == 0) {
                    // Code 0 with null data is still reported as NullError, so a Success here
                    // always carries a VipBean.
                    data.result.data?.let { Results.Success(it) } ?: Results.Error(Errors.NullError())
                } else {
                    // The call got a response, but a nonzero envelope code, for example 1001, is
                    // reported as HttpError(1001, msg).
                    Results.Error(Errors.HttpError(data.result.code, data.result.msg))
                }
            }
            is Results.Error -> Results.Error(data.error)
        }
    }

    suspend fun logoffUser(
        token: String?, request: LogoffUserRequest?
    ): Results<Any?> {
        return when (val data = processResponse { api.logoffUser(
            session = token?.let { "Bearer $it" },
            body = Gson().toJson(request).toRequestBody("application/json".toMediaTypeOrNull())) }) {
            is Results.Success -> {
                if (data.result.code == 0) {
                    // Null data is accepted as success here, because the result type is Any?.
                    Results.Success(data.result.data)
                } else {
                    Results.Error(Errors.HttpError(data.result.code, data.result.msg))
                }
            }
            is Results.Error -> Results.Error(data.error)
        }
    }

    suspend fun getUserPassword(
        token: String?, request: UserPasswordRequest?
    ): Results<UserPasswordBean> {
        return when (val data = processResponse { api.getUserPassword(
            session = token?.let { "Bearer $it" },
            body = Gson().toJson(request).toRequestBody("application/json".toMediaTypeOrNull())) }) {
            is Results.Success -> {
                if (data.result.code == 0) {
                    // This follows the same null-data rule as refreshVip, so Success always
                    // carries a UserPasswordBean.
                    data.result.data?.let { Results.Success(it) } ?: Results.Error(Errors.NullError())
                } else {
                    Results.Error(Errors.HttpError(data.result.code, data.result.msg))
                }
            }
            is Results.Error -> Results.Error(data.error)
        }
    }

}
