/*
 * Runs the router binding check screen by reacting to three LiveData streams and switching the
 * progress bar, labels, status icon and Next button to match each result's state value. A state of
 * 1 on the supported device list leads to a location permission check, then to
 * routerCheckViewModel.checkRouter(). A checked result of 1 is stored in the app-scoped
 * routerViewModel and enables Next. Next sends the stored router info to bindRouter, and the bind
 * result opens either the login or the success fragment on top of this hidden one. The user,
 * device, router and activity view models are held in App.instance, so other screens share them,
 * while the check and bind models belong to this fragment.
 */
package com.garrolin.router.view.fragment

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.garrolin.router.App
import com.garrolin.router.R
import com.garrolin.router.databinding.FragmentRouterBindCheckBinding
import com.garrolin.router.ext.observe
import com.garrolin.router.view.BaseFragment
import com.garrolin.router.view.activity.SupportDeviceActivity
import com.garrolin.router.view.dialog.PromptDialog
import com.garrolin.router.viewmodel.ActivityViewModel
import com.garrolin.router.viewmodel.ActivityViewModelFactory
import com.garrolin.router.viewmodel.DeviceViewModel
import com.garrolin.router.viewmodel.DeviceViewModelFactory
import com.garrolin.router.viewmodel.RouterBindViewModel
import com.garrolin.router.viewmodel.RouterBindViewModelFactory
import com.garrolin.router.viewmodel.RouterCheckViewModel
import com.garrolin.router.viewmodel.RouterCheckViewModelFactory
import com.garrolin.router.viewmodel.RouterViewModel
import com.garrolin.router.viewmodel.RouterViewModelFactory
import com.garrolin.router.viewmodel.UserViewModel
import com.garrolin.router.viewmodel.UserViewModelFactory

/**
 * 检测设备和网络
 */
class RouterBindCheckFragment : BaseFragment() {

    /**
     * Inflated on first access, without a parent container.
     */
    override val binding: FragmentRouterBindCheckBinding by lazy {
        FragmentRouterBindCheckBinding.inflate(layoutInflater)
    }

    // App-scoped view models are shared through the application's ViewModelStore
    private val activityViewMode: ActivityViewModel by lazy {
        ViewModelProvider(App.instance, ActivityViewModelFactory()).get(ActivityViewModel::class.java)
    }

    private val userViewModel: UserViewModel by lazy {
        ViewModelProvider(App.instance, UserViewModelFactory()).get(UserViewModel::class.java)
    }

    private val deviceViewModel: DeviceViewModel by lazy {
        ViewModelProvider(App.instance, DeviceViewModelFactory()).get(DeviceViewModel::class.java)
    }

    private val routerViewModel: RouterViewModel by lazy {
        ViewModelProvider(App.instance, RouterViewModelFactory()).get(RouterViewModel::class.java)
    }

    /**
     * Scoped to this fragment's ViewModelStore, so its state lasts only as long as this fragment;
     * unlike the other view models it is public.
     */
    val routerCheckViewModel: RouterCheckViewModel by lazy {
        ViewModelProvider(this, RouterCheckViewModelFactory()).get(RouterCheckViewModel::class.java)
    }

    private val routerBindViewModel: RouterBindViewModel by lazy {
        ViewModelProvider(this, RouterBindViewModelFactory()).get(RouterBindViewModel::class.java)
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
    }

    override fun initData() {
        // registerForActivityResult must be called before the fragment reaches STARTED, so
        // initData has to run early enough in the lifecycle; the launcher is only launched later,
        // from the dialog's positive button.
        permissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { maps ->
            for (map in maps) {
                // Only the key is checked, not the granted flag, so a result of
                // {ACCESS_FINE_LOCATION: false} still runs checkRouter.
                if (map.key == Manifest.permission.ACCESS_FINE_LOCATION) {
                    routerCheckViewModel.checkRouter()
                }
            }
        }
        // A state of -1 shows the supported-device link and keeps Next disabled; a state of 1
        // moves on to the router check; any other state changes nothing.
        observe(deviceViewModel.supportDeviceListLiveData) {
            when (it.state) {
                -1 -> {
                    binding.pbCheck.visibility = View.GONE
                    binding.tvRouterSupport.visibility = View.VISIBLE
                    binding.tvWifiName.visibility = View.GONE
                    binding.tvDeviceName.visibility = View.GONE
                    binding.tvStatue.text = getText(R.string.router_check_fail)
                    binding.ivState.setImageResource(R.mipmap.ic_check_wait)
                    binding.btnNext.isEnabled = false
                }
                1 -> {
                    // With the permission already granted, the check starts at once. Otherwise the
                    // dialog explains the request, and both of its buttons end in checkRouter: the
                    // negative one directly, the positive one through the launcher callback.
                    if (ContextCompat.checkSelfPermission(
                            requireContext(),
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        routerCheckViewModel.checkRouter()
                    } else {
                        PromptDialog(requireContext())
                            .setTitle("位置权限请求")
                            .setMessage("申请获取位置定位权限，用于获取WIFI信息，来绑定路由器插件，防止绑定信息异常导致无法使用。")
                            .setNegative {
                                routerCheckViewModel.checkRouter()
                            }
                            .setPositive {
                                permissionLauncher.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION))
                            }
                            .show()
                    }
                }
            }
        }
        // A state of 2 shows the spinner while the check runs. A state of 1 shows the Wi-Fi and
        // model names. A state of -1 shows the same failure layout as the device list observer.
        observe(routerCheckViewModel.checkRouterLiveData) {
            when (it.state) {
                -1 -> {
                    binding.pbCheck.visibility = View.GONE
                    binding.tvRouterSupport.visibility = View.VISIBLE
                    binding.tvWifiName.visibility = View.GONE
                    binding.tvDeviceName.visibility = View.GONE
                    binding.tvStatue.text = getText(R.string.router_check_fail)
                    binding.ivState.setImageResource(R.mipmap.ic_check_wait)
                    binding.btnNext.isEnabled = false
                }
                2 -> {
                    binding.pbCheck.visibility = View.VISIBLE
                    binding.tvRouterSupport.visibility = View.GONE
                    binding.tvWifiName.visibility = View.GONE
                    binding.tvDeviceName.visibility = View.GONE
                    binding.tvStatue.text = getText(R.string.router_check_run)
                    binding.ivState.setImageResource(R.mipmap.ic_check)
                    binding.btnNext.isEnabled = false
                }
                1 -> {
                    binding.pbCheck.visibility = View.GONE
                    binding.tvRouterSupport.visibility = View.GONE
                    binding.tvWifiName.visibility = View.VISIBLE
                    // A null data or null field is formatted as an empty string rather than
                    // "null".
                    binding.tvWifiName.text =
                        getString(R.string.router_wifi_name, it.data?.wifiName ?: "")
                    binding.tvDeviceName.visibility = View.VISIBLE
                    binding.tvDeviceName.text =
                        getString(R.string.router_device_name, it.data?.routerModel ?: "")
                    binding.tvStatue.text = getText(R.string.router_check_success)
                    binding.ivState.setImageResource(R.mipmap.ic_check_ok)
                    binding.btnNext.isEnabled = true

                    // Next reads this stored value back through getRouterInfo(). Because Next is
                    // enabled only in this branch, a bind request is always preceded by a
                    // successful check in this fragment.
                    routerViewModel.updateRouterInfo(it.data)
                }
            }
        }
        // Hiding this fragment instead of replacing it keeps its views and observers alive, so
        // popping the back stack shows the check result again.
        observe(routerBindViewModel.bindRouterListLiveData) {
            when (it.state) {
                -1 -> {
                    parentFragmentManager.beginTransaction().apply {
                        hide(this@RouterBindCheckFragment)
                        add(
                            R.id.frame_content,
                            RouterBindLoginFragment(),
                            RouterBindLoginFragment::class.java.name
                        )
                        addToBackStack(RouterBindLoginFragment::class.java.name)
                        commit()
                    }
                }
                1 -> {
                    val user = userViewModel.user
                    // If no user is loaded, a null userId is passed through unchanged.
                    activityViewMode.checkActivity(user?.userId, it.data?.routerMac)
                    parentFragmentManager.beginTransaction().apply {
                        hide(this@RouterBindCheckFragment)
                        add(
                            R.id.frame_content,
                            RouterBindSuccessFragment(),
                            RouterBindSuccessFragment::class.java.name
                        )
                        addToBackStack(RouterBindSuccessFragment::class.java.name)
                        commit()
                    }
                }
            }
        }
        // This only retries after a failed load: a null value gives a null state, which is not -1,
        // so no fetch starts here.
        val supportDeviceList = deviceViewModel.supportDeviceListLiveData.value
        if (supportDeviceList?.state == -1) {
            deviceViewModel.getSupportDeviceList()
        }
    }

    override fun initListener() {
        // Reachable only after a failure, because only the -1 branches make this link visible.
        binding.tvRouterSupport.setOnClickListener {
            startActivity(Intent(requireContext(), SupportDeviceActivity::class.java))
        }
        binding.btnNext.setOnClickListener {
            val user = userViewModel.user
            // Uses whatever router info the shared routerViewModel currently holds, together with
            // a possibly null userId.
            routerBindViewModel.bindRouter(user?.userId, routerViewModel.getRouterInfo())
        }
    }

    /**
     * Assigned only in initData; any use before that throws UninitializedPropertyAccessException.
     */
    private lateinit var permissionLauncher: ActivityResultLauncher<Array<String>>
}
