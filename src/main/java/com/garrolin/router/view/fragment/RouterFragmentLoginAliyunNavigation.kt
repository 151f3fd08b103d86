/*
 * Opens LoginAliyunActivity from the fragment; requireContext throws if the fragment is not
 * attached when this runs.
 */
package com.garrolin.router.view.fragment

import android.content.Intent
import com.garrolin.router.view.activity.LoginAliyunActivity

internal class RouterFragmentLoginAliyunNavigation(private val fragment: RouterFragment) : () -> Unit {

    override fun invoke() {
        fragment.apply {
            startActivity(Intent(requireContext(), LoginAliyunActivity::class.java))
        }
    }
}
