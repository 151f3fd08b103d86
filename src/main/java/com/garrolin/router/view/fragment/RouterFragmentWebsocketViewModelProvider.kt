/*
 * Returns the WebsocketViewModel from the application's ViewModelStore, built by
 * WebsocketViewModelFactory only on the first request, so every fragment sends through the same
 * instance. The casts require App.instance to be a ViewModelStoreOwner and the factory to be a
 * ViewModelProvider.Factory.
 */
package com.garrolin.router.view.fragment

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.garrolin.router.App
import com.garrolin.router.viewmodel.IViewModelFactory
import com.garrolin.router.viewmodel.WebsocketViewModel
import com.garrolin.router.viewmodel.WebsocketViewModelFactory

internal object RouterFragmentWebsocketViewModelProvider : () -> WebsocketViewModel {

    override fun invoke(): WebsocketViewModel {
        val factory: IViewModelFactory<WebsocketViewModel> = WebsocketViewModelFactory()
        return ViewModelProvider(App.instance as ViewModelStoreOwner, factory as ViewModelProvider.Factory)
            .get(WebsocketViewModel::class.java)
    }
}
