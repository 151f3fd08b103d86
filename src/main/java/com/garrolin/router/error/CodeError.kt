/*
 * Base error carrying an optional numeric code and an optional message.
 */
package com.garrolin.router.error

open class CodeError(open val code: Int?, override val message: String? = null) :
    Error()
