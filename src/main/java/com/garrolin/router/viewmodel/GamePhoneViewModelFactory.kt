/*
 * Builds a GamePhoneViewModel: it opens a private shared-preferences file, gets two service APIs
 * from HttpService, wraps them in local and remote data sources, joins those in a GameRepository
 * and hands that to the view model.
 */
package com.garrolin.router.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import com.garrolin.router.App
import com.garrolin.router.http.HttpService
import com.garrolin.router.repository.GameRepository
import com.garrolin.router.source.local.GameLocalDataSource
import com.garrolin.router.source.remote.GameRemoteDataSource

/**
 * 游戏数据的ViewModel工厂类
 */
class GamePhoneViewModelFactory : IViewModelFactory<GamePhoneViewModel> {

    override fun <VM : ViewModel> create(modelClass: Class<VM>): VM {
        if (modelClass.isAssignableFrom(GamePhoneViewModel::class.java)) {
            val shared = App.instance.getSharedPreferences(
                "COM_GARROLIN_ROUTER_ACCELERATOR_SP",
                Context.MODE_PRIVATE
            )
            val routerServiceApi = HttpService.getRouterServiceApi()
            val microServiceApi = HttpService.getMicroServiceApi()
            val gameLocalDataSource = GameLocalDataSource(shared)
            val gameRemoteDataSource = GameRemoteDataSource(routerServiceApi, microServiceApi)
            val gameRepository = GameRepository(gameLocalDataSource, gameRemoteDataSource)
            // The unchecked cast holds because the isAssignableFrom check above passed; any other
            // requested class falls through to the exception.
            return GamePhoneViewModel(gameRepository) as VM
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }

}
