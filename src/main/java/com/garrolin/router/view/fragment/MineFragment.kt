/*
 * Shows the account page: the login state, a label for the membership status, and entry points to
 * the recharge, notice, support, device and about screens. All three view models come from a
 * ViewModelProvider owned by App.instance, so any other caller that asks App.instance for the same
 * class gets the same instance and state. initData fills the labels once, then observes login
 * status and membership data. onResume and onHiddenChanged request fresh membership data while
 * logged in; the result reaches the vipLiveData observer, and showVip turns it into text.
 */
package com.garrolin.router.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.garrolin.router.App
import com.garrolin.router.R
import com.garrolin.router.bean.VipBean
import com.garrolin.router.databinding.FragmentMineBinding
import com.garrolin.router.error.Errors
import com.garrolin.router.ext.observe
import com.garrolin.router.handler.CustomerHandler
import com.garrolin.router.model.VipModel
import com.garrolin.router.util.KLog
import com.garrolin.router.view.BaseFragment
import com.garrolin.router.view.activity.AboutActivity
import com.garrolin.router.view.activity.DeviceActivity
import com.garrolin.router.view.activity.LoginAliyunActivity
import com.garrolin.router.view.activity.WebActivity
import com.garrolin.router.view.activity.WebRechargeActivity
import com.garrolin.router.view.dialog.PromptDialog
import com.garrolin.router.viewmodel.LoginViewModel
import com.garrolin.router.viewmodel.LoginViewModelFactory
import com.garrolin.router.viewmodel.SettingViewModel
import com.garrolin.router.viewmodel.SettingViewModelFactory
import com.garrolin.router.viewmodel.UserViewModel
import com.garrolin.router.viewmodel.UserViewModelFactory

class MineFragment : BaseFragment() {

    override val binding: FragmentMineBinding by lazy { FragmentMineBinding.inflate(layoutInflater) }

    /**
     * Scoped to App.instance rather than this fragment, so these instances outlive the fragment's
     * own lifecycle.
     */
    private val settingViewModel by lazy {
        ViewModelProvider(
            App.instance,
            SettingViewModelFactory()
        )[SettingViewModel::class.java]
    }

    internal val loginViewModel by lazy {
        ViewModelProvider(
            App.instance,
            LoginViewModelFactory()
        )[LoginViewModel::class.java]
    }

    private val userViewModel by lazy {
        ViewModelProvider(
            App.instance,
            UserViewModelFactory()
        )[UserViewModel::class.java]
    }

    /**
     * Kept so that a second token error can see an expiry dialog that is already showing and skip
     * creating another.
     */
    private var tokenPromptDialog: PromptDialog? = null

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        KLog.i("个人中心", "initView")
    }

    /**
     * The first block sets the labels from current state, including the cached userViewModel.vip.
     * The login observer below never sets tvSvip on login and leaves that to the vipLiveData
     * observer.
     */
    override fun initData() {
        KLog.i("个人中心", "initData")
        //账号信息布局显示
        if (loginViewModel.isLogin()) {
            binding.tvAccountChange.text = getString(R.string.user_logout)
            binding.tvAccount.text = userViewModel.user?.loginId
            binding.tvSvip.text = showVip(userViewModel.vip)
        } else {
            binding.tvAccountChange.text = getString(R.string.user_login)
            binding.tvAccount.text = null
            binding.tvSvip.text = null
        }
        //观察登录状态变化
        observe(loginViewModel.loginStatusLiveData) {
            // Rereads isLogin() instead of using the emitted value, so both branches follow the
            // view model's current state.
            if (loginViewModel.isLogin()) {
                binding.tvAccountChange.text = getString(R.string.user_logout)
                binding.tvAccount.text = userViewModel.user?.loginId
            } else {
                binding.tvAccountChange.text = getString(R.string.user_login)
                binding.tvAccount.text = null
                binding.tvSvip.text = null
            }
        }
        //观察会员信息变化
        observe(userViewModel.vipLiveData) { model: VipModel ->
            when (model.state) {
                // State 1 carries membership data and state -1 carries an error. Any other state
                // is ignored.
                1 -> {
                    binding.tvSvip.text = showVip(model.data)
                }

                -1 -> {
                    // Only a token error met while still logged in leads to the expiry dialog.
                    // Once logout runs, isLogin() is false, so later token errors are ignored.
                    if (model.error is Errors.TokenError && loginViewModel.isLogin()) {
                        // Leaves the observer early while the previous expiry dialog is still
                        // visible, so dialogs do not stack.
                        if (tokenPromptDialog?.isShowing == true) return@observe
                        tokenPromptDialog =
                            PromptDialog(requireContext()).setTitle(getString(R.string.login_expire))
                                .setAlone().setCancel(false).setTouchOutside(false)
                        tokenPromptDialog?.show()
                        // Runs right after show(), so the labels reset through the login observer
                        // while the dialog stays on screen.
                        loginViewModel.logout()
                    }
                }
            }
        }
    }


    override fun initListener() {
        KLog.i("个人中心", "initListener")
        // Does nothing while offline. A logged-out user is sent to the login screen instead of
        // seeing the recharge prompt.
        binding.btnRecharge.setOnClickListener {
            if (settingViewModel.isConnectNetwork()) {
                if (loginViewModel.isLogin()) {
                    PromptDialog(requireContext()).setTitle("充值提示")
                        .setMessage("仅支持加速境内、境外法律法规允许访问的内容，无翻墙功能，是否确认充值。")
                        .setPositive(listener = {
                            startActivity(
                                Intent(
                                    requireContext(),
                                    WebRechargeActivity::class.java
                                )
                            )
                        }).show()
                } else {
                    startActivity(Intent(requireContext(), LoginAliyunActivity::class.java))
                }
            }
        }
        binding.tvAccountChange.setOnClickListener {
            if (settingViewModel.isConnectNetwork()) {
                if (loginViewModel.isLogin()) {
                    // Logout happens only through the confirm button, and the dialog cannot be
                    // dismissed by touching outside it.
                    PromptDialog(requireContext()).setMessage(getString(R.string.logout_confirm))
                        .setPositive(getString(R.string.confirm),
                            listener = { loginViewModel.logout() })
                        .setCancel(false).setTouchOutside(false)
                        .show()
                } else {
                    startActivity(Intent(requireContext(), LoginAliyunActivity::class.java))
                }
            }
        }
        // Unlike the other entries, this one has no login check. When no user is loaded,
        // String.format writes the username parameter as the text "null".
        binding.layNotice.setOnClickListener {
            if (settingViewModel.isConnectNetwork()) {
                val intent = Intent(context, WebActivity::class.java)
                intent.putExtra("web_title", getString(R.string.notice))
                intent.putExtra(
                    "web_url",
                    String.format(
                        "https://router.example/dist/koolshare.html?app_type=2&app_version=%s&channel=3&source=1&device_id=0&username=%s&item=0#/personal",
                        "3.5.1",
                        userViewModel.user?.loginId
                    )
                )
                startActivity(intent)
            }
        }
        // Passes the possibly null cached user. The isLogin() check comes first, so that call is
        // reached only while logged in.
        binding.layCustomer.setOnClickListener {
            if (settingViewModel.isConnectNetwork()) {
                if (loginViewModel.isLogin()) {
                    CustomerHandler.enterCustomer(requireContext(), userViewModel.user)
                } else {
                    startActivity(Intent(requireContext(), LoginAliyunActivity::class.java))
                }
            }
        }
        binding.layDevice.setOnClickListener {
            if (settingViewModel.isConnectNetwork()) {
                if (loginViewModel.isLogin()) {
                    startActivity(Intent(context, DeviceActivity::class.java))
                } else {
                    startActivity(Intent(requireContext(), LoginAliyunActivity::class.java))
                }
            }
        }
        // The only entry with no network or login check.
        binding.layAbout.setOnClickListener {
            startActivity(Intent(requireContext(), AboutActivity::class.java))
        }
    }

    /**
     * Refreshes on each resume while logged in. The answer arrives through the vipLiveData
     * observer rather than being returned here.
     */
    override fun onResume() {
        super.onResume()
        KLog.i("个人中心", "onResume")
        if (loginViewModel.isLogin()) {
            userViewModel.refreshVip()
        }
    }

    /**
     * Covers the case where this fragment is hidden and shown by a fragment transaction, which
     * does not resume it, so it refreshes again when shown.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        KLog.i("个人中心", "onHiddenChanged:$hidden")
        if (!hidden && loginViewModel.isLogin()) {
            userViewModel.refreshVip()
        }
    }

    /**
     * Uses only the svip entry whose serviceType is "24". A permanent entry wins outright.
     * Otherwise the remaining time is etime minus serverTime, compared in seconds against the
     * server's clock rather than the device's.
     */
    private fun showVip(vipBean: VipBean?): String {
        vipBean?.svip?.find { it.serviceType == "24" }?.let {
            return if (it.permanent) {
                getString(R.string.svip_permanent)
            } else {
                val time = it.etime - vipBean.serverTime
                // Integer division truncates. For example, 1,800 gives the under-an-hour text,
                // 7,200 gives hours with 2, and 90,000 gives days with 1. Zero or a negative value
                // counts as expired.
                when {
                    time <= 0 -> {
                        getString(R.string.svip_not)
                    }

                    time < 3_600 -> {
                        getString(R.string.svip_hour_less)
                    }

                    time < 86_400 -> {
                        getString(R.string.svip_hour, time / 3_600)
                    }

                    else -> {
                        getString(R.string.svip_day, time / 86_400)
                    }
                }
            }
        }
        // Reached when the bean or its svip list is null, or when no entry has serviceType "24".
        return getString(R.string.svip_not)
    }
}
