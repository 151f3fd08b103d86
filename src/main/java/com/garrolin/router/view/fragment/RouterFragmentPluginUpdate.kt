package com.garrolin.router.view.fragment

import com.garrolin.router.model.PluginUpdateCheckModel

internal class RouterFragmentPluginUpdate(private val fragment: RouterFragment, private val model: PluginUpdateCheckModel) : () -> Unit {

    override fun invoke() {
        fragment.apply {
            // Router id comes from the last relation result, so it is null until
            // relationRouterLiveData holds data. The check result is only handed here when it
            // says update == 1, so its data is set.
            websocketViewModel.pluginUpdate(
                userViewModel.user?.userId,
                routerViewModel.relationRouterLiveData.value?.data?.routerId,
                model.data!!.version,
                false
            )
        }
    }
}
