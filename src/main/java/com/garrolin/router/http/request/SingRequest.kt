package com.garrolin.router.http.request

import com.garrolin.router.util.CryptUtil
import com.garrolin.router.util.KLog
import com.google.gson.annotations.SerializedName

/**
 * Base of every signed request: the sign goes out in the JSON beside the fields it was made from
 * (CryptUtil leaves "sign" out when it sorts them).
 */
open class SingRequest {
    @SerializedName("sign") var sign: String? = null
}

/**
 * Stores the computed sign on the receiver and returns it, so calls can be chained.
 */
fun <T : SingRequest> T.signData(type: Int, key: String? = null): T {
    sign = CryptUtil.encryptRequest(type, key, this)
    KLog.i("签名数据sign，$sign")
    return this
}
