/*
 * Streams a file from a URL into a local path and reports through a DownloadListener. Each call
 * builds its own Retrofit instance with a single-thread callback executor. Every listener callback
 * therefore runs on that background thread, not the main thread. The executor is shut down once
 * the one callback finishes. writeResponseToDisk unwraps the body, and writeFileFromIS creates the
 * file and copies it in 8192-byte chunks, reporting percent progress.
 */
package com.garrolin.router.handler

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.Executors
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

object DownloadHandler {

    fun download(url: String?, path: String, downloadListener: DownloadListener) {
        val callbackExecutor = Executors.newSingleThreadExecutor()
        Retrofit.Builder()
            .baseUrl("https://www.download.example")
            .callbackExecutor(callbackExecutor)
            .build()
            .create(DownloadService::class.java)
            .download(url)
            .enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(
                    call: Call<ResponseBody?>,
                    response: Response<ResponseBody?>
                ) {
                    // finally stops the executor thread even if writing throws something other
                    // than an IOException.
                    try {
                        writeResponseToDisk(path, response, downloadListener)
                    } finally {
                        callbackExecutor.shutdown()
                    }
                }

                override fun onFailure(call: Call<ResponseBody?>, throwable: Throwable) {
                    try {
                        downloadListener.onFail(throwable)
                    } finally {
                        callbackExecutor.shutdown()
                    }
                }
            })
    }

    /**
     * 将下载的文件写到本地存储
     */
    private fun writeResponseToDisk(
        path: String,
        response: Response<ResponseBody?>?,
        downloadListener: DownloadListener
    ) {
        // A missing body, for example from a non-2xx response, is reported as a failure before any
        // stream is opened.
        val body = response?.body() ?: run {
            downloadListener.onFail(Exception("下载失败"))
            return
        }
        val file = File(path)
        val inputStream = body.byteStream()
        // contentLength is -1 when the size is unknown; the copy loop then reports no progress.
        val totalFileByte = body.contentLength()
        writeFileFromIS(file, inputStream, totalFileByte, downloadListener)
    }

    /**
     * 读取下载文件流
     */
    private fun writeFileFromIS(
        file: File,
        `is`: InputStream,
        totalLength: Long,
        downloadListener: DownloadListener
    ) {
        // 通知下载开始
        downloadListener.onStart()
        // 文件不存在时创建文件及其父级目录
        if (!file.exists()) {
            // If the file cannot be created, onFail is called, the input stream is closed, and
            // onFinish is never reached.
            try {
                val parentFile = file.parentFile
                if (parentFile != null && !parentFile.exists()) {
                    //如果您的App崩溃原因是这里，
                    //请在AndroidManifest.xml中添加文件读写权限
                    parentFile.mkdirs()
                }
                file.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
                downloadListener.onFail(e)
                runCatching { `is`.close() }
                return
            }
        }

        // 已下载字节
        var curBytes = 0L
        val data = ByteArray(BUFFER_SIZE)
        var len = 0
        var os: OutputStream? = null

        try {
            // FileOutputStream without append truncates an existing file, so a repeat download
            // overwrites it.
            os = BufferedOutputStream(FileOutputStream(file))
            // apply stores the read count in len before it is compared with -1.
            while (`is`.read(data, 0, data.size).apply { len = this } != -1) {
                os.write(data, 0, len)
                curBytes += len.toLong()
                if (totalLength > 0) {
                    // Multiplying before dividing keeps integer division from yielding 0, e.g.
                    // 4096 of 16384 bytes gives 409600/16384 = 25; Long arithmetic avoids overflow
                    // on large files.
                    val progress = ((curBytes * 100) / totalLength).toInt() //当前进度
                    downloadListener.onProgress(progress)
                }
            }
            // Reached only when the stream ends without an IOException; an IOException in the loop
            // calls onFail instead.
            downloadListener.onFinish(file.absolutePath)   // 下载完成
        } catch (e: IOException) {
            e.printStackTrace()
            downloadListener.onFail(e)
        } finally {
            // The two streams are closed separately so a failure closing the input still lets the
            // output close and flush its buffered bytes.
            try {
                `is`.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                os?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    private const val BUFFER_SIZE = 8192

    interface DownloadService {
        @Streaming
        @GET
        fun download(@Url url: String?): Call<ResponseBody?>
    }

    interface DownloadListener {
        fun onStart()
        fun onProgress(progress: Int)
        fun onFinish(path: String)
        fun onFail(e: Throwable)
    }

}
