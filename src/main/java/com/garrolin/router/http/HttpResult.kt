/*
 * Turns Retrofit calls into `Results` values, mapping each HTTP outcome to a success or to one of
 * the `Errors` types. A request can be supplied three ways: a suspend lambda returning a
 * `Response`, a `Call` run with `enqueue` and bridged to a suspended coroutine, or a `Call` run
 * with blocking `execute`. The `response`/`call*` variants keep the whole `Response`, while the
 * `process*` variants keep only a non-null body. The `Results` extensions at the end unwrap a
 * result by returning it, returning null, throwing, or passing it to callbacks.
 */
package com.garrolin.router.http

import com.garrolin.router.error.Errors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 处理http响应
 */
suspend fun <T> response(onResponse: suspend CoroutineScope.() -> Response<T>): Results<Response<T>> {
    // `coroutineScope` gives `onResponse` a scope to run in, and anything it throws reaches the
    // catch below. For example, status 401 gives a `TokenError` with the server's message, while
    // 500 gives an `HttpError` with a fixed message.
    return coroutineScope {
        try {
            val response = onResponse()
            if (response.isSuccessful) {
                Results.success(response, response.headers())
            } else {
                val error = if (response.code() == 401)
                    Errors.TokenError(response.code(), response.message())
                else Errors.HttpError(response.code(), "网络请求失败，请稍后再试")
                Results.error(error, response.headers())
            }
        } catch (e: Exception) {
            // Any exception thrown while making the request or reading the response ends here as
            // an `HttpError` with a null code and no headers.
            Results.error(Errors.HttpError(null, "网络请求异常，请稍后再试"))
        }
    }
}

/**
 * 处理call异步请求
 */
suspend fun <T> callEnqueue(onCall: () -> Call<T>): Results<Response<T>> {
    return suspendCancellableCoroutine { continuation ->
        val call = onCall()
        // Cancelling the waiting coroutine also cancels the in-flight Retrofit call.
        continuation.invokeOnCancellation { call.cancel() }
        call.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                if (response.isSuccessful) {
                    // The `isActive` guard stops a callback that arrives after cancellation from
                    // resuming a finished continuation.
                    if (continuation.isActive) {
                        continuation.resume(Results.success(response, response.headers()))
                    }
                } else {
                    if (continuation.isActive) {
                        val error = if (response.code() == 401)
                            Errors.TokenError(response.code(), response.message())
                        else Errors.HttpError(response.code(), "网络请求失败，请稍后再试")
                        // Unlike `response` and `callExecute`, an HTTP failure here is thrown from
                        // the suspension point rather than returned as `Results.error`.
                        continuation.resumeWithException(error)
                    }
                }
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                if (continuation.isActive) {
                    // The original `Throwable` `t` is dropped, so the caller only sees the generic
                    // message.
                    continuation.resumeWithException(Errors.HttpError(null, "网络请求异常，请稍后再试"))
                }
            }
        })
    }
}

/**
 * 处理call同步请求
 */
suspend fun <T> callExecute(onCall: () -> Call<T>): Results<Response<T>> {
    return coroutineScope {
        try {
            // `execute` blocks the current thread until the response arrives, so the caller's
            // dispatcher decides which thread waits.
            val response = onCall().execute()
            if (response.isSuccessful) {
                Results.success(response, response.headers())
            } else {
                val error = if (response.code() == 401)
                    Errors.TokenError(response.code(), response.message())
                else Errors.HttpError(response.code(), "网络请求失败，请稍后再试")
                Results.error(error, response.headers())
            }
        } catch (e: Exception) {
            Results.error(Errors.HttpError(null, "网络请求异常，请稍后再试"))
        }
    }
}

/**
 * 处理http响应body
 */
suspend fun <T> processResponse(onResponse: suspend CoroutineScope.() -> Response<T>): Results<T> {
    return coroutineScope {
        try {
            val response = onResponse()
            if (response.isSuccessful) {
                val data = response.body()
                // A successful response with no body, such as a 204, becomes a `NullError` that
                // keeps the status code and headers.
                if (data != null) {
                    Results.success(data, response.headers())
                } else {
                    Results.error(Errors.NullError(response.code(), "数据返回错误，请稍后再试"), response.headers())
                }
            } else {
                val error = when (response.code()) {
                    // Only this variant treats 304 as well as 401 as a `TokenError`; the other
                    // functions map only 401.
                    304, 401-> Errors.TokenError(response.code(), response.message())
                    else -> Errors.HttpError(response.code(), "网络请求失败，请稍后再试")
                }
                Results.error(error, response.headers())
            }
        } catch (e: Exception) {
            // Only this variant prints the stack trace before replacing the exception with a
            // generic `HttpError`.
            e.printStackTrace()
            Results.error(Errors.HttpError(null, "网络请求异常，请稍后再试"))
        }
    }
}

/**
 * 处理call异步请求
 */
suspend fun <T> processCallEnqueue(onCall: () -> Call<T>): Results<T> {
    return suspendCancellableCoroutine { continuation ->
        onCall().enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                if (response.isSuccessful) {
                    val data = response.body()
                    if (data != null) {
                        if (continuation.isActive) {
                            continuation.resume(Results.success(data, response.headers()))
                        }
                    }
                    // After the resume on the line above, the continuation is no longer active, so
                    // this `NullError` is raised only when the body was null.
                    if (continuation.isActive) {
                        continuation.resumeWithException(
                            Errors.NullError(
                                response.code(),
                                "数据返回错误，请稍后再试"
                            )
                        )
                    }
                } else {
                    if (continuation.isActive) {
                        val error = if (response.code() == 401)
                            Errors.TokenError(response.code(), response.message())
                        else Errors.HttpError(response.code(), "网络请求失败，请稍后再试")
                        continuation.resumeWithException(error)
                    }
                }
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                if (continuation.isActive) {
                    continuation.resumeWithException(Errors.HttpError(null, "网络请求异常，请稍后再试"))
                }
            }
        })
    }
}

/**
 * 处理call同步请求
 */
suspend fun <T> processCallExecute(onCall: () -> Call<T>): Results<T> {
    return coroutineScope {
        try {
            val response = onCall().execute()
            if (response.isSuccessful) {
                val data = response.body()
                if (data != null) {
                    Results.success(data, response.headers())
                } else {
                    Results.error(
                        Errors.NullError(
                            response.code(),
                            "数据返回错误，请稍后再试"
                        ), response.headers()
                    )
                }
            } else {
                val error = if (response.code() == 401)
                    Errors.TokenError(response.code(), response.message())
                else Errors.HttpError(response.code(), "网络请求失败，请稍后再试")
                Results.error(error, response.headers())
            }
        } catch (e: Exception) {
            Results.error(Errors.HttpError(null, "网络请求异常，请稍后再试"))
        }
    }
}

/**
 * Returns the success value, or throws the stored error so the caller's own try/catch handles it.
 */
fun <T> Results<T>.result(): T = when (this) {
    is Results.Success -> result
    is Results.Error -> throw error
}

/**
 * Returns null on error, so a caller cannot tell an error from a success whose value is null.
 */
fun <T> Results<T>.resultNullable(): T? = when (this) {
    is Results.Success -> result
    is Results.Error -> null
}

fun <T> Results<T>.result(onSuccess: (result: T) -> Unit) {
    when (this) {
        is Results.Success -> onSuccess(result)
        is Results.Error -> throw error
    }
}

/**
 * Even with a nullable callback parameter, an error is still thrown rather than passed on as null.
 */
fun <T> Results<T>.resultNullable(onSuccess: (result: T?) -> Unit) {
    when (this) {
        is Results.Success -> onSuccess(result)
        is Results.Error -> throw error
    }
}

/**
 * Neither branch throws here, because the error goes to `onError`.
 */
fun <T> Results<T>.result(onSuccess: (result: T) -> Unit, onError: (error: Throwable) -> Unit) {
    when (this) {
        is Results.Success -> onSuccess(result)
        is Results.Error -> onError(error)
    }
}

fun <T> Results<T>.resultNullable(onSuccess: (result: T?) -> Unit, onError: (error: Throwable) -> Unit) {
    when (this) {
        is Results.Success -> onSuccess(result)
        is Results.Error -> onError(error)
    }
}
