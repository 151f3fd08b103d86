/*
 * When run, replaces liveData's model with a copy whose first property is 2; it assigns value
 * directly, so it must run on the main thread.
 */
package com.garrolin.router.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garrolin.router.model.WebsocketConnectModel

class ConnectWebsocketPostRunnable(
        private val liveData: MutableLiveData<WebsocketConnectModel>
) : Runnable {

    override fun run() {
        liveData.value?.let {
            it.copy(2).also { model -> liveData.value = model }
        } ?: throw NullPointerException("MutableLiveData<${WebsocketConnectModel::class.java}> not contain value.")
    }

}
