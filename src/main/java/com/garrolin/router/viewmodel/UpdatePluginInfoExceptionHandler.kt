/*
 * Coroutine exception handler that only logs a failed plugin game update; it changes no state, so
 * nothing else signals the failure.
 */
package com.garrolin.router.viewmodel

import com.garrolin.router.util.KLog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class UpdatePluginInfoExceptionHandler(
    key: CoroutineContext.Key<*>
): AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        KLog.i("长连接数据", "更新设备游戏——失败：$exception")
    }

}
