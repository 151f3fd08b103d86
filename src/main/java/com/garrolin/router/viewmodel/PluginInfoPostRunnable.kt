/*
 * A main-thread task that copies the current plugin info model with state 1 and the given bean. It
 * throws when the LiveData is empty, because there is no model to copy.
 */
package com.garrolin.router.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garrolin.router.bean.PluginInfoBean
import com.garrolin.router.model.PluginInfoModel

class PluginInfoPostRunnable(
    private val data: MutableLiveData<PluginInfoModel>,
    private val bean: PluginInfoBean
): Runnable {

    override fun run() {
        val model = data.value
            ?: throw NullPointerException("MutableLiveData<${PluginInfoModel::class.java}> not contain value.")
        data.value = model.copy(
            state = 1,
            data = bean
        )
    }
}
