/*
 * Shows a full-width dialog that cannot be cancelled. It lists network values read from the
 * current Wi-Fi connection and reports whether AccelerateViewModel has detected the connection.
 * initView fills the fields from NetUtil. initData observes accelerateSwitchConnectLiveData so the
 * status row can switch between a checking state and a success state. initListener opens in-app
 * web pages or dismisses the dialog.
 */
package com.garrolin.router.view.dialog

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import com.garrolin.router.App
import com.garrolin.router.R
import com.garrolin.router.databinding.DialogSetWifiBinding
import com.garrolin.router.ext.observe
import com.garrolin.router.util.NetUtil
import com.garrolin.router.view.BaseDialog
import com.garrolin.router.view.activity.WebActivity
import com.garrolin.router.viewmodel.AccelerateViewModel
import com.garrolin.router.viewmodel.AccelerateViewModelFactory
import com.garrolin.router.viewmodel.IViewModelFactory

class SetWifiDialog(context: Context) : BaseDialog(context, R.style.DialogStyle) {

    override val binding: DialogSetWifiBinding by lazy { DialogSetWifiBinding.inflate(layoutInflater) }

    /**
     * The view model comes from a provider owned by the App instance, so any screen asking that
     * owner for AccelerateViewModel gets this same instance. The factory is cast to the generic
     * type without a check.
     */
    private val accelerateViewModel: AccelerateViewModel by lazy {
        ViewModelProvider(App.getInstance(),
            AccelerateViewModelFactory() as IViewModelFactory<AccelerateViewModel>)[AccelerateViewModel::class.java]
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        window?.run {
            // The decor padding keeps the full-width window 16dp from the sides and 64dp from the
            // top and bottom.
            decorView.setPadding(context.resources.getDimensionPixelSize(R.dimen.dp_16),
                context.resources.getDimensionPixelSize(R.dimen.dp_64),
                context.resources.getDimensionPixelSize(R.dimen.dp_16),
                context.resources.getDimensionPixelSize(R.dimen.dp_64))
            attributes.run {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
            // Assigning the attributes back makes the window apply the new width and height.
            window?.attributes = attributes
        }
        // With both calls, neither the back key nor an outside tap closes the dialog, so btnCancel
        // is the only way to close it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        val wifiName = NetUtil.Wifi.getName(context)
        val ipAddress = NetUtil.Wifi.getAddress(context)
        val gatewayAddress = NetUtil.Wifi.getGateway(context)
        binding.tvNsGateway.text = gatewayAddress
        // Only the last segment is replaced, so a.b.c.d becomes a.b.c.240. A null, empty or
        // dot-free address leaves the field blank.
        if (!ipAddress.isNullOrEmpty() && ipAddress.contains(".")) {
            // Same subnet as this device, with host part .240
            binding.tvNsIp.text =
                "${ipAddress.substring(0, ipAddress.lastIndexOf("."))}.240"
        } else {
            binding.tvNsIp.text = ""
        }
        // The gateway is also shown as the DNS value, and the device's own address is shown as the
        // server.
        binding.tvNsDns.text = gatewayAddress
        binding.tvNsServer.text = ipAddress
        binding.tvNsWifiShareSetInfo.text =
            String.format(context.getString(R.string.ns_wifi_share_set_info), wifiName)
        binding.tvNsWifiShareKeep.text =
            String.format(context.getString(R.string.ns_wifi_share_keep_info), wifiName)
    }

    override fun initData() {
        // When true, it shows the success text with the icon and hides the progress bar. When
        // false, it restores the checking text, clears the icon and shows the progress bar, so
        // each update fully resets the row.
        observe(accelerateViewModel.accelerateSwitchConnectLiveData) {
            if (it) {
                binding.tvCheckNs.text = "Switch已设置成功"
                binding.tvCheckNs.setCompoundDrawablesWithIntrinsicBounds(0,
                    0,
                    R.mipmap.ic_ns_link_success,
                    0)
                binding.pbAccCheck.visibility = View.GONE
            } else {
                binding.tvCheckNs.text = "正在检测Switch是否设置成功"
                binding.tvCheckNs.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                binding.pbAccCheck.visibility = View.VISIBLE
            }
        }
    }

    override fun initListener() {
        binding.tvConnectLink.setOnClickListener {
            context.startActivity(Intent(context, WebActivity::class.java).apply {
                putExtra("web_url",
                    "https://router.vendor.example/j.php?a=3&app_type=2&app_version=3.5.1&channel=3&source=1&device_id=0")
            })
        }
        binding.btnCancel.setOnClickListener {
            dismiss()
        }
        binding.btnTutorial.setOnClickListener {
            context.startActivity(Intent(context, WebActivity::class.java).apply {
                putExtra("web_title",
                    context.getString(R.string.accelerate_set_switch))
                // The type value 1 is formatted into the query string of the tutorial page.
                putExtra("web_url",
                    String.format("https://router.vendor.example/j.php?app_type=2&app_version=3.5.1&channel=3&source=1&device_id=0&a=2&type=%d",
                        1))
            })
        }
    }
}
