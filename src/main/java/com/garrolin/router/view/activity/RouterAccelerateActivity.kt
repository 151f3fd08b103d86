/*
 * Runs the acceleration screen for a plugin device passed in the intent under "ROUTER_DEVICE",
 * ending with a success screen or an error result for the caller. initData first registers
 * observers for the password fetch and the acceleration results. It then starts acceleration at
 * once with a cached password, or fetches the password first and starts it from that observer.
 * Acceleration state 2 updates the progress text, state 1 opens the success screen, and state -1
 * returns error extras through setResult.
 */
package com.garrolin.router.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.garrolin.router.R
import com.garrolin.router.bean.PluginDeviceBean
import com.garrolin.router.databinding.ActivityRouterAccelerateBinding
import com.garrolin.router.error.Errors
import com.garrolin.router.ext.observe
import com.garrolin.router.App
import com.garrolin.router.view.BaseActivity
import com.garrolin.router.viewmodel.RouterViewModel
import com.garrolin.router.viewmodel.RouterViewModelFactory
import com.garrolin.router.viewmodel.UserViewModel
import com.garrolin.router.viewmodel.UserViewModelFactory
import com.garrolin.router.viewmodel.WebsocketViewModel
import com.garrolin.router.viewmodel.WebsocketViewModelFactory

/**
 * 加速中
 */
class RouterAccelerateActivity : BaseActivity() {
    override val binding: ActivityRouterAccelerateBinding by lazy {
        ActivityRouterAccelerateBinding.inflate(layoutInflater)
    }

    /**
     * Scoped to App.instance, so the related router value is shared across screens, while the
     * other two view models belong to this activity.
     */
    private val routerViewModel: RouterViewModel by lazy {
        ViewModelProvider(App.instance, RouterViewModelFactory()).get(RouterViewModel::class.java)
    }

    private val userViewModel: UserViewModel by lazy {
        ViewModelProvider(this, UserViewModelFactory()).get(UserViewModel::class.java)
    }

    private val websocketViewModel: WebsocketViewModel by lazy {
        ViewModelProvider(this, WebsocketViewModelFactory()).get(WebsocketViewModel::class.java)
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {

    }

    override fun initData() {
        var pluginDeviceBean: PluginDeviceBean? = intent.getParcelableExtra("ROUTER_DEVICE")
        observe(userViewModel.userPasswordLiveData) {
            when (it.state) {
                1 -> {
                    // Password fetch succeeded, so acceleration starts with the fetched password
                    // in place of the cached one.
                    websocketViewModel.pluginAccelerateStart(userViewModel.user, routerViewModel.relationRouterLiveData.value?.data ,pluginDeviceBean, it.data?.password)
                }
                -1 -> {
                    Toast.makeText(this, "获取加速配置失败", Toast.LENGTH_SHORT).show()
                    finish()
                }
            }
        }
        observe(websocketViewModel.pluginAccelerateStartLiveData) {
            when(it.state) {
                1 -> {
                    // Shows 100 just before leaving, since the final success state carries no
                    // progress value.
                    binding.tvProgress.text = getString(R.string.router_accelerate_progress, 100)
                    startActivity(Intent(this, RouterAccelerateSuccessActivity::class.java).putExtra("ROUTER_DEVICE", pluginDeviceBean))
                    finish()
                }
                -1 -> {
                    // The fallback text is used only when the error has no message. A DataError
                    // also adds its code. The activity's own intent is returned as the result
                    // data, so ROUTER_DEVICE goes back to the caller too.
                    intent.putExtra("ERROR_MESSAGE", it.error?.message ?: "加速失败，远程控制连接服务异常")
                    if (it.error is Errors.DataError) {
                        intent.putExtra("ERROR_CODE", (it.error as Errors.DataError).code)
                        intent.putExtra("ERROR_MESSAGE", it.error?.message)
                    }
                    setResult(RESULT_OK, intent)
                    finish()
                }
                2 -> {
                    binding.tvProgress.text = getString(R.string.router_accelerate_progress, it.progress)
                }
            }
        }
        // A null or empty cached password takes the fetch path, so acceleration starts only from
        // the password observer above.
        val password = userViewModel.passwordLiveData.value
        if (password.isNullOrEmpty()) {
            userViewModel.getUserPassword()
        } else {
            websocketViewModel.pluginAccelerateStart(userViewModel.user, routerViewModel.relationRouterLiveData.value?.data, pluginDeviceBean, password)
        }
    }

    override fun initListener() {
        // back press is swallowed while accelerating
        onBackPressed(true) {

        }
    }
}
