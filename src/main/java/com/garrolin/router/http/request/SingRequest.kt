package com.garrolin.router.http.request

import com.garrolin.router.util.CryptUtil
import com.garrolin.router.util.KLog

/**
 * Stores the computed sign on the receiver and returns it, so calls can be chained.
 */
fun <T : SingRequest> T.signData(type: Int, key: String? = null): T {
    sign = CryptUtil.encryptRequest(type, key, this)
    KLog.i("签名数据sign，$sign")
    return this
}
