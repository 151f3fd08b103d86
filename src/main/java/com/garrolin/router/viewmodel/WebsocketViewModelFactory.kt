/*
 * Factory that builds WebsocketViewModel with its two repositories: both local data sources share
 * one private SharedPreferences file from the application instance, while the remote sources use
 * the router and micro service APIs from HttpService. Any other requested class makes create
 * throw.
 */
package com.garrolin.router.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import com.garrolin.router.App
import com.garrolin.router.http.HttpService
import com.garrolin.router.repository.GameRepository
import com.garrolin.router.repository.WebsocketRepository
import com.garrolin.router.source.local.GameLocalDataSource
import com.garrolin.router.source.local.WebsocketLocalDataSource
import com.garrolin.router.source.remote.GameRemoteDataSource
import com.garrolin.router.source.remote.WebsocketRemoteDataSource

internal class WebsocketViewModelFactory : IViewModelFactory<WebsocketViewModel> {

    override fun <VM : ViewModel> create(modelClass: Class<VM>): VM {
        // isAssignableFrom passes when modelClass is WebsocketViewModel or one of its supertypes,
        // ViewModel itself included.
        if (modelClass.isAssignableFrom(WebsocketViewModel::class.java)) {
            val sp = App.instance.getSharedPreferences("COM_GARROLIN_ROUTER_ACCELERATOR_SP", Context.MODE_PRIVATE)
            val routerServiceApi = HttpService.getRouterServiceApi()
            val microServiceApi = HttpService.getMicroServiceApi()
            // The unchecked cast holds because the check above ensured VM is a supertype of
            // WebsocketViewModel.
            @Suppress("UNCHECKED_CAST")
            return WebsocketViewModel(
                WebsocketRepository(
                    local = WebsocketLocalDataSource(sp),
                    remote = WebsocketRemoteDataSource
                ),
                GameRepository(
                    local = GameLocalDataSource(sp),
                    remote = GameRemoteDataSource(
                        api = routerServiceApi,
                        apiMicro = microServiceApi
                    )
                )
            ) as VM
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }

}
