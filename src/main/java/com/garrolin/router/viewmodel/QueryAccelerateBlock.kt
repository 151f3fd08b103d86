/*
 * Resumes tracking of a running accelerate service, but only when the service is active and a game
 * is given. It first calls startService with an error callback and then registers the view model's
 * listener for this game through queryAccelerate.
 */
package com.garrolin.router.viewmodel

import android.os.Handler
import android.os.Looper
import com.garrolin.router.App
import com.garrolin.router.accelerate.AccelerateManager
import com.garrolin.router.bean.GameBean
import com.garrolin.router.model.AccelerateModel
import com.garrolin.router.util.KLog

/**
 * 查询加速协程任务
 */
internal suspend fun queryAccelerateBlock(game: GameBean?,viewModel: AccelerateViewModel){
    val isStart = AccelerateManager.isServiceActive
    KLog.i("加速数据","查询加速 VPN进程是否存在 -> ${game?.gameId} $isStart")
    if (isStart&&game!=null){
        // The error callback sets the model to -1 with the error. It writes directly on the main
        // thread and posts an AccelerateErrorRunnable otherwise.
        AccelerateManager.startService(App.instance){
            val data = viewModel._accelerateLiveData
            if (Thread.currentThread()== Looper.getMainLooper().thread) {
                val model = data.value ?: throw NullPointerException("MutableLiveData<${AccelerateModel::class.java}> not contain value.")
                data.value = model.copy(-1, it)
            }
            else Handler(Looper.getMainLooper()).post(AccelerateErrorRunnable(data,it))
        }
        AccelerateManager.queryAccelerate(viewModel.onAccelerateListener(game))
    }
}
