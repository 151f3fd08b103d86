/*
 * Shows the supported devices in a pull-to-refresh RecyclerView. initData subscribes to
 * DeviceViewModel's list LiveData and then requests the list. Each emission carries a numeric
 * state that drives the refresh spinner and, on success, hands the data to the adapter. Pulling to
 * refresh repeats the same request. The adapter's customer callback opens customer service for the
 * user held by the app-scoped UserViewModel.
 */
package com.garrolin.router.view.activity

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.garrolin.router.App
import com.garrolin.router.R
import com.garrolin.router.databinding.ActivitySupportDeviceBinding
import com.garrolin.router.ext.observe
import com.garrolin.router.handler.CustomerHandler
import com.garrolin.router.view.BaseActivity
import com.garrolin.router.view.adapter.SupportDeviceAdapter
import com.garrolin.router.view.widget.LinearSpaceDecoration
import com.garrolin.router.viewmodel.DeviceViewModel
import com.garrolin.router.viewmodel.DeviceViewModelFactory
import com.garrolin.router.viewmodel.UserViewModel
import com.garrolin.router.viewmodel.UserViewModelFactory

class SupportDeviceActivity : BaseActivity() {

    override val binding by lazy { ActivitySupportDeviceBinding.inflate(layoutInflater) }

    private val userViewModel: UserViewModel by lazy {
        ViewModelProvider(App.instance, UserViewModelFactory()).get(UserViewModel::class.java)
    }

    private val deviceViewModel: DeviceViewModel by lazy {
        // Scoped to this activity, so the list state belongs to this screen while the user model
        // is shared through App.instance.
        ViewModelProvider(this, DeviceViewModelFactory()).get(DeviceViewModel::class.java)
    }

    private val supportDeviceAdapter: SupportDeviceAdapter by lazy { SupportDeviceAdapter() }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        binding.layToolbar.toolbar.setNavigationIcon(R.mipmap.ic_arrow_back)
        binding.layToolbar.toolbar.setBackgroundColor(getColor(R.color.white))
        binding.layToolbar.toolbarTitle.text = getString(R.string.router_support_title)
        setSupportActionBar(binding.layToolbar.toolbar)
        binding.refreshDevice.setColorSchemeResources(R.color.colorAccent)
        with(binding.recyclerDevice) {
            layoutManager = LinearLayoutManager(this@SupportDeviceActivity)
            val decoration =
                LinearSpaceDecoration(LinearLayoutManager.VERTICAL, resources.getDimensionPixelSize(R.dimen.dp_10))
            decoration.setDividerBottom(true)
            addItemDecoration(decoration)
            adapter = supportDeviceAdapter
        }
    }

    override fun initData() {
        observe(deviceViewModel.supportDeviceListLiveData) {
            // States other than 2, 1 and -1 are ignored, leaving the spinner as it was.
            when (it.state) {
                // loading
                2 -> {
                    binding.refreshDevice.isRefreshing = true
                }
                // success
                1 -> {
                    binding.refreshDevice.isRefreshing = false
                    // Success is the only state that passes data to the adapter.
                    supportDeviceAdapter.setDatas(it.data)
                }
                // failure
                -1 -> {
                    // Failure only stops the spinner, so the previously shown list stays visible.
                    binding.refreshDevice.isRefreshing = false
                }
            }
        }
        // The initial load uses the same call as pull-to-refresh.
        deviceViewModel.getSupportDeviceList()

    }

    override fun initListener() {
        // Unlike the binding screen, the arrow here finishes directly instead of going through the
        // back dispatcher.
        binding.layToolbar.toolbar.setNavigationOnClickListener { finish() }
        binding.refreshDevice.setOnRefreshListener {
            deviceViewModel.getSupportDeviceList()
        }
        supportDeviceAdapter.setOnCustomerListener {
            // The user is read at tap time, so it reflects the view model's current value.
            CustomerHandler.enterCustomer(this, userViewModel.user)
        }
    }


}
