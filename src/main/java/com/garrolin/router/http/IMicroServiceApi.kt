/*
 * Retrofit interface for the microservice backend. Most calls post a RequestBody the caller has
 * already built as JSON. getNodeSpeed is the exception and sends query parameters on a GET. Every
 * reply decodes into BaseMicroServiceResponse around a typed payload, and Any? marks calls where
 * only the envelope matters. verifyCode, both geetest calls and login send no Authorization
 * header. Every other call takes session as that header, and Retrofit leaves out the header when
 * session is null.
 */
package com.garrolin.router.http

import com.garrolin.router.bean.AccelerateBean
import com.garrolin.router.bean.GeetestBean
import com.garrolin.router.bean.LocationBean
import com.garrolin.router.bean.RouterBean
import com.garrolin.router.bean.TokenBean
import com.garrolin.router.bean.UserBean
import com.garrolin.router.bean.UserPasswordBean
import com.garrolin.router.bean.VipBean
import com.garrolin.router.http.response.ActivityListResponse
import com.garrolin.router.http.response.BaseMicroServiceResponse
import com.garrolin.router.http.response.GameAddressListResponse
import com.garrolin.router.http.response.GameAreaListResponse
import com.garrolin.router.http.response.GameBwgListResponse
import com.garrolin.router.http.response.NodeSpeedResponse

import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface IMicroServiceApi {
    @Headers("Content-Type: application/json")
    @POST("api/basic-message/verifycode/send")
    suspend fun verifyCode(@Body body: RequestBody): Response<BaseMicroServiceResponse<Any?>>

    /**
     * The register call returns a GeetestBean payload. The validate call below returns Any?, so
     * callers can read only the envelope's outcome.
     */
    @Headers("Content-Type: application/json")
    @POST("api/basic-message/geetest/register")
    suspend fun geetestRegister(@Body body: RequestBody): Response<BaseMicroServiceResponse<GeetestBean?>>

    @Headers("Content-Type: application/json")
    @POST("api/basic-message/geetest/validate")
    suspend fun geetestValidate(@Body body: RequestBody): Response<BaseMicroServiceResponse<Any?>>

    /**
     * Returns a UserBean payload and takes no session, because this call is how the client first
     * authenticates.
     */
    @Headers("Content-Type: application/json")
    @POST("api/user-auth/auth/client")
    suspend fun login(@Body body: RequestBody): Response<BaseMicroServiceResponse<UserBean?>>

    /**
     * Sends the current session in the Authorization header and returns a TokenBean payload.
     */
    @Headers("Content-Type: application/json")
    @POST("api/user-auth/token/renewal")
    suspend fun refreshToken(@Header("Authorization") session: String?, @Body body: RequestBody): Response<BaseMicroServiceResponse<TokenBean?>>

    @Headers("Content-Type: application/json")
    @POST("api/user-asset/vip/endtime")
    suspend fun refreshVip(@Header("Authorization") session: String?, @Body body: RequestBody): Response<BaseMicroServiceResponse<VipBean?>>

    @Headers("Content-Type: application/json")
    @POST("api/user-personal-center/user/v2/delete-account")
    suspend fun logoffUser(@Header("Authorization") session: String?, @Body body: RequestBody): Response<BaseMicroServiceResponse<Any?>>

    /**
     * The payload is typed String?, so the node list arrives as text that the caller must parse
     * itself.
     */
    @Headers("Content-Type: application/json")
    @POST("api/boost-tag/query/game/nodelist")
    suspend fun getNodeList(@Header("Authorization") session: String?, @Body body: RequestBody): Response<BaseMicroServiceResponse<String?>>

    /**
     * This GET sends no body, so the Content-Type header has nothing to describe. Retrofit drops
     * query parameters whose value is null, which lets the four defaulted arguments disappear from
     * the URL. For example, getNodeSpeed(s, "abc") requests test-result?gameinfo=abc, and adding
     * line = 2 makes it test-result?gameinfo=abc&line=2.
     */
    @GET("api/speedtest/client/test-result")
    @Headers("Content-Type: application/json")
    suspend fun getNodeSpeed(
        @Header("Authorization") session: String?,
        @Query("gameinfo") gameinfo: String?,
        @Query("test") test: Boolean? = null,
        @Query("area") area: String? = null,
        @Query("line") line: Int? = null
    ): Response<BaseMicroServiceResponse<NodeSpeedResponse?>>

    @Headers("Content-Type: application/json")
    @POST("api/basic-infra/location")
    suspend fun getLocation(@Header("Authorization") session: String?, @Body body: RequestBody): Response<BaseMicroServiceResponse<LocationBean?>>

    @Headers("Content-Type: application/json")
    @POST("api/boost-accelerate/accelerate")
    suspend fun getAccelerate(@Header("Authorization") session: String?, @Body body: RequestBody): Response<BaseMicroServiceResponse<AccelerateBean?>>

    @Headers("Content-Type: application/json")
    @POST("api/activity-push/activity/check-eligibility")
    suspend fun checkActivity(@Header("Authorization") session: String?, @Body body: RequestBody): Response<BaseMicroServiceResponse<ActivityListResponse?>>

    @Headers("Content-Type: application/json")
    @POST("api/activity-push/activity/accept-gift")
    suspend fun acceptActivity(@Header("Authorization") session: String?, @Body body: RequestBody): Response<BaseMicroServiceResponse<Any?>>

    /**
     * Bind and unbind return only the envelope. relationRouter below is the device-auth call that
     * returns a RouterBean payload.
     */
    @Headers("Content-Type: application/json")
    @POST("api/device-auth/control/bind")
    suspend fun bindRouter(@Header("Authorization") session: String?, @Body body: RequestBody): Response<BaseMicroServiceResponse<Any?>>

    @Headers("Content-Type: application/json")
    @POST("api/device-auth/control/unbind")
    suspend fun unbindRouter(@Header("Authorization") session: String?, @Body body: RequestBody): Response<BaseMicroServiceResponse<Any?>>

    @Headers("Content-Type: application/json")
    @POST("api/device-auth/control/relation")
    suspend fun relationRouter(@Header("Authorization") session: String?, @Body body: RequestBody): Response<BaseMicroServiceResponse<RouterBean?>>

    /**
     * Returns a UserPasswordBean payload and needs the session header like the other device-auth
     * calls.
     */
    @Headers("Content-Type: application/json")
    @POST("api/device-auth/control/user-password")
    suspend fun getUserPassword(@Header("Authorization") session: String?, @Body body: RequestBody): Response<BaseMicroServiceResponse<UserPasswordBean?>>

    /**
     * The three boost-game calls share the same pattern, a session header plus a posted body. Each
     * decodes into its own list response type: addresses, bwg list or areas.
     */
    @Headers("Content-Type: application/json")
    @POST("api/boost-game/token/gameip")
    suspend fun getGameAddressList(@Header("Authorization") session: String?, @Body body: RequestBody): Response<BaseMicroServiceResponse<GameAddressListResponse?>>

    @POST("api/boost-game/token/bwglist")
    @Headers("Content-Type: application/json")
    suspend fun getGameBwgList(@Header("Authorization") session: String?, @Body body: RequestBody): Response<BaseMicroServiceResponse<GameBwgListResponse?>>

    @POST("api/boost-game/token/arealist")
    @Headers("Content-Type: application/json")
    suspend fun getGameAreaList(@Header("Authorization") session: String?, @Body body: RequestBody): Response<BaseMicroServiceResponse<GameAreaListResponse?>>

}
