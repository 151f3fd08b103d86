/*
 * Runs an in-app update in three stages: fetching version info, downloading the package and
 * preparing an install intent. Each stage has its own LiveData holding an immutable model, and
 * every change replaces that model with a copy. Each public method returns early while its stage's
 * state is 2, sets the state to 2 and then works on the IO dispatcher. A CoroutineExceptionHandler
 * turns any thrown error into state -1 with the throwable, and success sets state 1. The caller
 * passes the results of one stage, the download url and the file path, into the next stage.
 */
package com.garrolin.router.viewmodel

import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garrolin.router.App
import com.garrolin.router.error.ErrorEntity
import com.garrolin.router.handler.DownloadHandler
import com.garrolin.router.http.Results
import com.garrolin.router.http.request.VersionRequest
import com.garrolin.router.model.VersionDownloadModel
import com.garrolin.router.model.VersionInstallModel
import com.garrolin.router.model.VersionModel
import com.garrolin.router.repository.VersionRepository
import com.garrolin.router.util.FileUtil
import com.garrolin.router.util.KLog
import java.io.File
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Replaces the current value on the main thread; from any other thread the update is posted there.
 */
private inline fun <reified T> MutableLiveData<T>.postModel(crossinline block: (T) -> T) {
    // On the main thread the new model is set synchronously, so the next read of value, such as a
    // caller's state == 2 check, already sees it.
    if (Thread.currentThread() == Looper.getMainLooper().thread) {
        // The backing LiveData fields are all created with an initial model, so a null here means
        // the value was cleared elsewhere.
        val model = value ?: throw NullPointerException("MutableLiveData<${T::class.java}> not contain value.")
        value = block(model)
    } else {
        // The block reads value when the posted runnable runs, not when it is posted, so
        // successive posts apply in order, each to the previous result.
        Handler(Looper.getMainLooper()).post {
            val model = value ?: throw NullPointerException("MutableLiveData<${T::class.java}> not contain value.")
            value = block(model)
        }
    }
}

/**
 * State codes used across the three models: 2 in progress, 1 succeeded, -1 failed.
 */
class VersionViewModel(private val repository: VersionRepository) : BaseViewModel() {
    /**
     * [VersionModel] -> LiveData
     */
    private val _versionLiveData = MutableLiveData(VersionModel.initial())
    val versionLiveData: LiveData<VersionModel> = _versionLiveData

    /**
     * [VersionDownloadModel] -> LiveData
     */
    private val _versionDownloadLiveData = MutableLiveData(VersionDownloadModel.initial())
    val versionDownloadLiveData: LiveData<VersionDownloadModel> = _versionDownloadLiveData

    /**
     * [VersionInstallModel] -> LiveData
     */
    private val _versionInstallLiveData = MutableLiveData(VersionInstallModel.initial())
    val versionInstallLiveData: LiveData<VersionInstallModel> = _versionInstallLiveData


    fun getVersion() {
        // Catches both thrown exceptions and the rethrown Results.Error below, recording them as
        // state -1.
        val errorHandler = CoroutineExceptionHandler { _, throwable ->
            KLog.i("更新版本", "获取更新版本——失败：$throwable")
            _versionLiveData.postModel { it.copy(state = -1, error = throwable) }
        }
        // Stops a second fetch while one is already marked running; a finished or failed fetch can
        // be retried.
        if (_versionLiveData.value?.state == 2) {
            KLog.i("更新版本", "获取更新版本——执行中")
            return
        } else {
            KLog.i("更新版本", "获取更新版本——开始")
            _versionLiveData.postModel { it.copy(state = 2) }
        }
        viewModelScope.launch(Dispatchers.IO + errorHandler) {
            val request = VersionRequest("3.5.1", 308311739)
            // An Error result is rethrown so that failures are reported only through errorHandler.
            when (val result = repository.getVersion(request)) {
                is Results.Success -> {
                    val data = result.result
                    KLog.i("更新版本", "获取更新版本——成功：$data")
                    _versionLiveData.postModel { it.copy(state = 1, data = data) }
                }
                is Results.Error -> throw result.error
            }
        }
    }

    fun downloadVersion(url: String?) {
        val errorHandler = CoroutineExceptionHandler { _, throwable ->
            KLog.i("更新版本", "下载更新版本——失败：$throwable")
            _versionDownloadLiveData.postModel { it.copy(state = -1, error = throwable) }
        }
        // Unlike the other two stages, the start is logged by the listener's onStart, not here.
        if (_versionDownloadLiveData.value?.state == 2) {
            KLog.i("更新版本", "下载更新版本——执行中")
            return
        }
        _versionDownloadLiveData.postModel { it.copy(state = 2) }
        viewModelScope.launch(Dispatchers.IO + errorHandler) {
            // The url is checked inside the coroutine, so a null or empty url reaches errorHandler
            // and ends as state -1 instead of leaving state at 2.
            if (url.isNullOrEmpty()) throw ErrorEntity.NULL_DOWNLOAD_URL.error
            // Callbacks may arrive on any thread, and postModel moves each update to the main
            // thread.
            val downloadListener = object : DownloadHandler.DownloadListener {
                override fun onStart() {
                    KLog.i("更新版本", "下载更新版本——开始")
                    _versionDownloadLiveData.postModel {
                        it.copy(
                            state = 2,
                            progress = 0,
                        )
                    }
                }

                // Progress is passed through unchanged, and state stays 2 until onFinish or onFail
                // runs.
                override fun onProgress(progress: Int) {
                    _versionDownloadLiveData.postModel {
                        it.copy(
                            state = 2,
                            progress = progress,
                        )
                    }
                }

                override fun onFinish(path: String) {
                    KLog.i("更新版本", "下载更新版本——成功：$path")
                    _versionDownloadLiveData.postModel { it.copy(state = 1, path = path) }
                }

                // Download failures reported through the listener set state -1 directly, without
                // throwing.
                override fun onFail(e: Throwable) {
                    KLog.i("更新版本", "下载更新版本——失败：$e")
                    _versionDownloadLiveData.postModel { it.copy(state = -1, error = e) }
                }
            }
            // Every download targets the same relative cache path.
            val path =
                FileUtil.getCachePath(
                    App.getInstance(),
                    "Download/Version/update.apk"
                )
            DownloadHandler.download(url, path, downloadListener)
        }
    }

    fun installVersion(path: String?) {
        val errorHandler = CoroutineExceptionHandler { _, throwable ->
            KLog.i("更新版本", "安装更新版本——失败：$throwable")
            _versionInstallLiveData.postModel { it.copy(state = -1, error = throwable) }
        }
        if (_versionInstallLiveData.value?.state == 2) {
            KLog.i("更新版本", "安装更新版本——执行中")
            return
        } else {
            KLog.i("更新版本", "安装更新版本——开始")
            _versionInstallLiveData.postModel { it.copy(state = 2) }
        }
        viewModelScope.launch(Dispatchers.IO + errorHandler) {
            // A missing path and a path to a missing file both raise the same error.
            if (path.isNullOrEmpty()) throw ErrorEntity.NULL_DOWNLOAD_APK.error
            val file = File(path)
            if (!file.exists()) throw ErrorEntity.NULL_DOWNLOAD_APK.error
            // Without the install-packages permission the stage fails with state -1, before any
            // intent is built.
            if (!App.getInstance().packageManager.canRequestPackageInstalls()) throw ErrorEntity.PERMISSION_INSTALL.error
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            // The content URI authority is the app's package name followed by ".provider".
            val contentUri = FileProvider.getUriForFile(
                App.getInstance(),
                "${App.getInstance().packageName}.provider",
                file
            )
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive")
            // The intent is only handed to observers; this view model never starts the install
            // itself.
            _versionInstallLiveData.postModel { it.copy(state = 1, data = intent) }
        }
    }
}
