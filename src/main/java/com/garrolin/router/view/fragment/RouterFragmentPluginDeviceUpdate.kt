/*
 * Sends the device's MAC and the given state to the websocket view model, with the user id and
 * related router id, which are null until loaded.
 */
package com.garrolin.router.view.fragment

import com.garrolin.router.bean.PluginDeviceBean

internal class RouterFragmentPluginDeviceUpdate(private val fragment: RouterFragment, private val device: PluginDeviceBean) : (Int) -> Unit {

    override fun invoke(state: Int) {
        fragment.apply {
            websocketViewModel.pluginUpdateDevice(userViewModel.user?.userId,
                routerViewModel.relationRouterLiveData.value?.data?.routerId,
                device.mac, state)
        }
    }
}
