/*
 * Builds a LogViewModel by wiring its dependencies by hand: a LogLocalDataSource over the app's
 * private SharedPreferences and a LogRemoteDataSource over the log service API from HttpService
 * are combined into a LogRepository.
 */
package com.garrolin.router.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import com.garrolin.router.App
import com.garrolin.router.http.HttpService
import com.garrolin.router.repository.LogRepository
import com.garrolin.router.source.local.LogLocalDataSource
import com.garrolin.router.source.remote.LogRemoteDataSource

class LogViewModelFactory : IViewModelFactory<LogViewModel> {
    override fun <VM : ViewModel> create(modelClass: Class<VM>): VM {
        // isAssignableFrom accepts LogViewModel or any supertype such as ViewModel; any other
        // class throws.
        if (!modelClass.isAssignableFrom(LogViewModel::class.java)) throw IllegalArgumentException("Unknown ViewModel class")
        val sp = App.instance.getSharedPreferences("COM_GARROLIN_ROUTER_ACCELERATOR_SP", Context.MODE_PRIVATE)
        val api = HttpService.getLogServiceApi()
        val local = LogLocalDataSource(sp)
        val remote = LogRemoteDataSource(api)
        val repository = LogRepository(local, remote)
        @Suppress("UNCHECKED_CAST")
        return LogViewModel(repository) as VM
    }
}
