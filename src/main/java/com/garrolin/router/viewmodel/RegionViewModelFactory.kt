/*
 * Builds a RegionViewModel by wiring its dependencies by hand: a RegionLocalDataSource over the
 * app's private SharedPreferences and a RegionRemoteDataSource over HttpService's micro service
 * API are combined into a RegionRepository.
 */
package com.garrolin.router.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import com.garrolin.router.App
import com.garrolin.router.http.HttpService
import com.garrolin.router.repository.RegionRepository
import com.garrolin.router.source.local.RegionLocalDataSource
import com.garrolin.router.source.remote.RegionRemoteDataSource

class RegionViewModelFactory : IViewModelFactory<RegionViewModel> {
    override fun <VM : ViewModel> create(modelClass: Class<VM>): VM {
        // Only RegionViewModel or a supertype of it passes; any other requested class throws
        // IllegalArgumentException.
        if (!modelClass.isAssignableFrom(RegionViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
        val sp = App.instance.getSharedPreferences("COM_GARROLIN_ROUTER_ACCELERATOR_SP", Context.MODE_PRIVATE)
        val api = HttpService.getMicroServiceApi()
        val local = RegionLocalDataSource(sp)
        val remote = RegionRemoteDataSource(api)
        val repository = RegionRepository(local, remote)
        @Suppress("UNCHECKED_CAST")
        return RegionViewModel(repository) as VM
    }
}
