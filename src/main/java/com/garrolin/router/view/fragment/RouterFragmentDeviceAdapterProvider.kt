/*
 * Each call returns a new, empty PluginDeviceAdapter; nothing is cached between calls.
 */
package com.garrolin.router.view.fragment

import com.garrolin.router.view.adapter.PluginDeviceAdapter

internal object RouterFragmentDeviceAdapterProvider : () -> PluginDeviceAdapter {

    override fun invoke(): PluginDeviceAdapter {
        return PluginDeviceAdapter()
    }
}
