/*
 * Opens WebActivity with the personal center title and a fixed URL, passed as the extras web_title
 * and web_url; requireContext and getString need the fragment to be attached.
 */
package com.garrolin.router.view.fragment

import android.content.Intent
import com.garrolin.router.R
import com.garrolin.router.view.activity.WebActivity

internal class RouterFragmentWebNavigation(private val fragment: RouterFragment) : () -> Unit {

    override fun invoke() {
        fragment.apply {
            val intent = Intent(requireContext(), WebActivity::class.java)
            intent.putExtra("web_title", getString(R.string.personal_center))
            intent.putExtra("web_url", "https://pay.example/")
            startActivity(intent)
        }
    }
}
