/*
 * Builds a DeviceViewModel whose repository combines a local source backed by private
 * SharedPreferences with a remote source built on the router service API, and rejects every other
 * requested class.
 */
package com.garrolin.router.viewmodel

import android.content.Context
import com.garrolin.router.App
import com.garrolin.router.http.HttpService
import com.garrolin.router.repository.DeviceRepository
import com.garrolin.router.source.local.DeviceLocalDataSource
import com.garrolin.router.source.remote.DeviceRemoteDataSource
import androidx.lifecycle.ViewModel

class DeviceViewModelFactory : IViewModelFactory<DeviceViewModel> {

    override fun <VM : ViewModel> create(modelClass: Class<VM>): VM {
        if (modelClass.isAssignableFrom(DeviceViewModel::class.java)) {
            val repository: DeviceRepository = DeviceRepository(
                DeviceLocalDataSource(
                    App.getInstance()
                        .getSharedPreferences("COM_GARROLIN_ROUTER_ACCELERATOR_SP", Context.MODE_PRIVATE)
                ),
                DeviceRemoteDataSource(HttpService.getRouterServiceApi())
            )
            // The unchecked cast holds because the guard above only passes when modelClass is
            // DeviceViewModel or a supertype of it.
            return DeviceViewModel(repository) as VM
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

}
