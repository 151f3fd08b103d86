/*
 * Builds an ActivityViewModel whose repository reads local data from the app's shared preferences
 * file, opened with mode 0 (private), and fetches remote data through the micro-service API from
 * HttpService. Any requested class that ActivityViewModel cannot be assigned to is rejected with
 * IllegalArgumentException.
 */
package com.garrolin.router.viewmodel

import androidx.lifecycle.ViewModel
import com.garrolin.router.App
import com.garrolin.router.http.HttpService
import com.garrolin.router.repository.ActivityRepository
import com.garrolin.router.source.local.ActivityLocalDataSource
import com.garrolin.router.source.remote.ActivityRemoteDataSource

class ActivityViewModelFactory : IViewModelFactory<ActivityViewModel> {
    override fun <VM : ViewModel> create(modelClass: Class<VM>): VM {
        // This also accepts requests for a supertype such as ViewModel, because ActivityViewModel
        // is assignable to it.
        if (modelClass.isAssignableFrom(ActivityViewModel::class.java)) {
            val sharedPreferences = App.getInstance().getSharedPreferences("COM_GARROLIN_ROUTER_ACCELERATOR_SP", 0)
            val api = HttpService.getMicroServiceApi()
            @Suppress("UNCHECKED_CAST")
            return ActivityViewModel(ActivityRepository(
                ActivityLocalDataSource(sharedPreferences),
                ActivityRemoteDataSource(api),
            )) as VM
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
