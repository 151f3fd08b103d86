/*
 * Shows the result of binding a router: it fills three labels with the Wi-Fi name, the router
 * model and the login id, then asks the router view model to relate the router to the current
 * user. Both view models come from a ViewModelProvider scoped to App.instance, so they share state
 * with other screens that fetch them the same way. The next button finishes the hosting activity.
 */
package com.garrolin.router.view.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.garrolin.router.App
import com.garrolin.router.R
import com.garrolin.router.databinding.FragmentRouterBindSuccessBinding
import com.garrolin.router.view.BaseFragment
import com.garrolin.router.viewmodel.IViewModelFactory
import com.garrolin.router.viewmodel.RouterViewModel
import com.garrolin.router.viewmodel.RouterViewModelFactory
import com.garrolin.router.viewmodel.UserViewModel
import com.garrolin.router.viewmodel.UserViewModelFactory

class RouterBindSuccessFragment : BaseFragment() {

    override val binding by lazy { FragmentRouterBindSuccessBinding.inflate(layoutInflater) }

    private val userViewModel by lazy {
        val factory: IViewModelFactory<UserViewModel> = UserViewModelFactory()
        // Because the store belongs to the application, get returns the same instance on each call
        // for the life of the process, not one per fragment.
        ViewModelProvider(App.instance as ViewModelStoreOwner, factory as ViewModelProvider.Factory)
            .get(UserViewModel::class.java)
    }
    private val routerViewModel by lazy {
        val factory: IViewModelFactory<RouterViewModel> = RouterViewModelFactory()
        ViewModelProvider(App.instance as ViewModelStoreOwner, factory as ViewModelProvider.Factory)
            .get(RouterViewModel::class.java)
    }


    override fun initView(view: View?, savedInstanceState: Bundle?) {
        binding.apply {
            // If the router info or a field is missing, an empty string is used, so the formatted
            // text still shows with a blank value.
            tvWifiName.text = getString(R.string.router_wifi_name, routerViewModel.getRouterInfo()?.wifiName ?: "")
            tvDeviceName.text = getString(R.string.router_device_name, routerViewModel.getRouterInfo()?.routerModel ?: "")
            tvUserName.text = getString(R.string.router_user_name, userViewModel.user?.loginId ?: "")
        }
    }

    override fun initListener() {
        binding.btnNext.setOnClickListener {
            requireActivity().finish()
        }
    }

    override fun initData() {
        // With no user loaded, null is passed as the id.
        routerViewModel.relationRouter(userViewModel.user?.userId)
    }
}
