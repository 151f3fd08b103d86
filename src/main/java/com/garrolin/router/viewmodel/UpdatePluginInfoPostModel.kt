/*
 * Runnable that republishes the plugin info as a new copy, so observers are notified after its
 * list was edited in place.
 */
package com.garrolin.router.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garrolin.router.model.PluginInfoModel

/**
 * @property data 插件信息。
 */
internal class UpdatePluginInfoPostModel(
    private val data: MutableLiveData<PluginInfoModel>
): Runnable {

    override fun run() {
        val model = data.value ?: throw NullPointerException("MutableLiveData<${PluginInfoModel::class.java}> not contain value.")
        data.value = model.copy()
    }

}
