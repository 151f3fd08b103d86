/*
 * Main-thread Runnable that sets state 2 on a copy of the held WebsocketDisconnectModel, keeping
 * its other fields.
 */
package com.garrolin.router.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garrolin.router.model.WebsocketDisconnectModel

internal class DisconnectStatePost(
    private val liveData: MutableLiveData<WebsocketDisconnectModel>
) : Runnable {

    override fun run() {
        // Throws NullPointerException when the LiveData holds no model yet.
        val model = liveData.value ?: throw NullPointerException("MutableLiveData<${WebsocketDisconnectModel::class.java}> not contain value.")
        liveData.value = model.copy(state = 2)
    }

}
