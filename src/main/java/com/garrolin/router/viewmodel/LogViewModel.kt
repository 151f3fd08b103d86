/*
 * Ships log messages to the server through LogRepository and keeps an encrypted local copy when
 * sending fails. sendLogMessage posts a message at once; if sendLog returns false, it appends the
 * encrypted text to a timestamped file in the Log/Report cache folder. reportLogFile later walks
 * that folder, decrypts each file with the same KeyUtil.keyLog key and resends it, deleting a file
 * only after a successful send. Both methods run on Dispatchers.IO in viewModelScope, so their
 * work is cancelled with the ViewModel, and each has a handler that discards every exception.
 */
package com.garrolin.router.viewmodel

import android.os.Build
import androidx.lifecycle.viewModelScope
import com.garrolin.router.App
import com.garrolin.router.error.ErrorEntity
import com.garrolin.router.http.request.LogRequest
import com.garrolin.router.repository.LogRepository
import com.garrolin.router.util.CryptUtil
import com.garrolin.router.util.DeviceUtil
import com.garrolin.router.util.FileUtil
import com.garrolin.router.util.KeyUtil
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import java.io.IOException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LogViewModel(val repository: LogRepository) : BaseViewModel(){
    /**
     * Chunk size in bytes, used both for the BufferedInputStream buffer and for the read array in
     * reportLogFile.
     */
    private val bufferSize = 1024
    var userId: String? = null

    /**
     * Uploads every cached log file under [path]; files that were accepted by the server are deleted.
     */
    fun reportLogFile(path: String = "Log/Report") {
        // Swallows every exception from the coroutine, including the NULL_LOG error thrown below,
        // so a missing folder or a failed upload ends the job silently instead of crashing the
        // app.
        val errorHandler = CoroutineExceptionHandler { _, _ -> }
        viewModelScope.launch(Dispatchers.IO + errorHandler) {
            val files = File(FileUtil.getCachePath(App.instance, path))
            // A missing report folder means nothing was cached; throwing ends the coroutine and
            // the handler above discards the error.
            if (!files.exists()) {
                throw ErrorEntity.NULL_LOG.error
            }
            // listFiles() returns null when the path is not a readable directory, and then nothing
            // is sent; an exception on one file stops the loop and leaves the rest for a later
            // call.
            files.listFiles()?.forEach { file ->
                FileInputStream(file).use { fis ->
                    BufferedInputStream(fis, bufferSize).use { bis ->
                        ByteArrayOutputStream().use { baos ->
                            val buffer = ByteArray(bufferSize)
                            var read: Int
                            // Reads until read() returns -1 at end of stream and copies only the
                            // bytes actually read, so a final partial chunk of 300 bytes adds 300,
                            // not 1024.
                            while (bis.read(buffer, 0, bufferSize).also { read = it } != -1) {
                                baos.write(buffer, 0, read)
                            }
                            // Decodes with the platform default charset; the text is what writeLog
                            // stored, which is the encrypted message plus a line break.
                            val text = String(baos.toByteArray())
                            val request =
                                LogRequest(
                                    version = "3.5.1",
                                    system = "Android",
                                    osVersion = Build.VERSION.RELEASE,
                                    deviceId = DeviceUtil.getDeviceId(App.instance),
                                    manufacturer = Build.MANUFACTURER,
                                    deviceModel = Build.MODEL,
                                    userName = repository.user?.loginId,
                                    userId = repository.user?.userId,
                                    message = CryptUtil.decryptLog(text, KeyUtil.keyLog)
                                )
                            // A file is removed only after a successful send, so a failed upload
                            // keeps it for the next reportLogFile call.
                            if (repository.sendLog(request)) {
                                deleteLog(file)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends [message] to the server; if that fails, it is stored encrypted in the report cache.
     */
    fun sendLogMessage(message: String?) {
        // Errors from the request or from writing the fallback file are discarded by this handler.
        val errorHandler = CoroutineExceptionHandler { _, _ -> }
        viewModelScope.launch(Dispatchers.IO + errorHandler) {
            // Null or empty messages are dropped before any request is built.
            if (message.isNullOrEmpty()) return@launch
            val request = LogRequest(
                version = "3.5.1",
                system = "Android",
                osVersion = Build.VERSION.RELEASE,
                deviceId = DeviceUtil.getDeviceId(App.instance),
                manufacturer = Build.MANUFACTURER,
                deviceModel = Build.MODEL,
                userName = repository.user?.loginId,
                userId = repository.user?.userId,
                message = message
            )
            if (!repository.sendLog(request)) {
                // The millisecond timestamp normally gives each failure its own file; two failures
                // in the same millisecond share one file and append to it.
                val file = File(FileUtil.getCachePath(App.instance, "Log/Report"), "report-${System.currentTimeMillis()}.log")
                if (!file.exists()) {
                    // An IOException while creating the folder or file is only printed; writeLog
                    // still runs, and FileWriter creates the file itself if its folder exists.
                    try {
                        file.parentFile?.let {
                            if (!it.exists()) {
                                it.mkdirs()
                            }
                        }
                        file.createNewFile()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
                // Encrypted with KeyUtil.keyLog, the same key reportLogFile uses to decrypt.
                writeLog(file, CryptUtil.encryptLog(message, KeyUtil.keyLog))
            }
        }
    }

    /**
     * Append mode plus a trailing line break keeps earlier entries; use closes the writer even if
     * write throws.
     */
    private fun writeLog(file: File, message: String) {
        FileWriter(file, true).use { writer ->
            writer.write(message)
            writer.appendLine()
        }
    }

    /**
     * The result of delete() is ignored; a file that fails to delete is sent again on the next
     * reportLogFile call.
     */
    private fun deleteLog(file: File) {
        file.delete()
    }
}
