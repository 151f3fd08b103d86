/*
 * Builds a UserViewModel over local and remote user sources, reading the same preferences file
 * name as SettingViewModelFactory, so both share one preferences store. Other classes are rejected
 * with IllegalArgumentException.
 */
package com.garrolin.router.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import com.garrolin.router.App
import com.garrolin.router.http.HttpService
import com.garrolin.router.repository.UserRepository
import com.garrolin.router.source.local.UserLocalDataSource
import com.garrolin.router.source.remote.UserRemoteDataSource

class UserViewModelFactory : IViewModelFactory<UserViewModel> {
    @Suppress("UNCHECKED_CAST")
    override fun <VM : ViewModel> create(modelClass: Class<VM>): VM {
        if (modelClass.isAssignableFrom(UserViewModel::class.java)) {
            val sp = App.instance
                .getSharedPreferences("COM_GARROLIN_ROUTER_ACCELERATOR_SP", Context.MODE_PRIVATE)
            // Each create call builds fresh data sources and a fresh repository; the factory keeps
            // no state between calls.
            val microApi = HttpService.getMicroServiceApi()

            val userLocalDataSource = UserLocalDataSource(sp)
            val userRemoteDataSource = UserRemoteDataSource(microApi)

            val userRepository =
                UserRepository(userLocalDataSource, userRemoteDataSource)
            return UserViewModel(userRepository) as VM
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
