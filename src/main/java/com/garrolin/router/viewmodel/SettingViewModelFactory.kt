/*
 * Builds a SettingViewModel for the lifecycle framework, wiring a repository from a local source
 * over the app's private preferences file and a remote source over the micro-service API. Any
 * other requested class is rejected with IllegalArgumentException.
 */
package com.garrolin.router.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import com.garrolin.router.App
import com.garrolin.router.http.HttpService
import com.garrolin.router.repository.SettingRepository
import com.garrolin.router.source.local.SettingLocalDataSource
import com.garrolin.router.source.remote.SettingRemoteDataSource

class SettingViewModelFactory : IViewModelFactory<SettingViewModel> {
    @Suppress("UNCHECKED_CAST")
    override fun <VM : ViewModel> create(modelClass: Class<VM>): VM {
        // isAssignableFrom also accepts supertypes such as ViewModel, which SettingViewModel
        // satisfies, so the unchecked cast holds.
        if (modelClass.isAssignableFrom(SettingViewModel::class.java)) {
            val sp = App.instance
                .getSharedPreferences("COM_GARROLIN_ROUTER_ACCELERATOR_SP", Context.MODE_PRIVATE)
            val microApi = HttpService.getMicroServiceApi()

            val settingLocalDataSource = SettingLocalDataSource(sp)
            val settingRemoteDataSource = SettingRemoteDataSource(microApi)

            val settingRepository =
                SettingRepository(settingLocalDataSource, settingRemoteDataSource)
            return SettingViewModel(settingRepository) as VM
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
