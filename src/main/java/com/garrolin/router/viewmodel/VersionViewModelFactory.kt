/*
 * Builds a VersionViewModel by wiring a SharedPreferences-backed local source and an HTTP
 * API-backed remote source into a VersionRepository; each call to create makes fresh instances,
 * and other classes are rejected.
 */
package com.garrolin.router.viewmodel

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import com.garrolin.router.App
import com.garrolin.router.http.HttpService
import com.garrolin.router.http.IRouterServiceApi
import com.garrolin.router.repository.VersionRepository
import com.garrolin.router.source.local.VersionLocalDataSource
import com.garrolin.router.source.remote.VersionRemoteDataSource

class VersionViewModelFactory : IViewModelFactory<VersionViewModel> {
    override fun <VM : ViewModel> create(modelClass: Class<VM>): VM {
        // isAssignableFrom passes for VersionViewModel or any supertype of it, so a request for
        // plain ViewModel is accepted too.
        if (modelClass.isAssignableFrom(VersionViewModel::class.java)) {
            val sharedPreferences: SharedPreferences =
                App.Companion.instance.getSharedPreferences("COM_GARROLIN_ROUTER_ACCELERATOR_SP", Context.MODE_PRIVATE)
            val api: IRouterServiceApi = HttpService.getRouterServiceApi()
            val localDataSource = VersionLocalDataSource(sharedPreferences)
            val remoteDataSource = VersionRemoteDataSource(api)
            val versionRepository = VersionRepository(localDataSource, remoteDataSource)
            // The unchecked cast holds because the check above makes VM a supertype of
            // VersionViewModel.
            return (VersionViewModel(versionRepository) as VM)
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

}
