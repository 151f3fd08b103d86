package com.garrolin.router.http.request

import com.google.gson.annotations.SerializedName

/**
 * 阿里云一键登录：the token the one-click SDK gave, sent as LoginRequest.body.
 */
data class LoginAliyunRequest(
    @SerializedName("token") var token: String
)
