/*
 * Runs a multi-step router binding flow inside one container, starting with
 * RouterBindCheckFragment. Whenever a fragment attaches or the back stack changes, fragmentChange
 * recomputes a progress bar from the number of fragments the manager holds. The bar jumps to full
 * once the last fragment is RouterBindSuccessFragment, which also darkens the install label. Back,
 * from either the system or the toolbar, pops one step at a time, but closes the screen from the
 * success step or the first step.
 */
package com.garrolin.router.view.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.garrolin.router.R
import com.garrolin.router.databinding.ActivityRouterBindBinding
import com.garrolin.router.view.BaseActivity
import com.garrolin.router.view.fragment.RouterBindCheckFragment
import com.garrolin.router.view.fragment.RouterBindSuccessFragment

class RouterBindActivity : BaseActivity() {

    override val binding by lazy { ActivityRouterBindBinding.inflate(layoutInflater) }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        binding.layToolbar.toolbar.setNavigationIcon(R.mipmap.ic_arrow_back)
        binding.layToolbar.toolbar.setBackgroundColor(getColor(R.color.white))
        binding.layToolbar.toolbarTitle.text = getString(R.string.router_title)
        setSupportActionBar(binding.layToolbar.toolbar)
        // Progress equals the fragment count, so with a maximum of 4, two fragments show 2 of 4.
        binding.pbRouter.max = 4
    }

    override fun initData() {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(
            R.id.frame_content,
            RouterBindCheckFragment(),
            RouterBindCheckFragment::class.java.name)
        // The first fragment is not added to the back stack, so popBackStack can never remove it.
        transaction.commit()
    }

    override fun initListener() {

        onBackPressed(isEnabled = true) {
            val fragments = supportFragmentManager.fragments
            // From the success step, back exits instead of returning to an earlier step.
            if (fragments.last() is RouterBindSuccessFragment) {
                finish()
            } else {
                // With more than one fragment, popping returns to the previous step. With only the
                // check fragment left there is nothing to pop, so the activity finishes.
                if (supportFragmentManager.fragments.size > 1) {
                    supportFragmentManager.popBackStack()
                } else {
                    finish()
                }

            }
        }

        // Routing through the dispatcher makes the toolbar arrow share the back logic above.
        binding.layToolbar.toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }

        with(supportFragmentManager) {
            addFragmentOnAttachListener { _, _ ->
                val fragments = fragments
                fragmentChange(fragments)
            }
            addOnBackStackChangedListener {
                val fragments = fragments
                fragmentChange(fragments)
            }
        }
    }

    private fun fragmentChange(fragments: List<Fragment>){
        // For example, three fragments with a non-success last one give progress 3 of 4 and a grey
        // label, while a success fragment on top gives 4 of 4.
        binding.pbRouter.progress = if (fragments.last() is RouterBindSuccessFragment) {
            binding.tvInstall.setTextColor(getColor(R.color.color_333333))
            binding.pbRouter.max
        } else {
            binding.tvInstall.setTextColor(getColor(R.color.color_D2D2D2))
            fragments.size
        }
    }
}
