/*
 * Runs a router plugin setup chain and shows each step's result on screen, then opens the
 * bind-success screen. Three fragment-scoped and application-scoped view models are linked by
 * observers: a download state of 1 starts the install, an install state of 1 starts bind polling,
 * and a bind state of 1 navigates on. In every stage, state -1 turns the button into a retry and
 * shows the failure text. State 2 shows the check icon and disables the button. All observers are
 * registered in initData before the first download starts.
 */
package com.garrolin.router.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.garrolin.router.App
import com.garrolin.router.R
import com.garrolin.router.databinding.FragmentRouterBindDownloadBinding
import com.garrolin.router.error.ErrorEntity
import com.garrolin.router.ext.observe
import com.garrolin.router.view.BaseFragment
import com.garrolin.router.view.activity.SupportDeviceActivity
import com.garrolin.router.viewmodel.ActivityViewModel
import com.garrolin.router.viewmodel.ActivityViewModelFactory
import com.garrolin.router.viewmodel.RouterBindViewModel
import com.garrolin.router.viewmodel.RouterBindViewModelFactory
import com.garrolin.router.viewmodel.RouterPluginViewModel
import com.garrolin.router.viewmodel.RouterPluginViewModelFactory
import com.garrolin.router.viewmodel.RouterViewModel
import com.garrolin.router.viewmodel.RouterViewModelFactory
import com.garrolin.router.viewmodel.UserViewModel
import com.garrolin.router.viewmodel.UserViewModelFactory

class RouterBindDownloadFragment : BaseFragment() {
    override val binding: FragmentRouterBindDownloadBinding by lazy {
        FragmentRouterBindDownloadBinding.inflate(layoutInflater)
    }

    // 应用级共享数据
    private val activityViewMode: ActivityViewModel by lazy {
        ViewModelProvider(
            App.instance,
            ActivityViewModelFactory()
        ).get(ActivityViewModel::class.java)
    }

    // 应用级共享数据
    private val userViewModel: UserViewModel by lazy {
        ViewModelProvider(App.instance, UserViewModelFactory()).get(UserViewModel::class.java)
    }

    /**
     * Scoped to App.instance, so the router info read below is whatever this shared instance
     * already holds when the screen opens.
     */
    private val routerViewModel: RouterViewModel by lazy {
        ViewModelProvider(App.instance, RouterViewModelFactory()).get(RouterViewModel::class.java)
    }

    /**
     * Scoped to this fragment, unlike the view models above, so plugin and bind state do not
     * outlive this screen's view model store.
     */
    private val routerPluginViewModel: RouterPluginViewModel by lazy {
        ViewModelProvider(this, RouterPluginViewModelFactory()).get(RouterPluginViewModel::class.java)
    }

    private val routerBindViewModel: RouterBindViewModel by lazy {
        ViewModelProvider(this, RouterBindViewModelFactory()).get(RouterBindViewModel::class.java)
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        // When the router info or a field is null, an empty string still fills the format
        // placeholder.
        binding.tvWifiName.text = getString(R.string.router_wifi_name, routerViewModel.getRouterInfo()?.wifiName?:"")
        binding.tvDeviceName.text = getString(R.string.router_device_name, routerViewModel.getRouterInfo()?.routerModel?:"")
    }

    override fun initData() {
        // The install and bind failure handlers below write to the same status view and overwrite
        // this progress text.
        observe(routerPluginViewModel.progressPluginLiveData) { data ->
            binding.tvStatue.text = getString(R.string.plugin_download_progress, data)
        }
        observe(routerPluginViewModel.downloadPluginLiveData) {
            // Only -1, 1 and 2 are handled; any other state leaves the screen unchanged.
            when (it.state) {
                -1 -> {
                    binding.btnNext.isEnabled = true
                    binding.btnNext.text = "重新下载"
                    binding.ivState.setImageResource(R.mipmap.ic_check_wait)
                    binding.tvStatue.text = getString(R.string.download_fail)
                }
                1 -> {
                    // A finished download chains straight into the install without touching the
                    // UI; the install observer reports the result.
                    routerPluginViewModel.installPlugin()
                }
                2 -> {
                    binding.tvRouterSupport.visibility = View.GONE
                    binding.btnNext.isEnabled = false
                    binding.ivState.setImageResource(R.mipmap.ic_check)
                }
                else -> {}
            }

        }
        observe(routerPluginViewModel.installPluginLiveData) {
            when (it.state) {
                -1 -> {
                    binding.btnNext.isEnabled = true
                    binding.btnNext.text = "重新安装"
                    binding.ivState.setImageResource(R.mipmap.ic_check_wait)
                    binding.tvStatue.text =
                        getString(R.string.install_fail, it.error?.message?:"请检查网络设置后重试")
                    // The support link appears only for this specific error; for other errors it
                    // keeps its previous visibility.
                    if (it.error == ErrorEntity.ROUTER_NOT_SUPPORT.error) {
                        binding.tvRouterSupport.visibility = View.VISIBLE
                    }
                }
                1 -> {
                    // 轮询 检测安装情况
                    val user = userViewModel.user
                    // A null user or router info is passed through unchanged; the polling result
                    // arrives through bindRouterListLiveData.
                    routerBindViewModel.pollBindRouter(user?.userId, routerViewModel.getRouterInfo())
                }
                2 -> {
                    binding.tvRouterSupport.visibility = View.GONE
                    binding.btnNext.isEnabled = false
                    binding.ivState.setImageResource(R.mipmap.ic_check)
                }
                else -> {}
            }
        }
        observe(routerBindViewModel.bindRouterListLiveData) {
            when (it.state) {
                -1 -> {
                    // The plugin work is cancelled whether binding fails or succeeds, before the
                    // UI is updated.
                    routerPluginViewModel.cancelPlugin()
                    binding.btnNext.isEnabled = true
                    binding.btnNext.text = "重新安装"
                    binding.ivState.setImageResource(R.mipmap.ic_check_wait)
                    binding.tvStatue.text =
                        getString(R.string.install_fail, it.error?.message?:"请检查网络设置后重试")
                    if (it.error == ErrorEntity.ROUTER_NOT_SUPPORT.error) {
                        binding.tvRouterSupport.visibility = View.VISIBLE
                    }
                }
                1 -> {
                    routerPluginViewModel.cancelPlugin()
                    // The MAC comes from the bind result's data, so it is null when that data is
                    // null.
                    activityViewMode.checkActivity(userViewModel.user?.userId, it.data?.routerMac)
                    // The fragment is hidden, not replaced, so popping the back stack shows it
                    // again. For that reason the status text is cleared at the end.
                    val fragmentTransaction = parentFragmentManager.beginTransaction()
                    fragmentTransaction.hide(this)
                    fragmentTransaction.add(R.id.frame_content, RouterBindSuccessFragment(), RouterBindSuccessFragment::class.java.name)
                    fragmentTransaction.addToBackStack(RouterBindSuccessFragment::class.java.name)
                    fragmentTransaction.commit()
                    binding.tvStatue.text = null
                }
                2 -> {
                    binding.tvRouterSupport.visibility = View.GONE
                    binding.btnNext.isEnabled = false
                    binding.ivState.setImageResource(R.mipmap.ic_check)
                }
                else -> {}
            }
        }
        // Called after all observers are registered, so every stage transition from this first run
        // reaches them.
        routerPluginViewModel.downloadPlugin()
    }

    override fun initListener() {
        binding.tvRouterSupport.setOnClickListener {
            // Reached only through the support link, which is shown after a ROUTER_NOT_SUPPORT
            // error.
            startActivity(Intent(requireContext(), SupportDeviceActivity::class.java))
        }
        binding.btnNext.setOnClickListener {
            // Every retry restarts from the download, even when the install or bind step was the
            // one that failed, because both set this same button.
            routerPluginViewModel.downloadPlugin()
        }
    }
}
