/*
 * Shows the region list grouped by letter, with a side letter bar that works in both directions.
 * The list and the bar are filled from the region list LiveData of the activity-scoped
 * RegionViewModel, and initData starts that load. Tapping a letter scrolls the list to that group.
 * Dragging the list sends the title of the top visible group to the bar. Tapping the search box
 * layers RegionSearchFragment over this screen, and a region picked here goes to the same shared
 * view model.
 */
package com.garrolin.router.view.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garrolin.router.R
import com.garrolin.router.databinding.FragmentRegionBinding
import com.garrolin.router.ext.observe
import com.garrolin.router.view.BaseFragment
import com.garrolin.router.view.adapter.RegionAdapter
import com.garrolin.router.view.widget.LinearSpaceDecoration
import com.garrolin.router.view.widget.TopSmoothScroller
import com.garrolin.router.viewmodel.RegionViewModel
import com.garrolin.router.viewmodel.RegionViewModelFactory

class RegionFragment : BaseFragment() {
    override val binding: FragmentRegionBinding by lazy { FragmentRegionBinding.inflate(layoutInflater) }
    /**
     * Scoped to the activity, so RegionSearchFragment gets this same instance and both screens
     * read and feed one view model.
     */
    private val regionViewModel: RegionViewModel by lazy {
        ViewModelProvider(requireActivity(), RegionViewModelFactory())
            .get(RegionViewModel::class.java)
    }
    private val regionAdapter by lazy { RegionAdapter() }
    /**
     * Holds 1 while a user drag is in progress and 0 otherwise. Only in state 1 does scrolling
     * push a letter to the side bar, so scrolls started in code leave the bar alone.
     */
    private var recyclerState: Int = 0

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
    }

    override fun initData() {
        observe(regionViewModel.regionListLiveData) {
            // Only state 1 updates the views, and other states are ignored. One result gives the
            // adapter its groups and the side bar its letters.
            if (it.state == 1) {
                regionAdapter.setDatas(it.data)
                binding.sideBarLayout.setLetterList(it.title)
            }
        }
        // The observer is attached before the load starts, so the result is delivered to it.
        regionViewModel.getRegionList()
    }

    override fun initListener() {
        binding.layReginSearch.setOnClickListener {
            // Hides this fragment rather than replacing it. The back stack entry lets the back key
            // pop the search screen and show this list again, unchanged.
            parentFragmentManager.beginTransaction().apply {
                hide(this@RegionFragment)
                add(
                    R.id.frame_content,
                    RegionSearchFragment(),
                    RegionSearchFragment::class.java.name
                )
                addToBackStack(RegionSearchFragment::class.java.name)
                commit()
            }
        }
        // Resets the drag flag so the smooth scroll below, which never enters the dragging state,
        // does not echo letters back to the bar. Nothing happens if the list has not loaded yet.
        binding.sideBarLayout.setSideBarLayout { letters ->
            recyclerState = 0
            regionViewModel.regionListLiveData.value?.data?.let {
                // Index of the first group with the chosen letter, -1 if none
                val index = it.indexOfFirst { node -> node.title == letters }
                val topSmoothScroller = TopSmoothScroller(requireContext())
                topSmoothScroller.targetPosition = index
                binding.recyclerRegion.layoutManager?.startSmoothScroll(topSmoothScroller)
            }
        }
        binding.recyclerRegion.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> recyclerState = 1
                    RecyclerView.SCROLL_STATE_IDLE -> recyclerState = 0
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The flag is set on DRAGGING and cleared only on IDLE, so it stays 1 through the
                // fling after release. For example, if a drag leaves the group at position 3 first
                // visible, that group's title goes to the bar.
                if (recyclerState == 1) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                    //设置字符
                    binding.sideBarLayout.OnItemScrollUpdateText(
                        regionAdapter.getData(
                            firstVisibleItemPosition
                        ).title
                    )
                }
            }
        })
        // A region picked from the full list goes to the shared view model, just as one picked
        // from the search results does.
        regionAdapter.setOnRegionSelectListener {
            regionViewModel.selectRegion(it)
        }
    }
}
