/*
 * Builds a LoginViewModel by wiring its dependencies by hand: a LoginLocalDataSource over the
 * app's private SharedPreferences and a LoginRemoteDataSource over HttpService's micro service API
 * are combined into a LoginRepository.
 */
package com.garrolin.router.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import com.garrolin.router.App
import com.garrolin.router.http.HttpService
import com.garrolin.router.repository.LoginRepository
import com.garrolin.router.source.local.LoginLocalDataSource
import com.garrolin.router.source.remote.LoginRemoteDataSource

class LoginViewModelFactory : IViewModelFactory<LoginViewModel> {
    override fun <VM : ViewModel> create(modelClass: Class<VM>): VM {
        if (!modelClass.isAssignableFrom(LoginViewModel::class.java)) throw IllegalArgumentException("Unknown ViewModel class")
        val sp = App.instance.getSharedPreferences("COM_GARROLIN_ROUTER_ACCELERATOR_SP", Context.MODE_PRIVATE)
        val api = HttpService.getMicroServiceApi()
        val local = LoginLocalDataSource(sp)
        val remote = LoginRemoteDataSource(api)
        val repository = LoginRepository(local, remote)
        // The unchecked cast holds because the check above admits only LoginViewModel or a
        // supertype of it.
        @Suppress("UNCHECKED_CAST")
        return LoginViewModel(repository) as VM
    }
}
