/*
 * Forwards accelerate-manager callbacks for one game into the view model's LiveData fields. Each
 * callback first drops events whose id is not this game's id. It then writes on the main thread,
 * directly if already there and otherwise through a Handler post to the main looper. Status
 * callbacks rebuild the current AccelerateModel through updateModel, while the connect and time
 * callbacks set plain values.
 */
package com.garrolin.router.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.garrolin.router.accelerate.AccelerateManager
import com.garrolin.router.bean.GameBean
import com.garrolin.router.error.Errors
import com.garrolin.router.model.AccelerateModel

/**
 * 加速进程监听
 */
class AccelerateListener internal constructor(private val game: GameBean,
                                              private val viewModel: AccelerateViewModel): AccelerateManager.OnAccelerateListener {

    override fun onStart(id: Int) {
        // Events for any other game id are ignored, so only this game's progress reaches the view
        // model.
        if (game.gameId!=id) return
        viewModel._accelerateLiveData.updateModel { it.copy(2) }
    }

    override fun onStatus(id: Int,status: Int) {
        if (game.gameId!=id) return
        viewModel._accelerateLiveData.updateModel { it.copy(2) }
    }

    override fun onSuccess(id: Int) {
        if (game.gameId!=id) return
        viewModel._accelerateLiveData.updateModel { it.copy(1, data = game) }
    }

    override fun onSwitchConnect(id: Int,connect: Boolean) {
        if (game.gameId!=id) return
        val data = viewModel._accelerateSwitchConnectLiveData
        if (Thread.currentThread()== Looper.getMainLooper().thread) data.value = connect
        else Handler(Looper.getMainLooper()).post { data.value = connect }
    }

    override fun onTime(id: Int,time: Long) {
        if (game.gameId!=id) return
        val data = viewModel._accelerateTimeLiveData
        if (Thread.currentThread()== Looper.getMainLooper().thread) data.value = time
        else Handler(Looper.getMainLooper()).post { data.value = time }
    }

    override fun onStop(id: Int) {
        if (game.gameId!=id) return
        viewModel._accelerateLiveData.updateModel { it.copy(0) }
    }

    override fun onFail(id: Int, code: Int, message: String?) {
        if (game.gameId!=id) return
        // A null message falls back to a text ending in the code; for example, code 5 gives
        // "加速失败，请重试：5".
        viewModel._accelerateLiveData.updateModel { it.copy(-1, Errors.AccelerateError(code,message?:"加速失败，请重试："+code)) }
    }
}

/**
 * 在主线程上以当前值生成新的加速数据，当前值为空时抛出异常
 */
private fun MutableLiveData<AccelerateModel>.updateModel(transform: (AccelerateModel) -> AccelerateModel) {
    // The thread check is needed because LiveData.value may only be set on the main thread. The
    // null check means a model must already be set before any status event arrives.
    if (Thread.currentThread()== Looper.getMainLooper().thread) {
        val model = value ?: throw NullPointerException("MutableLiveData<${AccelerateModel::class.java}> not contain value.")
        value = transform(model)
    } else {
        // The read and the transform happen inside the posted block, so they use the value current
        // when it runs rather than when the callback fired.
        Handler(Looper.getMainLooper()).post {
            val model = value ?: throw NullPointerException("MutableLiveData<${AccelerateModel::class.java}> not contain value.")
            value = transform(model)
        }
    }
}
