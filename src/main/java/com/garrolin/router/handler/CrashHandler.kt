/*
 * Installs a process-wide uncaught-exception handler that writes an encrypted crash report before
 * the app dies. init must run first: it remembers the previous default handler and puts this
 * object in its place. On a crash, device details go into the shared infos map, which later
 * crashes reuse and overwrite key by key. A text report is built from the map and the stack traces
 * and appended to a per-day file in the cache directory. Control then passes to the previous
 * handler, and after a pause the process is killed.
 */
package com.garrolin.router.handler

import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.Process
import android.text.TextUtils
import android.util.Log
import com.garrolin.router.App
import com.garrolin.router.util.CryptUtil
import com.garrolin.router.util.KeyUtil
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import kotlin.system.exitProcess

object CrashHandler : Thread.UncaughtExceptionHandler {
    private const val TAG = "CrashHandler"

    //系统默认的UncaughtException处理类
    private var mDefaultHandler: Thread.UncaughtExceptionHandler? = null
    //用来存储设备信息和异常信息
    private val infos = HashMap<String, String?>()

    /**
     * The previous handler is read before it is replaced, so that uncaughtException can still
     * forward to it.
     */
    fun init() {
        //获取系统默认的UncaughtException处理器
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        //设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    /**
     * The report is saved before forwarding, so it is written whatever the previous handler does
     * next; exitProcess(1) runs only if killProcess returns.
     */
    override fun uncaughtException(thread: Thread, e: Throwable) {
        handleException(e)
        mDefaultHandler?.uncaughtException(thread, e)
        try {
            // This only delays the kill by 3000 ms; an interrupt just cuts the wait short.
            Thread.sleep(3000)
        } catch (e1: InterruptedException) {
        }
        Process.killProcess(Process.myPid())
        exitProcess(1)
    }

    /**
     * 处理异常
     *
     */
    private fun handleException(ex: Throwable) {
        //收集设备信息
        collectDeviceInfo()
        //保存错误报告文件
        saveCrashInfo2File(ex)
    }

    /**
     * 收集设备信息
     */
    private fun collectDeviceInfo() {
        infos["versionName"] = "3.5.1"
        infos["versionCode"] = "30501"
        // Build's declared fields are static, so get(null) reads them without an instance. A field
        // that throws is logged and skipped while the others are still collected, and a null value
        // is stored as the text "null".
        val fields = Build::class.java.declaredFields
        for (field in fields) {
            try {
                field.isAccessible = true
                val name = field.name
                infos.put(name, field?.get(null).toString())
                Log.d(TAG, field.name + " : " + field[null])
            } catch (e: Exception) {
                Log.e(TAG, "an error occured when collect crash info", e)
            }
        }
    }

    /**
     * 保存错误信息到文件中
     */
    private fun saveCrashInfo2File(ex: Throwable) {
        Log.e(TAG, ex.message ?: ex.toString())
        val sb = StringBuffer()
        val calendar = Calendar.getInstance()
        // MONTH is zero-based in Calendar, hence the +1; no field is zero-padded, so 9:07:05
        // appears as 9:7:5.
        val nowTime = calendar.get(Calendar.YEAR).toString() + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH) + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND)
        sb.append("\r\n")
        sb.append("\r\n")
        sb.append("\r\n")
        sb.append("************************************************$nowTime****************************************\r\n")
        sb.append("CrashLog\r\n")
        sb.append("\r\n")
        // HashMap gives no fixed order, so the key=value lines may come out in a different order
        // in each report.
        for ((key, value) in infos) {
            sb.append(key + "=" + value + "\n")
        }

        val writer = StringWriter()
        val printWriter = PrintWriter(writer)
        ex.printStackTrace(printWriter)
        // After the main trace, every exception in the cause chain is printed again as its own
        // trace.
        var cause: Throwable? = ex.cause
        while (cause != null) {
            cause.printStackTrace(printWriter)
            cause = cause.cause
        }
        printWriter.close()
        val result = writer.toString()
        sb.append(result)

        try {
            val timestamp = System.currentTimeMillis()
            // One file is named per day with the pattern yyyy-MM-dd. All crashes on that day land
            // in the same file because the writer below opens it in append mode.
            val time = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(timestamp)
            val exceptionFile = File(getCachePath(App.getInstance(), "Log/Crash"), "$time.log")
            if (!exceptionFile.exists()) {
                // If creating the file fails, the error is swallowed; the writer below may then
                // throw too, and the outer catch drops the report silently.
                try {
                    val parentFile = exceptionFile.parentFile
                    if (parentFile != null && !parentFile.exists()) {
                        //如果您的App崩溃原因是这里，
                        //请在AndroidManifest.xml中添加文件读写权限
                        parentFile.mkdirs()
                    }
                    exceptionFile.createNewFile()
                } catch (e: IOException) {
                }

            }
            // The whole report is encrypted as one string with KeyUtil.keyLog, and each crash
            // appends its own encrypted block.
            FileWriter(exceptionFile, true).use { fos ->
                fos.write(CryptUtil.encryptLog(sb.toString(), KeyUtil.keyLog))
            }
        } catch (e: Exception) {
        }

    }

    /**
     * The external cache is used when storage is mounted or not removable, falling back to the
     * internal cache if that is null or missing. An empty path returns the directory itself. A
     * null context throws here through !!.
     */
    private fun getCachePath(context: Context?, path: String): String {
        var cacheDir: File? = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) {
            context!!.externalCacheDir
        } else {
            null
        }
        // 外部缓存目录不可用时退回内部缓存目录
        if (cacheDir == null || !cacheDir.exists()) {
            cacheDir = context!!.cacheDir
        }
        return if (TextUtils.isEmpty(path)) {
            cacheDir!!.path
        } else {
            cacheDir!!.path + File.separator + path
        }
    }
}
