/*
 * Builds a ConfigViewModel by wiring a ConfigRepository from a local source over the app's private
 * shared preferences and a remote source over the config service API; any other requested class is
 * refused.
 */
package com.garrolin.router.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import com.garrolin.router.App
import com.garrolin.router.http.HttpService
import com.garrolin.router.repository.ConfigRepository
import com.garrolin.router.source.local.ConfigLocalDataSource
import com.garrolin.router.source.remote.ConfigRemoteDataSource

class ConfigViewModelFactory : IViewModelFactory<ConfigViewModel> {
    override fun <VM : ViewModel> create(modelClass: Class<VM>): VM {
        // Passes when the requested class is ConfigViewModel or one of its supertypes, such as
        // ViewModel itself.
        if (modelClass.isAssignableFrom(ConfigViewModel::class.java)) {
            val sharedPreferences =
                App.instance.getSharedPreferences("COM_GARROLIN_ROUTER_ACCELERATOR_SP", Context.MODE_PRIVATE)
            val configServiceApi = HttpService.getConfigServiceApi()
            val configLocalDataSource = ConfigLocalDataSource(sharedPreferences)
            val configRemoteDataSource = ConfigRemoteDataSource(configServiceApi)
            val configRepository = ConfigRepository(configLocalDataSource, configRemoteDataSource)
            return ConfigViewModel(configRepository) as VM
        }
        // Reached for any class that ConfigViewModel cannot be assigned to.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
