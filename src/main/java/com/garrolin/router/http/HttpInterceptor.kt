/*
 * Logs each outgoing request and its outcome. It logs the URL, method, headers and a parameter
 * string, then the response. Non-2xx responses other than 304, and IOExceptions, are retried up to
 * maxRetry extra times. intercept resets the shared retryNum and builds the parameter string.
 * responseHandle then calls itself once per retry, so both kinds of failure count against the same
 * limit. Every message goes out through KLog.i under one of three tags.
 */
package com.garrolin.router.http

import com.garrolin.router.util.KLog

import java.io.IOException
import java.net.URLDecoder

import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import okio.Buffer

/**
 * 名称：网络请求拦截器
 */
class HttpInterceptor(private var maxRetry: Int = 0) : Interceptor {
    /**
     * Retries stop once this reaches maxRetry; each request starts again from 0. The default of 0
     * means no retries.
     */
    private var retryNum = 0


    /**
     * retryNum is an instance field, so the lock covers the whole exchange, retries included.
     * Concurrent requests through one interceptor therefore wait for each other.
     */
    @Synchronized
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        retryNum = 0
        val requestParam: String?
        if ("POST" == request.method) {
            requestParam = request.body?.let {
                readRequestParamString(it)
            }

        } else {
            requestParam = request.url.query
        }
        val url = request.url.toString()
        val method = request.method
        val heads = request.headers.toString()
        log(
            TAG_REQUEST,
            """
                ————————发送网络请求，请求开始————————
                请求url：$url
                请求方式：$method
                请求头：${heads.trim()}
                请求参数：$requestParam
                """.trimIndent()
        )
        return responseHandle(chain, request, requestParam)
    }

    @Throws(IOException::class)
    private fun responseHandle(chain: Interceptor.Chain, request: Request, param: String?): Response {
        try {
            // Each retry calls proceed again with the same request object.
            val response: Response = chain.proceed(request)
            if (response.isSuccessful) {
                val body = response.body
                val source = body?.source()
                try {
                    // Buffers the whole body so it can be logged. An IOException while reading is
                    // ignored, and the log then shows whatever was buffered.
                    source?.request(Long.MAX_VALUE)
                } catch (e: IOException) {
                }
                // The buffer is cloned, so reading it for the log leaves the body unread for the
                // caller.
                val result = source?.buffer?.clone()?.readUtf8()
                val _url = response.request.url.toString()
                val _method = response.request.method
                val _heads = response.request.headers.toString()
                log(
                    TAG_RESPONSE,
                    """
                            ————————收到网络响应，请求结束————————
                            请求url：$_url
                            请求方式：$_method
                            请求头：${_heads.trim()}
                            请求参数：$param
                            响应头：${response.headers}
                            响应code：${response.code}
                            响应结果：$result
                            """.trimIndent()
                )
                return response
            } else if (response.code == 304) {
                val _url = response.request.url.toString()
                val _method = response.request.method
                val _heads = response.request.headers.toString()
                log(
                    TAG_RESPONSE,
                    """
                    ————————收到网络响应，请求结束，数据未改变————————
                    请求url：$_url
                    请求方式：$_method
                    请求头：${_heads.trim()}
                    请求参数：$param
                    
                    """.trimIndent()
                )
                return response
            } else {
                // With maxRetry 2, a request is tried at most three times. The failed response is
                // closed before the next proceed.
                if (retryNum < maxRetry) {
                    retryNum++
                    response.close()
                    return responseHandle(chain, request, param)
                } else {
                    log(
                        TAG_ERROR,
                        "————————网络请求失败———————— ${request.method} url：${request.url} 参数：${param} 原因：${response.code}-${response.message}"
                    )
                    // Once retries run out, the last failed response goes back to the caller
                    // unchanged.
                    return response
                }
            }
        } catch (ex: java.io.IOException) {
            // No response exists here, so nothing is closed before retrying.
            if (retryNum < maxRetry) {
                retryNum++
                return responseHandle(chain, request, param)
            } else {
                log(
                    TAG_ERROR,
                    "————————网络请求异常———————— ${request.method} url：${request.url} 参数：${param} 原因：$ex"
                )
                // After the last allowed attempt, the original exception is rethrown.
                throw ex
            }
        }
    }


    companion object {
        private const val TAG_REQUEST = "HTTP_REQUEST_LOG"
        private const val TAG_RESPONSE = "HTTP_RESPONSE_LOG"
        private const val TAG_ERROR = "HTTP_ERROR_LOG"
    }

    @Throws(IOException::class)
    private fun readRequestParamString(requestBody: RequestBody): String {
        var result: String
        // Each part is summarized as name:value for a text part or field:filename for a file part,
        // with commas between parts.
        if (requestBody is MultipartBody) {
            val sb = StringBuilder()
            for (part in requestBody.parts) {
                val body = part.body
                if (sb.isNotEmpty()) {
                    sb.append(",")
                }
                val headers = part.headers
                if (headers != null) {
                    // Only the part's first header is used. Spaces and quotes are stripped, then
                    // it is split on ';'. For example, form-data; name="params" becomes
                    // [form-data, name=params], which has size 2.
                    val value = headers.value(0)
                    //固定格式：内容类型 + 名称 + 文件名
                    //分别：Content-Disposition 类型：form-data;name="参数名";filename="文件名"
                    //Content-Disposition类型：form-data;name="params"
                    val keys = value.replace(" ", "")
                        .replace("\"", "")
                        .split(";")
                    // A header that splits into neither 2 nor 3 pieces adds nothing for that part.
                    when (keys.size) {
                        2 -> {
                            //说明不是文件
                            val paramName = keys[1].split("=")
                            // Only values under 1024 bytes are copied into the log. A
                            // contentLength of -1 (unknown) also passes this check.
                            if (paramName.size > 1 && body.contentLength() < 1024) {
                                val name = paramName[1]
                                val buffer = Buffer()
                                body.writeTo(buffer)
                                val paramValue = buffer.readUtf8()
                                sb.append(name).append(":").append(paramValue)
                            }
                        }
                        // For files, only the field name and file name are logged, such as
                        // field2:1.mp4. The content is never read.
                        3 -> {
                            //说明是文件类型,这里可自定义上传文件格式的处理
                            //Content-Disposition类型：form-data;name="field2";filename="1.mp4"
                            val fileNameParts = keys[1].split("=")
                            val fileName = if (fileNameParts.size > 1) fileNameParts[1] else ""
                            val uploadFileNameParts = keys[2].split("=")
                            val uploadFileName =
                                if (uploadFileNameParts.size > 1) uploadFileNameParts[1] else ""
                            sb.append(fileName).append(":").append(uploadFileName)
                        }
                    }
                }
            }
            result = sb.toString()
        } else {
            //普通类型
            val buffer = Buffer()
            // The body is copied into a separate Buffer, so the request still carries its own body
            // to proceed.
            requestBody.writeTo(buffer)
            result = buffer.readUtf8()
        }
        // URL-decodes the whole result, so "+" becomes a space and %XX escapes are expanded. A body
        // that is not URL-encoded (a bare "%") is logged as it is.
        return try {
            // URL-decoding also applies to multipart summaries and plain JSON bodies.
            URLDecoder.decode(result, "utf-8")
        } catch (e: IllegalArgumentException) {
            result
        }
    }

    /**
     * All three tags are written at info level.
     */
    private fun log(tag: String, msg: String) {
        KLog.i(tag, msg)
    }
}
