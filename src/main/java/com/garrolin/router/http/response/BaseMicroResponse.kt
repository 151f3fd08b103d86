/*
 * Unwraps a BaseMicroServiceResponse envelope into its payload, where code 0 means success. Any
 * other code becomes an HttpError carrying the code and msg. An upstream Error passes through
 * unchanged.
 */
package com.garrolin.router.http.response

import com.garrolin.router.error.Errors
import com.garrolin.router.http.Results

fun <T> Results<BaseMicroServiceResponse<T>>.result(): Results<T> {
    return when (this) {
        is Results.Success -> {
            if (result.code == 0) {
                // With code 0 and null data, result() returns NullError, while resultNullable()
                // below returns Success(null).
                result.data?.let {
                    Results.Success(it)
                } ?: Results.Error(Errors.NullError())
            } else {
                Results.Error(Errors.HttpError(result.code, result.msg))
            }
        }
        is Results.Error -> {
            Results.Error(error)
        }
    }
}

fun <T> Results<BaseMicroServiceResponse<T>>.resultNullable(): Results<T?> {
    return when (this) {
        is Results.Success -> {
            if (result.code == 0) {
                Results.Success(result.data)
            } else {
                Results.Error(Errors.HttpError(result.code, result.msg))
            }
        }
        is Results.Error -> {
            Results.Error(error)
        }
    }
}
