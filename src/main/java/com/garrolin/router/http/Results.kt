/*
 * Models a call outcome as either Success holding a value or Error holding a Throwable, each
 * optionally keeping the response headers. The companion factories cast up to Results<T>, so
 * callers get the sealed type and can match it exhaustively with when.
 */
package com.garrolin.router.http

import okhttp3.Headers

sealed class Results<T>(open val headers: Headers?) {
    data class Success<T>(val result: T, override val headers: Headers? = null) :
        Results<T>(headers)

    data class Error<T>(val error: Throwable, override val headers: Headers? = null) :
        Results<T>(headers)

    companion object {
        fun <T> success(result: T, headers: Headers? = null) =
            Success<T>(result, headers) as Results<T>

        fun <T> error(error: Throwable, headers: Headers? = null) =
            Error<T>(error, headers) as Results<T>
    }
}
