/*
 * Orders PluginDeviceBean items so those with a non-null accelerateInfo come first, since 0 sorts
 * before 1.
 */
package com.garrolin.router.viewmodel

import com.garrolin.router.bean.PluginDeviceBean

class WebsocketViewModelComparator<T> : java.util.Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int {
        // Any argument that is not a PluginDeviceBean, null included, makes the cast throw.
        return compareValues(
                (if ((o1 as PluginDeviceBean).accelerateInfo != null) 0 else 1),
                (if ((o2 as PluginDeviceBean).accelerateInfo != null) 0 else 1)
        )
    }
}
