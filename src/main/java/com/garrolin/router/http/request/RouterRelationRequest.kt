package com.garrolin.router.http.request

import com.google.gson.annotations.SerializedName

/**
 * 获取用户绑定的路由器
 */
data class RouterRelationRequest(
    @SerializedName("userid") var userId: Int
) : SingTypeRequest()
