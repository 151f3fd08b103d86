/*
 * Returns the application-scoped LoginViewModel, created once by LoginViewModelFactory and shared
 * by every caller of this store. Both casts must hold, or a ClassCastException is thrown.
 */
package com.garrolin.router.view.fragment

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.garrolin.router.App
import com.garrolin.router.viewmodel.IViewModelFactory
import com.garrolin.router.viewmodel.LoginViewModel
import com.garrolin.router.viewmodel.LoginViewModelFactory

internal object RouterFragmentLoginViewModelProvider : () -> LoginViewModel {

    override fun invoke(): LoginViewModel {
        val factory: IViewModelFactory<LoginViewModel> = LoginViewModelFactory()
        return ViewModelProvider(App.instance as ViewModelStoreOwner, factory as ViewModelProvider.Factory)
            .get(LoginViewModel::class.java)
    }
}
