/*
 * Stores the game for a device in the view model's shared map and, only when the plugin info is in
 * state 1, applies every recorded game to its device list and republishes the model on the main
 * thread.
 */
package com.garrolin.router.viewmodel

import android.os.Handler
import android.os.Looper
import com.garrolin.router.bean.GameBean
import com.garrolin.router.bean.PluginDeviceBean
import com.garrolin.router.error.ErrorEntity
import com.garrolin.router.model.PluginInfoModel

fun WebsocketViewModel.applyPluginInfo(device: PluginDeviceBean?, game: GameBean?) {
    // A null device or game throws before the map changes.
    val pluginDevice = device ?: throw ErrorEntity.NULL_DEVICE.error
    val recordGame = game ?: throw ErrorEntity.NULL_GAME_SERVER.error
    // Keys on the device bean, so later lookups depend on its equals and hashCode.
    WebsocketViewModel.deviceRecordGame[pluginDevice] = recordGame
    val isPluginInfoLiveDataAvailable = WebsocketViewModel._pluginInfoLiveData.value?.state == 1
    if (isPluginInfoLiveDataAvailable) {
        WebsocketViewModel._pluginInfoLiveData.run {
            // The list is edited in place on the main thread before the copy is published.
            if (Thread.currentThread() == Looper.getMainLooper().thread) {
                (value?.data?.deviceInfoList as MutableList<PluginDeviceBean>?)?.replaceAll(::applyRecordGame)
                val model = value ?: throw NullPointerException("MutableLiveData<${PluginInfoModel::class.java}> not contain value.")
                value = model.copy()
            } else {
                Handler(Looper.getMainLooper()).post {
                    (value?.data?.deviceInfoList as MutableList<PluginDeviceBean>?)?.replaceAll(::applyRecordGame)
                    UpdatePluginInfoPostModel(this).run()
                }
            }
        }
    }
}

/**
 * Changes the bean in place and returns it; devices with no entry keep their game.
 */
private fun applyRecordGame(device: PluginDeviceBean): PluginDeviceBean {
    val oldGame = WebsocketViewModel.deviceRecordGame[device]
    if (oldGame != null) device.recordGame = oldGame
    return device
}
