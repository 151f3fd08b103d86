/*
 * Retrofit endpoints that post a RequestBody the caller has already serialized as JSON, for logs
 * and for speed data. Both decode the reply into LogResponse.
 */
package com.garrolin.router.http

import com.garrolin.router.http.response.LogResponse

import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface ILogServiceApi {

    @Headers("Content-Type: application/json")
    @POST("routeraccelerator")
    suspend fun submitLog(@Body request: RequestBody): Response<LogResponse>

    @POST("xy")
    @Headers("Content-Type: application/json")
    suspend fun submitSpeed(@Body request: RequestBody): Response<LogResponse>
}
