/*
 * Shares one ViewModelStore among several lifecycle owners and clears it when the last registered
 * owner is destroyed. The store is made lazily on first access, and register observes each owner
 * once, ignoring duplicates.
 */
package com.garrolin.router.viewmodel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ShareViewModelStore: ViewModelStoreOwner {
    private var vmStore: ViewModelStore? = null
    private val bindTargets = ArrayList<LifecycleOwner>()

    fun register(host: LifecycleOwner) {
        if (!bindTargets.contains(host)) {
            bindTargets.add(host)
            host.lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        // The observer removes itself on destroy, so each owner triggers this
                        // cleanup at most once.
                        host.lifecycle.removeObserver(this)
                        bindTargets.remove(host)
                        // Clearing depends on finding this instance as a value in shareStores; if
                        // no entry matches, the store is neither cleared nor removed.
                        if (bindTargets.isEmpty()) {
                            shareStores.entries.firstOrNull { it.value == this@ShareViewModelStore }?.run {
                                vmStore?.clear()
                                shareStores.remove(key)
                            }
                        }
                    }
                }

            })
        }
    }

    override val viewModelStore: ViewModelStore
        get() {
            if (vmStore == null) {
                vmStore = ViewModelStore()
            }
            return vmStore!!
        }
}
