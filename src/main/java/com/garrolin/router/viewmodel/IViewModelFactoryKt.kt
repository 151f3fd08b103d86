/*
 * Extension helpers resolve ViewModels from the caller's own store or from a ShareViewModelStore
 * held in a global map by scope name. The share variants reuse or create the named store, register
 * the calling lifecycle owner with it, then resolve through it, so owners passing one name use one
 * store.
 */
@file:JvmName("IViewModelFactoryKt")

package com.garrolin.router.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

val shareStores = HashMap<String, ShareViewModelStore>()

inline fun <reified VM : ViewModel> ViewModelStoreOwner.provider(factory: IViewModelFactory<VM>): VM {
    return ViewModelProvider(this, factory)[VM::class.java]
}

inline fun <reified VM : ViewModel> ViewModelStoreOwner.providerLazy(factory: IViewModelFactory<VM>): Lazy<VM> {
    // Nothing is created until the Lazy is first read; the store and factory lambdas run only
    // then.
    return ViewModelLazy(VM::class, { this.viewModelStore }, { factory })
}

inline fun <reified VM : ViewModel> LifecycleOwner.shareProvider(scopeName: String, factory: IViewModelFactory<VM>): VM {
    val store = if (shareStores.keys.contains(scopeName)) {
        shareStores[scopeName]!!
    } else {
        val shareStore = ShareViewModelStore()
        shareStores[scopeName] = shareStore
        shareStore
    }
    store.register(this)
    return ViewModelProvider(store.viewModelStore, factory)[VM::class.java]
}

inline fun <reified VM : ViewModel> LifecycleOwner.shareProviderLazy(scopeName: String, factory: IViewModelFactory<VM>): Lazy<VM> {
    val store = if (shareStores.keys.contains(scopeName)) {
        shareStores[scopeName]!!
    } else {
        val shareStore = ShareViewModelStore()
        shareStores[scopeName] = shareStore
        shareStore
    }
    // Registration happens at once, even though the ViewModel is resolved only when the Lazy is
    // first read.
    store.register(this)
    return ViewModelLazy(VM::class, { store.viewModelStore }, { factory })
}
