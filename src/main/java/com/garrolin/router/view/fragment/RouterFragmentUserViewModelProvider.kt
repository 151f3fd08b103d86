/*
 * Returns the application-scoped UserViewModel, created once by UserViewModelFactory, so every
 * screen reads the same user. Both casts must succeed, or a ClassCastException is thrown at
 * runtime.
 */
package com.garrolin.router.view.fragment

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.garrolin.router.App
import com.garrolin.router.viewmodel.IViewModelFactory
import com.garrolin.router.viewmodel.UserViewModel
import com.garrolin.router.viewmodel.UserViewModelFactory

internal object RouterFragmentUserViewModelProvider : () -> UserViewModel {

    override fun invoke(): UserViewModel {
        val factory: IViewModelFactory<UserViewModel> = UserViewModelFactory()
        return ViewModelProvider(App.instance as ViewModelStoreOwner, factory as ViewModelProvider.Factory)
            .get(UserViewModel::class.java)
    }
}
