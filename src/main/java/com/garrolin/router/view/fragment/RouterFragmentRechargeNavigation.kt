/*
 * Opens WebRechargeActivity from the fragment; requireContext throws if the fragment is detached
 * when this runs.
 */
package com.garrolin.router.view.fragment

import android.content.Intent
import com.garrolin.router.view.activity.WebRechargeActivity

internal class RouterFragmentRechargeNavigation(private val fragment: RouterFragment) : () -> Unit {

    override fun invoke() {
        fragment.apply {
            startActivity(Intent(requireContext(), WebRechargeActivity::class.java))
        }
    }
}
