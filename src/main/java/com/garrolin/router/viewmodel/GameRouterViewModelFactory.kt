/*
 * Builds a GameRouterViewModel for the lifecycle framework. It wires a GameRepository to a local
 * source backed by the app's private shared preferences and to a remote source made from two
 * HttpService APIs.
 */
package com.garrolin.router.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import com.garrolin.router.App
import com.garrolin.router.http.HttpService
import com.garrolin.router.repository.GameRepository
import com.garrolin.router.source.local.GameLocalDataSource
import com.garrolin.router.source.remote.GameRemoteDataSource

class GameRouterViewModelFactory : IViewModelFactory<GameRouterViewModel> {

    /*实现的create代码方法*/
    override fun <VM : ViewModel> create(modelClass: Class<VM>): VM {
        // This passes when modelClass is GameRouterViewModel or a supertype of it, so asking for
        // ViewModel::class.java also returns a GameRouterViewModel.
        if (modelClass.isAssignableFrom(GameRouterViewModel::class.java)) {
            return GameRouterViewModel(
                GameRepository(
                    GameLocalDataSource(
                        App.instance.getSharedPreferences(
                            "COM_GARROLIN_ROUTER_ACCELERATOR_SP",
                            Context.MODE_PRIVATE
                        )
                    ), GameRemoteDataSource(
                        HttpService.getRouterServiceApi(),
                        HttpService.getMicroServiceApi()
                    )
                )
            ) as VM
        }

        // Any unrelated class, such as GameSearchViewModel, ends here.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
