/*
 * Retrofit endpoint that fetches the search game config as a raw string; a null modify leaves out
 * the If-Modified-Since header.
 */
package com.garrolin.router.http

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header

interface IConfigServiceApi {

    @GET("tag/search.org.json")
    suspend fun getSearchGameConfig(@Header("If-Modified-Since") modify: String?): Response<String>
}
