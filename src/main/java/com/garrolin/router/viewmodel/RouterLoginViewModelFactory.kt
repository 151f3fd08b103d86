/*
 * Builds a RouterLoginViewModel whose RouterRepository reads local data from the app's private
 * SharedPreferences and remote data through HttpService's micro-service API. Each create call
 * makes new repository and source objects.
 */
package com.garrolin.router.viewmodel

import android.content.Context

import androidx.lifecycle.ViewModel

import com.garrolin.router.App
import com.garrolin.router.http.HttpService
import com.garrolin.router.repository.RouterRepository
import com.garrolin.router.source.local.RouterLocalDataSource
import com.garrolin.router.source.remote.RouterRemoteDataSource

class RouterLoginViewModelFactory : IViewModelFactory<RouterLoginViewModel> {

    @Suppress("UNCHECKED_CAST")
    override fun <VM : ViewModel> create(modelClass: Class<VM>): VM {
        // Passes for RouterLoginViewModel or any supertype such as ViewModel, which is what lets
        // the unchecked cast below hold.
        if (!modelClass.isAssignableFrom(RouterLoginViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class")
        }

        // Same file name as the other router factories, so all their repositories share stored
        // data.
        val sharedPreferences = App.instance.getSharedPreferences(
            "COM_GARROLIN_ROUTER_ACCELERATOR_SP",
            Context.MODE_PRIVATE
        )
        val microServiceApi = HttpService.getMicroServiceApi()

        return RouterLoginViewModel(
            RouterRepository(
                RouterLocalDataSource(sharedPreferences),
                RouterRemoteDataSource(microServiceApi),
            ),
        ) as VM
    }
}
