/*
 * Retrofit interface for the router service. Its three GETs download static JSON files and decode
 * them straight into bean lists, with no response envelope around them. getVersion posts a
 * prebuilt body and reads a BaseRouterServiceResponse. getSearchGameConfig sends If-Modified-Since
 * and decodes into GameSearchConfigResponse.
 */
package com.garrolin.router.http

import com.garrolin.router.bean.DeviceBean
import com.garrolin.router.bean.GameBean
import com.garrolin.router.bean.VersionBean
import com.garrolin.router.http.response.BaseRouterServiceResponse
import com.garrolin.router.http.response.GameSearchConfigResponse

import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface IRouterServiceApi {

    @GET("lib/javascript/game-data-client.json")
    suspend fun getRouterGameList(): Response<List<GameBean>>

    @GET("lib/javascript/game-data-client-6.json")
    suspend fun getPhoneGameList(): Response<List<GameBean>>

    @GET("lib/javascript/support-device.json")
    suspend fun getSupportDeviceList(): Response<List<DeviceBean>>

    @Headers("Content-Type: application/json")
    @POST("index.php/user/check-version")
    suspend fun getVersion(@Body body: RequestBody): Response<BaseRouterServiceResponse<VersionBean?>>

    @POST("api/game/search")
    suspend fun getSearchGameConfig(@Header("If-Modified-Since") modify: String?): Response<GameSearchConfigResponse>
}
