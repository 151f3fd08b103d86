/*
 * Delegates logout to the fragment's shared LoginViewModel; it takes no arguments.
 */
package com.garrolin.router.view.fragment

internal class RouterFragmentLogout(private val fragment: RouterFragment) : () -> Unit {

    override fun invoke() {
        fragment.apply {
            loginViewModel.logout()
        }
    }
}
