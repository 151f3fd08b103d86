/*
 * Fetches game address lists and game lists from the microservice API and turns each envelope
 * reply into a Results value. Each request goes out as a JSON body with an optional bearer token.
 * Both methods share one path: processResponse wraps the call, a Success with code 0 and non-null
 * data becomes Success of that data, and every other case becomes an Error.
 */
package com.garrolin.router.source.remote

import com.google.gson.Gson
import com.garrolin.router.error.Errors
import com.garrolin.router.http.IMicroServiceApi
import com.garrolin.router.http.Results
import com.garrolin.router.http.processResponse
import com.garrolin.router.http.request.GameAddressRequest
import com.garrolin.router.http.request.GameBwgRequest
import com.garrolin.router.http.response.GameAddressListResponse
import com.garrolin.router.http.response.GameBwgListResponse
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class AddressRemoteDataSource(
    private val api: IMicroServiceApi
): IRemoteDataSource {

    suspend fun getGameAddressList(
        token: String?,
        request: GameAddressRequest?
    ): Results<GameAddressListResponse> {
        // A null token sends a null header value rather than a "Bearer" string, because run only
        // executes on a non-null receiver. A new Gson instance serializes the request on every
        // call.
        return when (val result = processResponse { api.getGameAddressList(
            token?.run { "Bearer $this" },
                Gson().toJson(request).toRequestBody("application/json".toMediaTypeOrNull())
            ) }) {
            is Results.Success ->
                result.result.run {
                    // Code 0 marks success, but code 0 with null data still yields NullError
                    // rather than Success.
                    if (code == 0) {
                        data?.let {
                            Results.Success(it)
                        }?: Results.Error(Errors.NullError())
                    } else {
                        // Any nonzero code, for example 500, becomes HttpError carrying that code
                        // and its msg, even though the transport call itself succeeded.
                        Results.Error(Errors.HttpError(code, msg))
                    }
                }
            is Results.Error ->
                Results.Error(result.error)
        }
    }


    suspend fun getGameBwgList(
        token: String?,
        request: GameBwgRequest?
    ): Results<GameBwgListResponse> {
        // Same flow as getGameAddressList; only the endpoint and the response type differ.
        return when(val result = processResponse { api.getGameBwgList(
                token?.run { "Bearer $this" },
                Gson().toJson(request).toRequestBody("application/json".toMediaTypeOrNull())
            ) }) {
            is Results.Success ->
                result.result.run {
                    if (code == 0) {
                        data?.let {
                            Results.Success(it)
                        }?: Results.Error(Errors.NullError())
                    } else {
                        Results.Error(Errors.HttpError(code, msg))
                    }
                }
            is Results.Error ->
                Results.Error(result.error)
        }
    }

}
