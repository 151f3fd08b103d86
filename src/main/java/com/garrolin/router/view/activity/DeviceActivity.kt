/*
 * Shows whether the user's router is bound, and uses one button either to unbind it or to start
 * binding. initData subscribes to three LiveData streams whose state codes are handled as 1
 * success, 2 in progress and -1 failure. It then fetches the binding relation unless a successful
 * one with a routerId is already held. Unbinding runs as a chain: the confirm dialog calls
 * routerBindViewModel.unbindRouter, its success triggers websocketViewModel.pluginUninstall, and
 * that success calls routerViewModel.unbindRouterSuccess. The relation observer sets the button's
 * selected flag, and the click handler branches on that flag.
 */
package com.garrolin.router.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.lifecycle.ViewModelProvider

import com.garrolin.router.App
import com.garrolin.router.R
import com.garrolin.router.databinding.ActivityDeviceBinding
import com.garrolin.router.ext.observe
import com.garrolin.router.util.KLog
import com.garrolin.router.util.NetUtil
import com.garrolin.router.view.BaseActivity
import com.garrolin.router.view.dialog.PromptDialog
import com.garrolin.router.viewmodel.RouterBindViewModel
import com.garrolin.router.viewmodel.RouterBindViewModelFactory
import com.garrolin.router.viewmodel.RouterViewModel
import com.garrolin.router.viewmodel.RouterViewModelFactory
import com.garrolin.router.viewmodel.UserViewModel
import com.garrolin.router.viewmodel.UserViewModelFactory
import com.garrolin.router.viewmodel.WebsocketViewModel
import com.garrolin.router.viewmodel.WebsocketViewModelFactory

class DeviceActivity: BaseActivity() {
    override val binding: ActivityDeviceBinding
            by lazy { ActivityDeviceBinding.inflate(layoutInflater) }
    override fun isTransStatusBars(): Boolean {
        return true
    }
    override fun isLightStatusBars(): Boolean {
        return false
    }

    /**
     * Scoped to App.instance rather than the activity, so this and routerViewModel are shared with
     * any other screen using the same provider owner and outlive this activity.
     */
    val userViewModel: UserViewModel by lazy {
        ViewModelProvider(App.instance, UserViewModelFactory()).get(UserViewModel::class.java)
    }
    val routerViewModel: RouterViewModel by lazy {
        ViewModelProvider(App.instance, RouterViewModelFactory()).get(RouterViewModel::class.java)
    }

    /**
     * Scoped to this activity, so this and websocketViewModel keep their unbind and uninstall
     * state only while this activity is alive.
     */
    val routerBindViewModel: RouterBindViewModel by lazy {
        ViewModelProvider(this, RouterBindViewModelFactory()).get(RouterBindViewModel::class.java)
    }

    private val websocketViewModel: WebsocketViewModel by lazy {
        ViewModelProvider(this, WebsocketViewModelFactory()).get(WebsocketViewModel::class.java)
    }

    override fun initView(contentView: View?, savedInstanceState: Bundle?) {
        binding.layToolbar.apply {
            toolbar.setNavigationIcon(R.mipmap.ic_white_back)
            setSupportActionBar(toolbar)
            // The status bar is transparent here, because isTransStatusBars returns true, so the
            // toolbar is padded down by the status bar height to keep it from drawing underneath.
            setViewPaddingTop(toolbar, getStatusBarHeight())
        }
    }

    override fun initData() {
        // Holds the button disabled while the relation is loading, and re-enables it on either
        // success or failure.
        observe(routerViewModel.relationRouterLiveData) {
            when(it.state) {
                1 -> {
                    KLog.i("路由器设备", "路由器绑定数据：${it.data}")
                    binding.tvRouterModel.text = it.data?.routerModel
                    binding.tvRouterTopModel.text = it.data?.routerModel
                    binding.btnNext.isEnabled = true
                    // A null or empty routerId counts as unbound and draws the same layout as
                    // state -1. In that case isSelected false makes the button open binding;
                    // otherwise isSelected true makes it an unbind button.
                    if (it?.data?.routerId.isNullOrEmpty()) {
                        binding.tvDeviceTitle.text = getText(R.string.unbind_device)
                        binding.tvDeviceInfo.visibility = View.GONE
                        binding.layName.visibility = View.GONE
                        binding.ivUnbind.visibility = View.VISIBLE
                        binding.btnNext.isSelected = false
                        binding.btnNext.text = resources.getString(R.string.go_bind_device)
                    } else {
                        binding.tvDeviceTitle.text = getText(R.string.bind_device_title)
                        binding.layName.visibility = View.VISIBLE
                        binding.tvDeviceInfo.visibility = View.VISIBLE
                        binding.ivUnbind.visibility = View.GONE
                        binding.btnNext.isSelected = true
                        binding.btnNext.text = getString(R.string.bind_device_delete)
                    }
                }
                -1 -> {
                    binding.tvDeviceTitle.text = getText(R.string.unbind_device)
                    binding.tvDeviceInfo.visibility = View.GONE
                    binding.layName.visibility = View.GONE
                    binding.ivUnbind.visibility = View.VISIBLE
                    binding.btnNext.isEnabled = true
                    binding.btnNext.isSelected = false
                    binding.btnNext.text = resources.getString(R.string.go_bind_device)
                }
                // Only the title and the enabled flag change while loading, so the rest of the
                // layout keeps whatever the previous state drew.
                2 -> {
                    binding.tvDeviceTitle.text = resources.getText(R.string.bind_device_load)
                    binding.btnNext.isEnabled = false
                }
            }
        }

        observe(routerBindViewModel.unbindRouterListLiveData) {
            when(it.state) {
                1 -> {
                    KLog.i("路由器设备", "路由器解绑成功")
                    // The user id and router id are read at this moment and passed through even
                    // when null.
                    websocketViewModel.pluginUninstall(userViewModel.user?.userId, routerViewModel.relationRouterLiveData.value?.data?.routerId)
                }
                2 -> {
                    KLog.i("路由器设备", "路由器解绑开始")
                    // The loading indicator stays up across both the unbind and the uninstall
                    // steps; it is dismissed only by a failure here or by the uninstall observer.
                    showLoading()
                }
                -1 -> {
                    KLog.i("路由器设备", "路由器解绑失败：${it.error?.message}")
                    dismissLoading()
                    Toast.makeText(this, it.error?.message?:"路由器解绑失败", Toast.LENGTH_SHORT).show()
                }
            }
        }

        observe(websocketViewModel.pluginUninstallLiveData){
            when(it.state) {
                1 -> {
                    KLog.i("路由器设备", "路由器卸载成功")
                    dismissLoading()
                    // Reached only after both the unbind and the uninstall have succeeded. A
                    // failed uninstall just dismisses loading and leaves the relation data as it
                    // was.
                    routerViewModel.unbindRouterSuccess()
                }
                2 -> {
                    KLog.i("路由器设备", "路由器卸载开始")
                }
                -1 -> {
                    KLog.i("路由器设备", "路由器卸载失败：${it.error?.message}")
                    dismissLoading()
                }
            }
        }

        // 绑定数据为空时才获取服务器绑定关系
        if (routerViewModel.relationRouterLiveData.value?.state != 1
            || routerViewModel.relationRouterLiveData.value?.data?.routerId.isNullOrEmpty()) {
            KLog.i("路由器设备", "获取路由器绑定关系")
            // For example, a held relation with state 1 and a non-empty routerId skips this call.
            // State 2, state -1, no value yet, or state 1 with an empty routerId all fetch again.
            routerViewModel.relationRouter(userViewModel.user?.userId)
        }
    }

    override fun initListener() {
        binding.layToolbar.toolbar.apply {
            setNavigationOnClickListener {
                finish()
            }
        }
        binding.btnNext.apply {
            setOnClickListener {
                // isSelected is true only when the relation observer saw a bound routerId.
                if (isSelected) {
                    // 解绑路由器
                    PromptDialog(this@DeviceActivity)
                        .setTitle("确认解绑路由器")
                        .setMessage("解绑后需要重新绑定才能进行加速")
                        .setPositive(listener = {
                            routerBindViewModel.unbindRouter(userViewModel.user?.userId, routerViewModel.relationRouterLiveData.value?.data?.routerId)
                        })
                        .show()
                } else {
                    // 网络类型 1 为 WIFI
                    if (1 != NetUtil.getNetType(this@DeviceActivity)) {
                        // This dialog has no positive action; the return below stops the click
                        // before RouterBindActivity is opened.
                        PromptDialog(this@DeviceActivity)
                            .setTitle("未连接WIFI")
                            .setMessage("请将手机连接至需要绑定插件的路由器WIFI")
                            .show()
                        return@setOnClickListener
                    }
                    // Reached only when NetUtil reports network type 1 and no router is marked as
                    // bound.
                    startActivity(Intent(this@DeviceActivity, RouterBindActivity::class.java))
                }

            }
        }
    }


}
