/*
 * Searches regions by the text typed into the search box and lists the matches, or shows an
 * empty-state image when there are none. Both text edits and the keyboard action call searchRegion
 * on the activity-scoped RegionViewModel that RegionFragment also uses. Results come back through
 * that view model's search LiveData, which initData observes. Picking a result calls selectRegion
 * on the same view model.
 */
package com.garrolin.router.view.fragment

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.garrolin.router.R
import com.garrolin.router.databinding.FragmentRegionSearchBinding
import com.garrolin.router.ext.observe
import com.garrolin.router.view.BaseFragment
import com.garrolin.router.view.adapter.RegionSearchAdapter
import com.garrolin.router.view.widget.LinearSpaceDecoration
import com.garrolin.router.viewmodel.RegionViewModel
import com.garrolin.router.viewmodel.RegionViewModelFactory

class RegionSearchFragment : BaseFragment() {
    override val binding: FragmentRegionSearchBinding by lazy {
        FragmentRegionSearchBinding.inflate(
            layoutInflater
        )
    }
    /**
     * This is the same activity-scoped instance as in RegionFragment, so a selection made here
     * reaches state that the region list shares.
     */
    private val regionViewModel: RegionViewModel by lazy {
        ViewModelProvider(requireActivity(), RegionViewModelFactory())
            .get(RegionViewModel::class.java)
    }
    private val regionAdapter by lazy { RegionSearchAdapter() }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        binding.recyclerRegion.apply {
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(
                LinearSpaceDecoration(
                    orientation = LinearLayoutManager.VERTICAL,
                    space = resources.getDimensionPixelSize(R.dimen.dp_10)
                )
            )
            adapter = regionAdapter
        }
        binding.etReginSearch.apply {
            // Focus is requested first and the keyboard second, so the keyboard opens for the
            // search box as soon as the screen appears.
            requestFocus()
            val imm =
                requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    override fun initData() {
        observe(regionViewModel.regionSearchLiveData) {
            // State -1 empties the list and shows the empty image. State 1 shows the image only
            // when the data is null or empty, and it always hands the data to the adapter. Any
            // other state changes nothing.
            when (it.state) {
                -1 -> {
                    regionAdapter.clearDatas()
                    binding.ivEmpty.visibility = View.VISIBLE
                }
                1 -> {
                    if (it.data.isNullOrEmpty()) {
                        binding.ivEmpty.visibility = View.VISIBLE
                    } else {
                        binding.ivEmpty.visibility = View.GONE
                    }
                    regionAdapter.setDatas(it.data)
                }
                else -> {
                }
            }
        }
    }

    override fun initListener() {
        binding.etReginSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Runs a search on every edit, so the results follow typing. A null text is passed
            // through as it is.
            override fun afterTextChanged(s: Editable?) {
                regionViewModel.searchRegion(s?.toString())
            }
        })
        // The keyboard action searches again with the current text, and returning true marks the
        // action as handled.
        binding.etReginSearch.setOnEditorActionListener { _, _, _ ->
            regionViewModel.searchRegion(binding.etReginSearch.text.toString())
            true
        }
        // A picked search result is routed exactly like a pick from the full region list.
        regionAdapter.setOnRegionSelectListener {
            regionViewModel.selectRegion(it)
        }
    }
}
