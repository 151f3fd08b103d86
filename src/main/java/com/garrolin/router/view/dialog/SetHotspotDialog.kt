/*
 * Shows a non-cancelable dialog that helps the user turn on the phone hotspot and reports whether
 * a Switch connection has been detected. The hotspot button's state is first read from NetUtil in
 * initView. After that, changes come from WifiBroadcastReceiver's stateLiveData, and the receiver
 * is registered in show and unregistered in dismiss, with isReceiverRegistered tracking which of
 * the two ran last. The connection status comes from an AccelerateViewModel held in the
 * application's ViewModelStore. The other buttons open system settings or WebActivity pages.
 */
package com.garrolin.router.view.dialog

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.garrolin.router.App
import com.garrolin.router.R
import com.garrolin.router.broadcast.WifiBroadcastReceiver
import com.garrolin.router.databinding.DialogSetHotspotBinding
import com.garrolin.router.ext.observe
import com.garrolin.router.util.NetUtil
import com.garrolin.router.view.BaseDialog
import com.garrolin.router.view.activity.WebActivity
import com.garrolin.router.viewmodel.AccelerateViewModel
import com.garrolin.router.viewmodel.AccelerateViewModelFactory

class SetHotspotDialog(context: Context) : BaseDialog(context, R.style.DialogStyle) {

    /**
     * Inflated on first access and reused for every later use of binding.
     */
    private val bindingHolder = lazy { DialogSetHotspotBinding.inflate(layoutInflater) }

    override val binding: DialogSetHotspotBinding get() = bindingHolder.value

    // Shared with the rest of the app through the application's ViewModelStore
    private val accelerateViewModel by lazy {
        ViewModelProvider(App.instance as ViewModelStoreOwner, AccelerateViewModelFactory())
            .get(AccelerateViewModel::class.java)
    }

    /**
     * One lazily created instance, so show registers and dismiss unregisters the same receiver
     * object, which unregisterReceiver needs in order to find it.
     */
    private val wifiBroadcastReceiver by lazy {
        WifiBroadcastReceiver()
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * dismiss checks this flag first.
     */
    private var isReceiverRegistered = false

    /**
     * Padding comes from the dp_16 dimension on the sides and dp_64 on top and bottom, and the
     * width matches the parent. Back and outside touches cannot close the dialog, so the buttons
     * are the only way out.
     */
    override fun initView(view: View?, savedInstanceState: Bundle?) {
        window?.also {
            it.decorView.setPadding(
                it.context.resources.getDimensionPixelSize(R.dimen.dp_16),
                it.context.resources.getDimensionPixelSize(R.dimen.dp_64),
                it.context.resources.getDimensionPixelSize(R.dimen.dp_16),
                it.context.resources.getDimensionPixelSize(R.dimen.dp_64)
            )
            val layoutParams = it.attributes
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = layoutParams
        }
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        val context = context
        // The starting state is read here because the receiver is only registered later, in show.
        if (NetUtil.isWifiApEnabled(context)) {
            binding.btnOpenPhoneHotspot.isEnabled = false
            binding.btnOpenPhoneHotspot.text = "已开启"
        } else {
            binding.btnOpenPhoneHotspot.isEnabled = true
            binding.btnOpenPhoneHotspot.text = "前往开启"
        }
    }

    override fun initData() {
        // true means the hotspot is on, so the button is disabled and shows its "on" label. false
        // re-enables the button so the user can open settings.
        observe(wifiBroadcastReceiver.stateLiveData) {
            if (it) {
                binding.btnOpenPhoneHotspot.isEnabled = false
                binding.btnOpenPhoneHotspot.text = "已开启"
            } else {
                binding.btnOpenPhoneHotspot.isEnabled = true
                binding.btnOpenPhoneHotspot.text = "前往开启"
            }
        }
        // true shows the success text with the icon at the end edge and hides the progress bar.
        // false clears all four drawables (0 means none) and shows the progress bar again.
        observe(accelerateViewModel.accelerateSwitchConnectLiveData) {
            if (it) {
                binding.tvCheckNs.text = "Switch已设置成功"
                binding.tvCheckNs.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.mipmap.ic_ns_link_success,
                    0
                )
                binding.pbAccCheck.visibility = View.GONE
            } else {
                binding.tvCheckNs.text = "正在检测Switch是否设置成功"
                binding.tvCheckNs.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                binding.pbAccCheck.visibility = View.VISIBLE
            }
        }
    }

    override fun initListener() {
        binding.btnOpenPhoneHotspot.setOnClickListener {
            // Open the tethering settings directly, falling back to the main settings screen
            try {
                context.startActivity(Intent().apply {
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the dialog's
                    // context is not an Activity.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    component = ComponentName(
                        "com.android.settings",
                        "com.android.settings.Settings\$TetherSettingsActivity"
                    )
                })
            } catch (e: Exception) {
                // Reached when the tethering activity cannot be started, for example when the
                // component is missing or not exported. The fallback is guarded as well, so a
                // second failure is only logged.
                e.printStackTrace()
                try {
                    context.startActivity(Intent(Settings.ACTION_SETTINGS).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    })
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        binding.tvConnectLink.setOnClickListener {
            // Passes only web_url here, while the tutorial button also passes web_title.
            context.startActivity(Intent(context, WebActivity::class.java).apply {
                putExtra(
                    "web_url",
                    "https://router.example/j.php?a=3&app_type=2&app_version=3.5.1&channel=3&source=1&device_id=0"
                )
            })
        }
        binding.btnCancel.setOnClickListener {
            dismiss()
        }
        binding.btnTutorial.setOnClickListener {
            context.startActivity(
                Intent(
                    context,
                    WebActivity::class.java
                ).apply {
                    putExtra(
                        "web_title",
                        context.getString(R.string.accelerate_set_switch)
                    )
                    // String.format replaces %d with 2, so the query ends in type=2.
                    val url = String.format(
                        "https://router.example/j.php?app_type=2&app_version=3.5.1&channel=3&source=1&device_id=0&a=2&type=%d",
                        2
                    )
                    putExtra("web_url", url)
                })
        }
    }

    /**
     * The receiver is registered after super.show(). It listens for Wi-Fi state changes and for
     * the hotspot state action, which is given as a literal string.
     */
    override fun show() {
        super.show()
        context.registerReceiver(wifiBroadcastReceiver, IntentFilter().apply {
            addAction(
                WifiManager.WIFI_STATE_CHANGED_ACTION
            )
            addAction("android.net.wifi.WIFI_AP_STATE_CHANGED")
        })
        isReceiverRegistered = true
    }

    /**
     * The flag is reset after unregistering, so a second dismiss skips unregisterReceiver instead
     * of throwing.
     */
    override fun dismiss() {
        super.dismiss()
        if (isReceiverRegistered) {
            context.unregisterReceiver(wifiBroadcastReceiver)
            isReceiverRegistered = false
        }
    }

}
