/*
 * Acts as a logging facade: each level method prefixes the tag with XY-. When isDebug is set, it
 * prints to Logcat with the caller's location and forwards the message to a shared LogViewModel.
 * When isWrite is set (the default), it also appends an encrypted line to a per-day file under the
 * cache's Log/Normal directory. deleteLog removes day files older than the saveDays window. File
 * writes and date parsing share one lock.
 */
package com.garrolin.router.util

import android.content.Context
import android.util.Log

import com.garrolin.router.App
import com.garrolin.router.viewmodel.LogViewModel
import com.garrolin.router.viewmodel.LogViewModelFactory

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object KLog {
    private const val TAG = "Log"

    var isDebug: Boolean = false

    /**
     * Created on the first debug log and reused afterwards. App.getInstance() must be a
     * ViewModelStoreOwner, or the cast throws.
     */
    private val logViewModel: LogViewModel by lazy {
        ViewModelProvider(
            App.getInstance() as ViewModelStoreOwner,
            LogViewModelFactory() as ViewModelProvider.Factory
        )
            .get(LogViewModel::class.java)
    }

    /**
     * Names the daily file and parses it back in deleteLog; it is used only while holding the KLog
     * class lock.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    private val dateFormatMsg = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)

    fun i(msg: String) {
        i(TAG, msg)
    }

    fun i(tag: String, msg: String) {
        if (isDebug) {
            showLog("XY-$tag", msg) { t, m -> Log.i(t, m) }
        }
        if (isWrite) {
            writeLog("XY-$tag", msg, "i")
        }
    }

    fun d(msg: String) {
        d(TAG, msg)
    }

    fun d(tag: String, msg: String) {
        if (isDebug) {
            showLog("XY-$tag", msg) { t, m -> Log.d(t, m) }
        }
        if (isWrite) {
            writeLog("XY-$tag", msg, "d")
        }
    }

    fun w(msg: String) {
        w(TAG, msg)
    }

    fun w(tag: String, msg: String) {
        if (isDebug) {
            showLog("XY-$tag", msg) { t, m -> Log.w(t, m) }
        }
        if (isWrite) {
            writeLog("XY-$tag", msg, "w")
        }
    }

    fun e(msg: String) {
        e(TAG, msg)
    }

    fun e(tag: String, msg: String) {
        if (isDebug) {
            showLog("XY-$tag", msg) { t, m -> Log.e(t, m) }
        }
        if (isWrite) {
            writeLog("XY-$tag", msg, "e")
        }
    }

    fun v(msg: String) {
        v(TAG, msg)
    }

    fun v(tag: String, msg: String) {
        if (isDebug) {
            showLog("XY-$tag", msg) { t, m -> Log.v(t, m) }
        }
        if (isWrite) {
            writeLog("XY-$tag", msg, "v")
        }
    }

    private fun showLog(tag: String, msg: String, log: (String, String) -> Unit) {
        val stackTrace = Thread.currentThread().stackTrace
        var index = -1
        for (i in stackTrace.indices) {
            // The first frame named showLog is this method. One frame up is the level method that
            // called it, and two up is that method's caller, whose location is printed.
            if (stackTrace[i].methodName.compareTo("showLog") == 0) {
                index = i + 2
                break
            }
        }
        if (index in 0 until stackTrace.size) {
            val stackTraceElement = stackTrace[index]
            val className = stackTraceElement.className
            val targetClassName = className.substring(className.lastIndexOf(".") + 1).let {
                if (it.contains("$")) it.split("$")[0] else it
            }
            val fileName = stackTraceElement.fileName
            val fileType = fileName.substring(fileName.lastIndexOf("."))
            log(
                tag,
                "(" + targetClassName + fileType + ":" + stackTraceElement.lineNumber + ") " + msg
            )
        } else log(tag, msg)
        // This is reached only when isDebug is true, and the view model receives the bare msg
        // without tag or location.
        logViewModel.sendLogMessage(msg)
    }

    var isWrite = true

    /**
     * Stored in milliseconds, but the setter takes days: saveDays = 3 stores 259200000, and a
     * negative value resets it to seven days (604800000).
     */
    var saveDays = 7 * 24 * 60 * 60 * 1000L
        set(value) {
            field = when {
                value < 0 -> 7 * 24 * 60 * 60 * 1000L
                else -> value * 24 * 60 * 60 * 1000L
            }
        }

    private fun writeLog(tag: String, msg: String, type: String) {
        // javaClass is the KLog class, the same monitor deleteLog takes. Concurrent appends
        // therefore don't interleave, and the SimpleDateFormat instances are used one thread at a
        // time.
        synchronized(javaClass) {
            val file = File(
                FileUtil.getCachePath(
                    App.getInstance() as Context,
                    "Log/Normal"
                ), "${dateFormat.format(System.currentTimeMillis())}.log"
            )
            if (!file.exists()) {
                try {
                    val parentFile = file.parentFile
                    if (parentFile != null) {
                        if (!parentFile.exists()) {
                            parentFile.mkdirs()
                        }
                    }
                    file.createNewFile()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            val logContent = "${dateFormatMsg.format(Date())}：$type $tag $msg\n"
            // Each line is encrypted on its own and appended, so the file holds separately
            // encrypted entries written in the platform default charset.
            FileOutputStream(file, true).use {
                BufferedWriter(OutputStreamWriter(it)).use { writer ->
                    writer.write(CryptUtil.encryptLog(logContent, KeyUtil.keyLog))
                }
            }
        }
    }

    fun deleteLog(saveTimes: Long = saveDays, path: String = "Log/Normal") {
        val dir = File(FileUtil.getCachePath(App.getInstance() as Context, path))
        if (!dir.exists()) return
        val currentTime = System.currentTimeMillis()
        dir.listFiles()?.forEach { file ->
            try {
                // The name parses to local midnight of that day. With the default seven days, a
                // file dated D is deleted once now passes D 00:00 plus 7 days; a saveTimes of 0
                // removes even today's file.
                val date = FileUtil.getFileNameNoEx(file.name)
                    ?.let { synchronized(javaClass) { dateFormat.parse(it) } }
                if (date != null && (currentTime - date.time) > saveTimes) {
                    file.delete()
                }
            } catch (e: ParseException) {
                // skip files whose name is not a date
            }
        }
    }
}
