/*
 * Unwraps a BaseRouterServiceResponse envelope into its payload. Unlike the micro-service helpers,
 * success here is code 1. Any other code becomes an HttpError with the code and msg, and upstream
 * Errors pass through unchanged.
 */
package com.garrolin.router.http.response

import com.garrolin.router.error.Errors
import com.garrolin.router.http.Results

fun <T> Results<BaseRouterServiceResponse<T>>.result(): Results<T> {
    return when (this) {
        is Results.Success -> {
            // A reply with code 0 is an error here, not a success.
            if (result.code == 1) {
                // For null data, result() returns NullError, while resultNullable() returns
                // Success(null).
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

fun <T> Results<BaseRouterServiceResponse<T>>.resultNullable(): Results<T?> {
    return when (this) {
        is Results.Success -> {
            if (result.code == 1) {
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
