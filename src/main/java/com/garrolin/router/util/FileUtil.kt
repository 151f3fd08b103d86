/*
 * Provides small file-system helpers: stripping an extension, resolving the app cache directory,
 * and creating or deleting files and directories with a Boolean result instead of an exception.
 */
package com.garrolin.router.util

import android.content.Context
import android.os.Environment
import android.text.TextUtils

import java.io.File
import java.io.IOException

object FileUtil {

    fun getFileNameNoEx(filename: String?): String? {
        if (filename != null) {
            if (filename.isNotEmpty()) {
                // Only the last extension is removed: a.b.log gives a.b, .hidden gives an empty
                // string, and a name with no dot is returned unchanged.
                val dot = filename.lastIndexOf('.')
                return if (dot > -1 && dot < filename.length) {
                    filename.substring(0, dot)
                } else filename
            }
        }
        return filename
    }

    fun getCachePath(context: Context, path: String? = null, external: Boolean = true): String {
        var cachePath: File? = null
        if (external) {
            try {
                cachePath =
                    if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) {
                        context.externalCacheDir
                    } else null
            } catch (e: Exception) {
                // fall back to the internal cache dir below
            }
        }
        // Internal cacheDir is used when external is false, when external storage is neither
        // mounted nor built in, when externalCacheDir is null, or when the check threw.
        cachePath = cachePath ?: context.cacheDir
        val pathResult = cachePath!!.path
        // path is appended as a relative subpath, e.g. Log/Normal gives <cache>/Log/Normal; a null
        // or empty path returns the base directory. No directory is created here.
        return if (!TextUtils.isEmpty(path)) {
            pathResult + File.separator + path
        } else {
            pathResult
        }
    }


    fun createOrExistsFile(file: File?): Boolean {
        if (file == null) return false
        // A directory already at this path yields false; missing parents are created before the
        // file.
        if (file.exists()) return file.isFile
        if (!createOrExistsDir(file.parentFile)) return false
        return try {
            file.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }
    }

    fun createOrExistsDir(file: File?): Boolean {
        return file != null && if (file.exists()) file.isDirectory else file.mkdirs()
    }

    fun deleteFile(file: File?): Boolean {
        // A missing file counts as deleted; a directory is never removed and yields false.
        return file != null && (!file.exists() || file.isFile && file.delete())
    }

    fun isExist(path: String): Boolean {
        return File(path).exists()
    }
}
