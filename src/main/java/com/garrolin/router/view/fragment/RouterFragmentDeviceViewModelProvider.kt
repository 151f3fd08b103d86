/*
 * Returns the DeviceViewModel held in the application's ViewModelStore. DeviceViewModelFactory
 * builds it only on the first request, and later calls from any screen get that same instance. The
 * casts require App.instance to be a ViewModelStoreOwner and the factory to be a
 * ViewModelProvider.Factory.
 */
package com.garrolin.router.view.fragment

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.garrolin.router.App
import com.garrolin.router.viewmodel.DeviceViewModel
import com.garrolin.router.viewmodel.DeviceViewModelFactory
import com.garrolin.router.viewmodel.IViewModelFactory

internal object RouterFragmentDeviceViewModelProvider : () -> DeviceViewModel {

    override fun invoke(): DeviceViewModel {
        val factory: IViewModelFactory<DeviceViewModel> = DeviceViewModelFactory()
        return ViewModelProvider(App.instance as ViewModelStoreOwner, factory as ViewModelProvider.Factory)
            .get(DeviceViewModel::class.java)
    }
}
