/*
 * Gives each subclass three default sign fields beside the inherited sign.
 */
package com.garrolin.router.http.request

import com.google.gson.annotations.SerializedName

open class SingTypeRequest : SingRequest() {
    @SerializedName("channel_no") var channelNo: String? = "router_app"
    @SerializedName("sign_type") var signType: String? = "md5"
    @SerializedName("sign_ver") var signVer: String? = "1.0"

    /**
     * Sets all three to null; nothing here restores the defaults afterwards.
     */
    open fun clearSignType() {
        channelNo=null
        signType=null
        signVer=null
    }
}
