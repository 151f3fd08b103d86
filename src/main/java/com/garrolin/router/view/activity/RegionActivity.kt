/*
 * Runs a region picker that returns the picked region to the activity that opened it.
 * RegionFragment is added to frame_content once, tagged with its class name. The activity then
 * watches the activity-scoped RegionViewModel for a selection. A non-null selection becomes a
 * RESULT_OK result carrying REGION_CODE and REGION_BITMAP, and the screen closes. The toolbar
 * title follows whichever fragment is last in the fragment manager after each back-stack change.
 */
package com.garrolin.router.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.KeyboardUtils
import com.garrolin.router.R
import com.garrolin.router.databinding.ActivityRegionBinding
import com.garrolin.router.ext.observe
import com.garrolin.router.view.BaseActivity
import com.garrolin.router.view.fragment.RegionFragment
import com.garrolin.router.view.fragment.RegionSearchFragment
import com.garrolin.router.viewmodel.RegionViewModel
import com.garrolin.router.viewmodel.RegionViewModelFactory
import androidx.lifecycle.ViewModelProvider

class RegionActivity : BaseActivity() {
    override val binding by lazy {
        ActivityRegionBinding.inflate(layoutInflater)
    }
    /**
     * Scoped to this activity, so it lives as long as the activity does rather than any single
     * fragment.
     */
    private val regionViewModel by lazy {
        ViewModelProvider(this, RegionViewModelFactory()).get(RegionViewModel::class.java)
    }

    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
        binding.let { b ->
            b.layToolbar.apply {
                toolbar.setNavigationIcon(R.mipmap.ic_arrow_back)
                toolbarTitle.text = getString(R.string.region_select)
            }
        }
        setSupportActionBar(binding.layToolbar.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    override fun initData() {
        // After recreation the fragment manager restores the tagged fragment itself; adding
        // another would stack a second RegionFragment in frame_content.
        if (supportFragmentManager.findFragmentByTag(RegionFragment::class.java.name) == null) {
            supportFragmentManager.beginTransaction().add(R.id.frame_content, RegionFragment(), RegionFragment::class.java.name).commit()
        }
        observe(regionViewModel.regionSelectLiveData) {
            // A null selection is ignored, so the picker stays open until a real region arrives.
            if (it == null) return@observe
            setResult(RESULT_OK, Intent().apply {
                putExtra("REGION_CODE", it.code)
                putExtra("REGION_BITMAP", it.bitmap)
            })
            finish()
        }
    }

    override fun initListener() {
        binding.layToolbar.apply {
            toolbar.setNavigationOnClickListener {
                onBackPressedDispatcher.onBackPressed()
            }
        }
        // Example: pushing RegionSearchFragment makes it the last fragment, so the title becomes
        // region_search; popping back leaves RegionFragment last and restores region_select. Any
        // other tag leaves the title unchanged.
        supportFragmentManager.addOnBackStackChangedListener {
            val fragments = supportFragmentManager.fragments
            val tag = fragments.last().tag
            if (tag == RegionFragment::class.java.name) {
                binding.layToolbar.toolbarTitle.text = getString(R.string.region_select)
            } else if (tag == RegionSearchFragment::class.java.name) {
                binding.layToolbar.toolbarTitle.text = getString(R.string.region_search)
            }
        }
    }

    override fun onDestroy() {
        // Hidden before super.onDestroy so the soft keyboard is dismissed while the window is
        // still attached.
        KeyboardUtils.hideSoftInput(this)
        super.onDestroy()
    }
}
