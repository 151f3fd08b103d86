/*
 * Returns the RouterViewModel from the application's ViewModelStore, built by
 * RouterViewModelFactory only on the first request, so relation results are shared across screens.
 * The casts require App.instance to be a ViewModelStoreOwner and the factory to be a
 * ViewModelProvider.Factory.
 */
package com.garrolin.router.view.fragment

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.garrolin.router.App
import com.garrolin.router.viewmodel.IViewModelFactory
import com.garrolin.router.viewmodel.RouterViewModel
import com.garrolin.router.viewmodel.RouterViewModelFactory

internal object RouterFragmentRouterViewModelProvider : () -> RouterViewModel {

    override fun invoke(): RouterViewModel {
        val factory: IViewModelFactory<RouterViewModel> = RouterViewModelFactory()
        return ViewModelProvider(App.instance as ViewModelStoreOwner, factory as ViewModelProvider.Factory)
            .get(RouterViewModel::class.java)
    }
}
