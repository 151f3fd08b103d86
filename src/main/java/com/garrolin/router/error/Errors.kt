/*
 * Declares the app's categorised failures as data classes, each carrying an optional code and
 * message. Although nested in the sealed Errors, every variant extends CodeError rather than
 * Errors. As a result none of them is an Errors subtype, and they are caught as CodeError or by
 * their own class. Data-class equality compares code and message.
 */
package com.garrolin.router.error

sealed class Errors : Throwable() {

    /**
     * Both fields default to null, so a variant can be built with no arguments.
     */
    data class DataError(
        override val code: Int? = null,
        override val message: String? = null
    ) : CodeError(code, message)

    data class TimeOutError(
        override val code: Int? = null,
        override val message: String? = null
    ) : CodeError(code, message)

    data class ParamError(
        override val code: Int? = null,
        override val message: String? = null
    ) : CodeError(code, message)

    data class NullError(
        override val code: Int? = null,
        override val message: String? = null
    ) : CodeError(code, message)

    data class HttpError(
        override val code: Int? = null,
        override val message: String? = null
    ) : CodeError(code, message)

    data class TokenError(
        override val code: Int? = null,
        override val message: String? = null
    ) : CodeError(code, message)

    data class TypeError(
        override val code: Int? = null,
        override val message: String? = null
    ) : CodeError(code, message)

    data class AccelerateError(
        override val code: Int? = null,
        override val message: String? = null
    ) : CodeError(code, message)

    data class UserError(
        override val code: Int? = null,
        override val message: String? = null
    ) : CodeError(code, message)

}
