/*
 * Main-looper Runnable that replaces the held WebsocketDisconnectModel with a copy whose state is
 * 1.
 */
package com.garrolin.router.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garrolin.router.model.WebsocketDisconnectModel

internal class DisconnectSuccessPost(
    private val liveData: MutableLiveData<WebsocketDisconnectModel>
) : Runnable {

    override fun run() {
        // A seeded value is required; an empty LiveData throws here.
        val model = liveData.value ?: throw NullPointerException("MutableLiveData<${WebsocketDisconnectModel::class.java}> not contain value.")
        liveData.value = model.copy(state = 1)
    }

}
