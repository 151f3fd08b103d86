/*
 * Builds a GeetestViewModel by wiring a GeetestRepository from local and remote sources, in the
 * same pattern as the game factory, except that the remote source takes only the micro-service
 * API.
 */
package com.garrolin.router.viewmodel

import android.content.Context

import androidx.lifecycle.ViewModel

import com.garrolin.router.App
import com.garrolin.router.http.HttpService
import com.garrolin.router.repository.GeetestRepository
import com.garrolin.router.source.local.GeetestLocalDataSource
import com.garrolin.router.source.remote.GeetestRemoteDataSource

class GeetestViewModelFactory : IViewModelFactory<GeetestViewModel> {
    override fun <VM : ViewModel> create(modelClass: Class<VM>): VM {
        if (modelClass.isAssignableFrom(GeetestViewModel::class.java)) {
            // This is the same private preferences file name the game factory opens, so both local
            // sources are handed one shared preferences store.
            val sp = App.instance.getSharedPreferences("COM_GARROLIN_ROUTER_ACCELERATOR_SP", Context.MODE_PRIVATE)
            val microServiceApi = HttpService.getMicroServiceApi()
            val local = GeetestLocalDataSource(sp)
            val remote = GeetestRemoteDataSource(microServiceApi)
            val repo = GeetestRepository(local, remote)
            return GeetestViewModel(repo) as VM
        }
        throw java.lang.IllegalArgumentException("Unknown ViewModel class")
    }
}
