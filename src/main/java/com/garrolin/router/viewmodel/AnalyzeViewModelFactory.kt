/*
 * Builds an AnalyzeViewModel whose repository reads local data from the app's shared preferences
 * file, opened with mode 0 (private), and remote data from the HttpService micro-service API.
 * Requests for classes that AnalyzeViewModel cannot be assigned to throw IllegalArgumentException.
 */
package com.garrolin.router.viewmodel

import androidx.lifecycle.ViewModel
import com.garrolin.router.App
import com.garrolin.router.http.HttpService
import com.garrolin.router.repository.AnalyzeRepository
import com.garrolin.router.source.local.AnalyzeLocalDataSource
import com.garrolin.router.source.remote.AnalyzeRemoteDataSource

class AnalyzeViewModelFactory : IViewModelFactory<AnalyzeViewModel> {
    override fun <VM : ViewModel> create(modelClass: Class<VM>): VM {
        if (modelClass.isAssignableFrom(AnalyzeViewModel::class.java)) {
            val sharedPreferences = App.getInstance().getSharedPreferences("COM_GARROLIN_ROUTER_ACCELERATOR_SP", 0)
            val api = HttpService.getMicroServiceApi()
            @Suppress("UNCHECKED_CAST")
            return AnalyzeViewModel(AnalyzeRepository(
                AnalyzeLocalDataSource(sharedPreferences),
                AnalyzeRemoteDataSource(api)
            )) as VM
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
