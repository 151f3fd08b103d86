/*
 * Runs a router plugin setup through SessionController. downloadPlugin fetches an archive onto the
 * router, and if the first wget command fails it tries a second one. installPlugin unpacks that
 * archive and runs its install script. Each operation keeps a model in LiveData whose state is 2
 * while running, 1 on success, and -1 with the error on failure. A second call is ignored while
 * state is 2. Each remote command becomes a suspend call that resumes from the session callbacks,
 * and during download a timed job feeds 0 to 99 into the progress LiveData.
 */
package com.garrolin.router.viewmodel

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garrolin.router.error.ErrorEntity
import com.garrolin.router.model.RouterPluginDownloadModel
import com.garrolin.router.model.RouterPluginInstallModel
import com.garrolin.router.repository.RouterRepository
import com.garrolin.router.ssh.ExecTaskCallbackHandler
import com.garrolin.router.ssh.SessionController
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * 在主线程上以当前值为基础更新数据，非主线程时切换到主线程执行
 */
private inline fun <reified T> MutableLiveData<T>.postModel(crossinline block: T.() -> T) {
    // On the main thread the block runs at once. Elsewhere it is posted, so the update lands later
    // and builds on whatever value is current then. Both branches throw if the LiveData holds
    // null, which the initial() values used in this class avoid.
    if (Thread.currentThread() == Looper.getMainLooper().thread) {
        val model = value ?: throw NullPointerException("MutableLiveData<${T::class.java}> not contain value.")
        value = model.block()
    } else {
        Handler(Looper.getMainLooper()).post {
            val model = value ?: throw NullPointerException("MutableLiveData<${T::class.java}> not contain value.")
            value = model.block()
        }
    }
}

class RouterPluginViewModel(private val repository: RouterRepository) : RouterViewModel(repository) {

    companion object {
        const val MAX_RELATE_TIMES = 3
        const val PLUGIN_DOWNLOAD =
            "wget -O /tmp/install.tar.gz https://downloads.vendor.example/routerplugin/install.tar.gz && exit"
        const val PLUGIN_DOWNLOAD_BACKUP =
            "/usr/sbin/wget -O /tmp/install.tar.gz https://downloads.vendor.example/routerplugin/install.tar.gz && exit"
        /**
         * Because the steps are joined with &&, the archive and script are removed only if
         * extraction and the script both succeed.
         */
        const val PLUGIN_TAR_INSTALL =
            "tar -zxvf /tmp/install.tar.gz -C /tmp/ && /bin/sh -x /tmp/garrolin_install.sh && rm -f /tmp/install.tar.gz /tmp/garrolin_install.sh && exit"
    }

    /**
     * Shared by downloadPlugin, both exception handlers and cancelPlugin, so any of them can stop
     * the ticker.
     */
    internal var jobProgress: Job? = null

    internal val _downloadPluginLiveData = MutableLiveData(RouterPluginDownloadModel.initial())
    val downloadPluginLiveData: LiveData<RouterPluginDownloadModel> = _downloadPluginLiveData

    internal val _installPluginLiveData = MutableLiveData(RouterPluginInstallModel.initial())
    val installPluginLiveData: LiveData<RouterPluginInstallModel> = _installPluginLiveData

    private val _progressPluginLiveData = MutableLiveData(0)
    val progressPluginLiveData: LiveData<Int> = _progressPluginLiveData

    /**
     * 下载插件
     */
    fun downloadPlugin() {
        // Catches any throwable leaving the launched coroutine, including the error thrown below.
        // It stops progress and stores state -1 with the error through copy's first two
        // parameters.
        val coroutineExceptionHandler = CoroutineExceptionHandler { _, error ->
            Log.i("路由器数据", "下载插件——失败：${error}")
            jobProgress?.cancel()
            _downloadPluginLiveData.postModel {
                copy(-1, error)
            }
        }
        // 判断是否执行中
        if (_downloadPluginLiveData.value?.state == 2) {
            Log.i("路由器数据", "下载插件——执行中")
            return
        }
        // 标记为执行中
        _downloadPluginLiveData.postModel {
            copy(
                state = 2
            )
        }
        // The progress ticker is launched in this coroutine's scope, so it runs as a child of the
        // download work.
        viewModelScope.launch(Dispatchers.IO + coroutineExceptionHandler) {
            // 更新进度步长
            progressPlugin(this)
            // 开始执行
            Log.i("路由器数据", "下载插件——开始")
            var isSuccess = download(PLUGIN_DOWNLOAD)
            // 主命令执行失败，执行备用命令
            if (!isSuccess) {
                Log.i("路由器数据", "下载插件——备用命令")
                isSuccess = download(PLUGIN_DOWNLOAD_BACKUP)
            }
            // Reached only after both commands report failure. The throw goes to
            // coroutineExceptionHandler, not to the caller.
            if (!isSuccess) {
                throw ErrorEntity.ROUTER_PLUGIN_DOWNLOAD.error
            }
            // 执行完成
            Log.i("路由器数据", "下载插件——成功")
            // Success sets state 1 but leaves progress at whatever tick it had reached.
            _downloadPluginLiveData.postModel {
                copy(
                    state = 1
                )
            }
        }
    }

    /**
     * Turns the callback API into a suspend call. It returns true only when the output contains
     * exitStatus=0, and false on failure, null or empty output. The isActive checks stop a late
     * callback from resuming a continuation that is already cancelled or resumed.
     */
    private suspend fun download(cmd: String): Boolean = suspendCancellableCoroutine {
        SessionController.getSessionController().executeCommand(object : ExecTaskCallbackHandler {
            override fun onFail() {
                Log.i("路由器数据", "下载插件——执行命令失败 cmd：${cmd}")
                if (it.isActive) {
                    it.resume(false)
                }
            }

            override fun onComplete(completeString: String?) {
                Log.i("路由器数据", "下载插件——执行命令完成 cmd：$cmd   返回结果：$completeString")
                // For example, output "exitStatus=1" resumes false, so downloadPlugin then tries
                // the backup command.
                if (completeString.isNullOrEmpty() || !completeString.contains("exitStatus=0")) {
                    if (it.isActive) {
                        it.resume(false)
                    }
                } else {
                    if (it.isActive) {
                        it.resume(true)
                    }
                }
            }
        }, cmd, false)
    }

    /**
     * Uses the same state rules as downloadPlugin, but runs one command with no fallback and
     * starts no progress ticker.
     */
    fun installPlugin() {
        val coroutineExceptionHandler = CoroutineExceptionHandler { _, error ->
            Log.i("路由器数据", "安装插件——失败：${error}")
            jobProgress?.cancel()
            _installPluginLiveData.postModel {
                copy(-1, error)
            }
        }
        // 判断是否执行中
        if (_installPluginLiveData.value?.state == 2) {
            Log.i("路由器数据", "安装插件——执行中")
            return
        }
        // 开始执行
        Log.i("路由器数据", "安装插件——开始")
        // 标记为执行中
        _installPluginLiveData.postModel {
            copy(
                state = 2
            )
        }
        viewModelScope.launch(Dispatchers.IO + coroutineExceptionHandler) {
            val isSuccess = install(PLUGIN_TAR_INSTALL)
            if (!isSuccess) {
                throw ErrorEntity.ROUTER_PLUGIN_INSTALL.error
            }
            // 执行完成
            Log.i("路由器数据", "安装插件——成功")
            _installPluginLiveData.postModel {
                copy(
                    state = 1
                )
            }
        }
    }

    private suspend fun install(cmd: String): Boolean = suspendCancellableCoroutine {
        SessionController.getSessionController().executeCommand(object : ExecTaskCallbackHandler {
            override fun onFail() {
                Log.i("路由器数据", "安装插件——执行命令失败 cmd：${cmd}")
                if (it.isActive) {
                    it.resume(false)
                }
            }

            override fun onComplete(completeString: String?) {
                Log.i("路由器数据", "安装插件——执行命令完成 cmd：$cmd   返回结果：$completeString")
                when {
                    // Unlike download, these are exact matches, so only output equal to
                    // exitStatus=0 counts as success. exitStatus=1 or the unsupported-model text
                    // resumes with ROUTER_NOT_SUPPORT. That error is thrown from install and
                    // reaches the handler instead of ROUTER_PLUGIN_INSTALL.
                    completeString == "exitStatus=1" || completeString?.contains("路由器型号不支持") == true -> {
                        if (it.isActive) {
                            it.resumeWithException(ErrorEntity.ROUTER_NOT_SUPPORT.error)
                        }
                    }
                    completeString == "exitStatus=0" -> {
                        if (it.isActive) {
                            it.resume(true)
                        }
                    }
                    else -> {
                        if (it.isActive) {
                            it.resume(false)
                        }
                    }
                }
            }
        }, cmd, false)
    }

    /**
     * 更新进度步长
     */
    private fun progressPlugin(scope: CoroutineScope) {
        // Cancels any earlier ticker so that two jobs never write progress at once.
        jobProgress?.cancel()
        jobProgress = scope.launch(Dispatchers.IO) {
            // The value runs from 0 to 99 and never reaches 100.
            for (i in 0 until 100) {
                if (Thread.currentThread() == Looper.getMainLooper().thread) {
                    _progressPluginLiveData.value = i
                } else {
                    Handler(Looper.getMainLooper()).post {
                        _progressPluginLiveData.value = i
                    }
                }
                when {
                    // Timing example: 85 ticks at 200 ms take 17 s, 10 ticks at 500 ms take 5 s,
                    // and the last 5 ticks at 750 ms take 3.75 s. That is about 25.75 s in all,
                    // slowing near the end.
                    i < 85 -> {
                        delay(200)
                    }
                    i < 95 -> {
                        delay(500)
                    }
                    else -> {
                        delay(750)
                    }
                }
            }
        }
    }

    fun cancelPlugin() {
        // Stops only the progress ticker. The download or install coroutine and its LiveData state
        // stay as they are.
        jobProgress?.cancel()
    }
}
