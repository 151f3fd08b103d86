package com.garrolin.router.http.request

import com.google.gson.annotations.SerializedName

/**
 * 登录：loginType is "verifycode", "password" or "token"; userType "sj", "zf" or "aliyun". The
 * aliyun token travels as JSON in body.
 */
data class LoginRequest(
    @SerializedName("spid") var spId: String,
    @SerializedName("app_id") var appId: String,
    @SerializedName("login_type") var loginType: String,
    @SerializedName("user_type") var userType: String,
    @SerializedName("client_version") var version: String? = null,
    @SerializedName("device_id") var deviceid: String? = null,
    @SerializedName("login_id") var loginname: String? = null,
    @SerializedName("verify_code") var verifycode: String? = null,
    @SerializedName("area_code") var areaCode: String? = null,
    @SerializedName("tmpl_id") var tmplid: String? = null,
    @SerializedName("body") var body: String? = null
) : SingTypeRequest()
