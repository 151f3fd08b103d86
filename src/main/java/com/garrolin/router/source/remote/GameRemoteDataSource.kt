/*
 * Wraps the router and micro-service APIs in suspend calls that return Results. The first three
 * calls hand the API call to processResponse and return its result as is. The game-area call also
 * unwraps the response envelope, turning a nonzero code or missing data into an error.
 */
package com.garrolin.router.source.remote

import com.google.gson.Gson
import com.garrolin.router.bean.GameBean
import com.garrolin.router.error.Errors
import com.garrolin.router.http.IMicroServiceApi
import com.garrolin.router.http.IRouterServiceApi
import com.garrolin.router.http.Results
import com.garrolin.router.http.processResponse
import com.garrolin.router.http.request.GameAreaRequest
import com.garrolin.router.http.response.GameAreaListResponse
import com.garrolin.router.http.response.GameSearchConfigResponse
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class GameRemoteDataSource constructor(private val api: IRouterServiceApi, private val apiMicro: IMicroServiceApi):IRemoteDataSource {
    suspend fun getRouterGameList(): Results<List<GameBean>> {
        return processResponse {
            api.getRouterGameList()
        }
    }

    suspend fun getPhoneGameList(): Results<List<GameBean>> {
        return processResponse {
            api.getPhoneGameList()
        }
    }

    suspend fun getSearchGameConfig(modify: String?): Results<GameSearchConfigResponse> {
        return processResponse {
            api.getSearchGameConfig(modify)
        }
    }

    /**
     * Envelope mapping: code 0 with data gives Success(data), and code 0 with null data gives
     * NullError. Any other code, e.g. 401, gives HttpError(401, msg).
     */
    suspend fun getGameAreaList(token: String?, request: GameAreaRequest?): Results<GameAreaListResponse> {
        val results = processResponse {
            // A null token stays null rather than becoming "Bearer null", while "abc" becomes
            // "Bearer abc".
            val paramToken = token?.let { "Bearer $it" }
            // Gson serializes a null request as the JSON text null, so a body is still sent.
            val body = Gson().toJson(request).toRequestBody("application/json".toMediaTypeOrNull())
            apiMicro.getGameAreaList(paramToken, body)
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
                // The error is rewrapped so its type matches Results<GameAreaListResponse> rather
                // than the envelope type.
                Results.Error(results.error)
            }
        }
    }
}
