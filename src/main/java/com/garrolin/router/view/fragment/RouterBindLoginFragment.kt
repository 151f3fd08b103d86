package com.garrolin.router.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.garrolin.router.App
import com.garrolin.router.R
import com.garrolin.router.databinding.FragmentRouterBindLoginBinding
import com.garrolin.router.ext.observe
import com.garrolin.router.view.BaseFragment
import com.garrolin.router.view.activity.SupportDeviceActivity
import com.garrolin.router.viewmodel.RouterLoginViewModel
import com.garrolin.router.viewmodel.RouterLoginViewModelFactory
import com.garrolin.router.viewmodel.RouterViewModel
import com.garrolin.router.viewmodel.RouterViewModelFactory

/**
 * 登录路由器: the bind step RouterBindCheckFragment falls back to when the router can't be bound
 * yet. The user signs in to the router (SSH, at the gateway found by the check), and the next
 * step downloads and installs the plugin over that session.
 */
class RouterBindLoginFragment : BaseFragment() {

    override val binding: FragmentRouterBindLoginBinding by lazy {
        FragmentRouterBindLoginBinding.inflate(layoutInflater)
    }

    // 应用级共享数据: holds the router info the check step stored
    private val routerViewModel: RouterViewModel by lazy {
        ViewModelProvider(App.instance, RouterViewModelFactory()).get(RouterViewModel::class.java)
    }

    private val routerLoginViewModel: RouterLoginViewModel by lazy {
        ViewModelProvider(this, RouterLoginViewModelFactory()).get(RouterLoginViewModel::class.java)
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        binding.tvLoginResult.text = null
        binding.tvRouterSupport.visibility = View.GONE
    }

    override fun initData() {
        observe(routerLoginViewModel.loginRouterLiveData) {
            when (it.state) {
                -1 -> {
                    binding.btnNext.isEnabled = true
                    binding.tvLoginResult.text = it.error?.message ?: "登录路由器失败，请检查账号密码后重试"
                    binding.tvRouterSupport.visibility = View.VISIBLE
                }
                // Signed in: the download step is added on top and this one is only hidden, so
                // Back returns here with the entered account kept.
                1 -> {
                    binding.btnNext.isEnabled = true
                    parentFragmentManager.beginTransaction().apply {
                        hide(this@RouterBindLoginFragment)
                        add(
                            R.id.frame_content,
                            RouterBindDownloadFragment(),
                            RouterBindDownloadFragment::class.java.name
                        )
                        addToBackStack(RouterBindDownloadFragment::class.java.name)
                        commit()
                    }
                }
                2 -> {
                    binding.btnNext.isEnabled = false
                    binding.tvLoginResult.text = null
                    binding.tvRouterSupport.visibility = View.GONE
                }
                else -> {}
            }
        }
    }

    override fun initListener() {
        binding.tvRouterSupport.setOnClickListener {
            startActivity(Intent(requireContext(), SupportDeviceActivity::class.java))
        }
        binding.btnNext.setOnClickListener {
            routerLoginViewModel.loginRouter(
                binding.etUsername.text.toString().trim(),
                binding.etPassword.text.toString(),
                routerViewModel.getRouterInfo()?.wifiIp
            )
        }
    }
}
