/*
 * A callback that asks the websocket view model to stop acceleration for one device, passing the
 * current user and the related router data, either of which may be null.
 */
package com.garrolin.router.view.fragment

import com.garrolin.router.bean.PluginDeviceBean

internal class RouterFragmentAccelerateStop(private val fragment: RouterFragment, private val device: PluginDeviceBean) : () -> Unit {

    override fun invoke() {
        fragment.apply {
            websocketViewModel.pluginAccelerateStop(
                userViewModel.user,
                routerViewModel.relationRouterLiveData.value?.data,
                device
            )

        }
    }
}
