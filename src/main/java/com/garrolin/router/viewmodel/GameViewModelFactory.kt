/*
 * Builds a GameViewModel for the lifecycle ViewModelProvider by wiring a GameRepository from a
 * preferences-backed local source and a remote source that holds two HTTP service APIs.
 */
package com.garrolin.router.viewmodel

import android.content.Context

import androidx.lifecycle.ViewModel

import com.garrolin.router.App
import com.garrolin.router.http.HttpService
import com.garrolin.router.repository.GameRepository
import com.garrolin.router.source.local.GameLocalDataSource
import com.garrolin.router.source.remote.GameRemoteDataSource

class GameViewModelFactory : IViewModelFactory<GameViewModel> {
    override fun <VM : ViewModel> create(modelClass: Class<VM>): VM {
        // isAssignableFrom is true for GameViewModel itself or any supertype such as ViewModel;
        // every other class falls through to the exception.
        if (modelClass.isAssignableFrom(GameViewModel::class.java)) {
            val sp = App.instance.getSharedPreferences("COM_GARROLIN_ROUTER_ACCELERATOR_SP", Context.MODE_PRIVATE)
            val routerServiceApi = HttpService.getRouterServiceApi()
            val microServiceApi = HttpService.getMicroServiceApi()
            val local = GameLocalDataSource(sp)
            val remote = GameRemoteDataSource(routerServiceApi, microServiceApi)
            val repo = GameRepository(local, remote)
            return GameViewModel(repo) as VM
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
