/*
 * Main-thread Runnable that replaces the held WebsocketDisconnectModel with a copy carrying state
 * -1 and the error.
 */
package com.garrolin.router.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garrolin.router.http.Results
import com.garrolin.router.model.WebsocketDisconnectModel

internal class DisconnectFailurePost(
    private val liveData: MutableLiveData<WebsocketDisconnectModel>,
    private val results: Results<Any>
) : Runnable {

    override fun run() {
        val model = liveData.value ?: throw NullPointerException("MutableLiveData<${WebsocketDisconnectModel::class.java}> not contain value.")
        // The cast needs results to be a Results.Error; any other Results throws
        // ClassCastException here.
        liveData.value = model.copy(state = -1, error = (results as Results.Error).error)
    }

}
