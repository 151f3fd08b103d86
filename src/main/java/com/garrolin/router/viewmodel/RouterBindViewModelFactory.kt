/*
 * Builds a RouterBindViewModel by wiring its dependencies by hand: a RouterLocalDataSource over
 * the app's private SharedPreferences and a RouterRemoteDataSource over HttpService's micro
 * service API are combined into a RouterRepository.
 */
package com.garrolin.router.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import com.garrolin.router.App
import com.garrolin.router.http.HttpService
import com.garrolin.router.repository.RouterRepository
import com.garrolin.router.source.local.RouterLocalDataSource
import com.garrolin.router.source.remote.RouterRemoteDataSource

class RouterBindViewModelFactory : IViewModelFactory<RouterBindViewModel> {
    override fun <VM : ViewModel> create(modelClass: Class<VM>): VM {
        if (!modelClass.isAssignableFrom(RouterBindViewModel::class.java)) throw IllegalArgumentException("Unknown ViewModel class")
        val sp = App.instance.getSharedPreferences("COM_GARROLIN_ROUTER_ACCELERATOR_SP", Context.MODE_PRIVATE)
        val api = HttpService.getMicroServiceApi()
        val local = RouterLocalDataSource(sp)
        val remote = RouterRemoteDataSource(api)
        val repository = RouterRepository(local, remote)
        // The unchecked cast holds because the check above admits only RouterBindViewModel or a
        // supertype of it.
        @Suppress("UNCHECKED_CAST")
        return RouterBindViewModel(repository) as VM
    }
}
