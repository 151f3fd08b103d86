/*
 * Builds RouterCheckViewModel with its whole dependency chain: a RouterRepository over a local
 * data source backed by a private SharedPreferences file and a remote data source using the
 * HttpService micro-service API.
 */
package com.garrolin.router.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import com.garrolin.router.App
import com.garrolin.router.http.HttpService
import com.garrolin.router.repository.RouterRepository
import com.garrolin.router.source.local.RouterLocalDataSource
import com.garrolin.router.source.remote.RouterRemoteDataSource

class RouterCheckViewModelFactory : IViewModelFactory<RouterCheckViewModel> {
    override fun <VM : ViewModel> create(modelClass: Class<VM>): VM {
        // Matches when modelClass is RouterCheckViewModel or a supertype of it, which keeps the
        // cast to VM valid; each call builds a fresh repository and data sources.
        if (modelClass.isAssignableFrom(RouterCheckViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return RouterCheckViewModel(
                RouterRepository(
                    RouterLocalDataSource(
                        App.instance.getSharedPreferences(
                            "COM_GARROLIN_ROUTER_ACCELERATOR_SP",
                            Context.MODE_PRIVATE
                        )
                    ),
                    RouterRemoteDataSource(HttpService.getMicroServiceApi())
                )
            ) as VM
        }
        // Reached for any class that RouterCheckViewModel cannot be assigned to.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
