/*
 * Names the int codes for the kind of login; TYPE_NULL is -1 and 0 is not among them, so lint
 * flags a plain 0 passed here.
 */
package com.garrolin.router.model

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@IntDef(
    LoginType.TYPE_NULL,
    LoginType.TYPE_PHONE,
    LoginType.TYPE_ACCOUNT,
    LoginType.TYPE_SIGN,
)
@Retention(AnnotationRetention.SOURCE)
annotation class LoginType {
    companion object {
        const val TYPE_NULL = -1
        const val TYPE_PHONE = 1
        const val TYPE_ACCOUNT = 2
        const val TYPE_SIGN = 3
    }
}
