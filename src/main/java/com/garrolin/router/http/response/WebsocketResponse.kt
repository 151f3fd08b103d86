package com.garrolin.router.http.response

import com.google.gson.annotations.SerializedName

/**
 * Base of every plug-in reply carried in WebsocketBaseResponse.data: errCode 0 is success, any
 * other code comes with errMessage.
 */
open class WebsocketResponse {
    @SerializedName("errCode") var errCode: Int = 0
    @SerializedName("errMsg") var errMessage: String? = null
}
