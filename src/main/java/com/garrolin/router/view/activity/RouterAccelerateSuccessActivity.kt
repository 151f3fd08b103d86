/*
 * Shows the acceleration status of one game on one router-attached device and lets the user stop
 * it. initData reads the device from the launching intent and fills the game, device and
 * statistics views from it. It then subscribes to two streams: app-wide plugin info that refreshes
 * the statistics, and a page-local stop result that closes the page on success. The stop button
 * asks for confirmation before sending the stop request. The device field, set once in initData,
 * is shared by the live-update observer and the stop request.
 */
package com.garrolin.router.view.activity

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.garrolin.router.App
import com.garrolin.router.R
import com.garrolin.router.bean.PluginAccelerateBean
import com.garrolin.router.bean.PluginDeviceBean
import com.garrolin.router.databinding.ActivityRouterAccelerateSuccessBinding
import com.garrolin.router.ext.observe
import com.garrolin.router.util.TimeUtil
import com.garrolin.router.view.BaseActivity
import com.garrolin.router.view.dialog.CdnDownloadDialog
import com.garrolin.router.view.dialog.PromptDialog
import com.garrolin.router.viewmodel.RouterViewModel
import com.garrolin.router.viewmodel.RouterViewModelFactory
import com.garrolin.router.viewmodel.UserViewModel
import com.garrolin.router.viewmodel.UserViewModelFactory
import com.garrolin.router.viewmodel.WebsocketViewModel
import com.garrolin.router.viewmodel.WebsocketViewModelFactory

/**
 * 加速成功页
 */
class RouterAccelerateSuccessActivity : BaseActivity() {

    override val binding: ActivityRouterAccelerateSuccessBinding by lazy { ActivityRouterAccelerateSuccessBinding.inflate(layoutInflater) }
    /**
     * Built with App.instance as the owner rather than this activity, so every screen that uses
     * the application as owner gets the same instance; the next two work the same way.
     */
    private val userViewModelApp by lazy {
        ViewModelProvider(App.instance, UserViewModelFactory()).get(UserViewModel::class.java)
    }
    private val routerViewModelApp by lazy {
        ViewModelProvider(App.instance, RouterViewModelFactory())[RouterViewModel::class.java]
    }
    private val websocketViewModelApp by lazy {
        ViewModelProvider(App.instance, WebsocketViewModelFactory())[WebsocketViewModel::class.java]
    }
    /**
     * Scoped to this activity, unlike websocketViewModelApp, so its stop-result LiveData is
     * created and cleared with this page.
     */
    private val websocketViewModel by lazy {
        ViewModelProvider(this, WebsocketViewModelFactory())[WebsocketViewModel::class.java]
    }
    /**
     * Created on first use and reused by both initData and the download button; the isShowing
     * checks keep it from being shown twice.
     */
    private val cdnDownloadDialog by lazy { CdnDownloadDialog(this) }
    /**
     * Stays null when the intent has no ROUTER_DEVICE extra. In that case no views are filled,
     * live updates are skipped and the stop request receives null.
     */
    private var device : PluginDeviceBean? = null

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        binding.layToolbar.run {
            toolbar.setNavigationIcon(R.mipmap.ic_arrow_back)
            toolbarTitle.text = getString(R.string.router_accelerating)
            setSupportActionBar(toolbar)
        }
    }

    override fun initData() {
        device = intent.getParcelableExtra<PluginDeviceBean>("ROUTER_DEVICE")?.apply {
            Glide.with(App.instance)
                .load(String.format("https://download.example/gamelogo2014/%d.ico", recordGame?.gameId))
                .placeholder(R.mipmap.ic_launcher)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .dontAnimate()
                .into(binding.ivGameIcon)
            binding.tvGameName.text = recordGame?.gameName
            // The %xy% token in area names is shown as a slash, so "A%xy%B" becomes "A/B".
            binding.tvAreaName.text = recordGame?.areaName?.replace("%xy%","/")
            if (recordGame?.isDownloadCdn == true) {
                binding.layDownloadInfo.visibility = View.VISIBLE
                if (!cdnDownloadDialog.isShowing) {
                    cdnDownloadDialog.show()
                }
            } else {
                binding.layDownloadInfo.visibility = View.GONE
            }
            // device type: 0 unknown, 1 PC, 2 PS4, 3 Xbox, 4 Switch, 5 mobile, 8 PS5
            when (type) {
                0 -> {
                    binding.ivDevice.setImageResource(R.mipmap.ic_unknow)
                    binding.tvDeviceInfo.text = getString(R.string.router_device_unknown, ip)
                }
                1 -> {
                    binding.ivDevice.setImageResource(R.mipmap.ic_pc)
                    binding.tvDeviceInfo.text = getString(R.string.router_device_pc, ip)
                }
                5 -> {
                    binding.ivDevice.setImageResource(R.mipmap.ic_mobile)
                    binding.tvDeviceInfo.text = getString(R.string.router_device_mobile, ip)
                }
                2 -> {
                    binding.ivDevice.setImageResource(R.mipmap.ic_ps4)
                    binding.tvDeviceInfo.text = getString(R.string.router_device_ps4, ip)
                }
                // Type 8 reuses the PS4 icon but has its own label string.
                8 -> {
                    binding.ivDevice.setImageResource(R.mipmap.ic_ps4)
                    binding.tvDeviceInfo.text = getString(R.string.router_device_ps5, ip)
                }
                3 -> {
                    binding.ivDevice.setImageResource(R.mipmap.ic_xbox)
                    binding.tvDeviceInfo.text = getString(R.string.router_device_xbox, ip)
                }
                4 -> {
                    binding.ivDevice.setImageResource(R.mipmap.ic_switch)
                    binding.tvDeviceInfo.text = getString(R.string.router_device_ns, ip)
                }
                else -> {
                    // Any type not listed above, such as 6 or 7, falls here.
                    binding.ivDevice.setImageResource(R.mipmap.ic_device_other)
                    binding.tvDeviceInfo.text = getString(R.string.router_device_other, ip)
                }
            }
            // The first statistics come from the intent copy, and later values arrive through
            // pluginInfoLiveData. When accelerateInfo is null, the statistics views keep their
            // layout defaults until an update arrives.
            accelerateInfo?.run {
                showAccelerateInfo(type, this)
            }
        }
        observe(websocketViewModelApp.pluginInfoLiveData) {
            // Only state 1 is handled here; other states leave the last shown statistics on
            // screen.
            if (it.state == 1) {
                it.data?.let { pluginInfoBean ->
                    if (pluginInfoBean.isPluginAccSuccess() && device != null && pluginInfoBean.accelerateInfo != null) {
                        // device was checked non-null just above. The type comes from the intent's
                        // device, not from the incoming data.
                        showAccelerateInfo(this.device!!.type, pluginInfoBean.accelerateInfo!!)
                    }
                }
            }
        }
        observe(websocketViewModel.pluginAccelerateStopLiveData) {
            // State 2 shows the loading indicator and 1 closes the page. With -1 the page stays
            // open and shows the error message or a fixed fallback text. Any other state does
            // nothing.
            when (it.state) {
                1 -> {
                    dismissLoading()
                    Toast.makeText(this, "停止加速成功", Toast.LENGTH_SHORT).show()
                    finish()
                }
                -1 -> {
                    dismissLoading()
                    Toast.makeText(this, it.error?.message?:"停止加速失败", Toast.LENGTH_SHORT).show()
                }
                2 -> {
                    showLoading(false)
                }
            }
        }
    }

    override fun initListener() {
        binding.layToolbar.toolbar.setNavigationOnClickListener {
            finish()
        }
        binding.tvDownloadCdn.setOnClickListener {
            if (!cdnDownloadDialog.isShowing) {
                cdnDownloadDialog.show()
            }
        }
        binding.btnStop.setOnClickListener {
            PromptDialog(this)
                .setMessage(getString(R.string.stop_game_acc_tip_info))
                .setPositive {
                    // Sends the current user, the last router relation held by the app-scoped
                    // router model (null if none is loaded), and the device. The outcome returns
                    // through pluginAccelerateStopLiveData.
                    websocketViewModel.pluginAccelerateStop(userViewModelApp.user, routerViewModelApp.relationRouterLiveData.value?.data, device)
                }
                .show()
        }
    }

    /**
     * The same views serve two layouts. For types 0 and 1 the NAT row shows packet loss and the
     * packet-loss row shows stability; for other types the first row shows NAT and the second
     * shows packet loss. Missing values are shown as zero.
     */
    private fun showAccelerateInfo(deviceType: Int, accelerateInfo: PluginAccelerateBean?) {
        binding.tvGameAccTime.text = getString(R.string.router_accelerate_time, TimeUtil.formatSeconds(accelerateInfo?.accelerateTime?: 0L))
        binding.tvDelay.text = getString(R.string.router_accelerate_delay_data, accelerateInfo?.delay?: 0)
        if (deviceType == 0 || deviceType == 1) {
            binding.tvNatTitle.text  = getString(R.string.router_accelerate_packet_loss)
            binding.tvNatType.text = getString(R.string.router_accelerate_packet_loss_data, accelerateInfo?.packetLoss?: 0)
            binding.tvPacketLossTitle.text = getString(R.string.router_accelerate_stability)
            // Stability 0 and 1 map to the first two fixed labels; null or any other value gets
            // the third.
            binding.tvPacketLoss.text = when (accelerateInfo?.stability) {
                0 -> "优"
                1 -> "良"
                else -> "差"
            }
        } else {
            binding.tvNatTitle.text = getString(R.string.router_accelerate_nat)
            // Type 5 and any type not listed match no branch, so tvNatType keeps the text it
            // already had.
            when (deviceType) {
                2, 8 -> {
                    binding.tvNatType.text = getString(R.string.router_accelerate_nat_ps_data)
                }
                3 -> {
                    binding.tvNatType.text = getString(R.string.router_accelerate_nat_xbox_data)
                }
                4 -> {
                    binding.tvNatType.text = getString(R.string.router_accelerate_nat_ns_data)
                }
            }
            binding.tvPacketLossTitle.text = getString(R.string.router_accelerate_packet_loss)
            binding.tvPacketLoss.text = getString(R.string.router_accelerate_packet_loss_data, accelerateInfo?.packetLoss?: 0)
        }
    }

}
