/*
 * Builds VerifyViewModel with a repository whose local source reads a private SharedPreferences
 * file and whose remote source uses the micro-service HTTP API. Any other requested class is
 * rejected with an exception.
 */
package com.garrolin.router.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import com.garrolin.router.App
import com.garrolin.router.http.HttpService
import com.garrolin.router.repository.VerifyRepository
import com.garrolin.router.source.local.VerifyLocalDataSource
import com.garrolin.router.source.remote.VerifyRemoteDataSource

class VerifyViewModelFactory : IViewModelFactory<VerifyViewModel> {
    @Suppress("UNCHECKED_CAST")
    override fun <VM : ViewModel> create(modelClass: Class<VM>): VM {
        // isAssignableFrom accepts VerifyViewModel or a supertype of it, and in either case the
        // unchecked cast to VM holds.
        return if (modelClass.isAssignableFrom(VerifyViewModel::class.java)) {
            val preferences =
                App.instance.getSharedPreferences("COM_GARROLIN_ROUTER_ACCELERATOR_SP", Context.MODE_PRIVATE)
            val service = HttpService.getMicroServiceApi()
            VerifyViewModel(
                VerifyRepository(
                    VerifyLocalDataSource(preferences),
                    VerifyRemoteDataSource(service)
                )
            ) as VM
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
