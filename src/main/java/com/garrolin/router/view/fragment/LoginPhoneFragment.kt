/*
 * Drives a phone-number login or registration screen that gates sending an SMS code behind a
 * Geetest captcha. Tapping the code button starts a chain of LiveData callbacks: captcha init,
 * registration, the captcha flow, the code request, and finally a countdown that locks the button.
 * All of these steps share one GT3ConfigBean and one GT3GeetestUtils. The login button sends the
 * region, phone, code and the host activity's agreement checkbox to LoginViewModel. On success it
 * closes the activity.
 */
package com.garrolin.router.view.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModelProvider
import com.geetest.sdk.GT3ConfigBean
import com.geetest.sdk.GT3GeetestUtils
import com.google.gson.Gson
import com.garrolin.router.R
import com.garrolin.router.databinding.FragmentLoginPhoneBinding
import com.garrolin.router.ext.observe
import com.garrolin.router.handler.ReginHandler
import com.garrolin.router.view.BaseFragment
import com.garrolin.router.view.activity.RegionActivity
import com.garrolin.router.viewmodel.GeetestViewModel
import com.garrolin.router.viewmodel.GeetestViewModelFactory
import com.garrolin.router.viewmodel.LoginViewModel
import com.garrolin.router.viewmodel.LoginViewModelFactory
import com.garrolin.router.viewmodel.VerifyViewModel
import com.garrolin.router.viewmodel.VerifyViewModelFactory
import com.garrolin.statistics.data.EventProperties
import com.garrolin.statistics.manager.StatisticsManager
import org.json.JSONObject

/**
 * The TYPE argument picks the login button label and the fallback failure text. Any value other
 * than TYPE_REGISTER, or no argument at all, is treated as login.
 */
class LoginPhoneFragment : BaseFragment() {

    override val binding by lazy {
        FragmentLoginPhoneBinding.inflate(layoutInflater)
    }
    private val geetestViewModel by lazy {
        ViewModelProvider(this, GeetestViewModelFactory()).get(GeetestViewModel::class.java)
    }
    private val verifyViewModel by lazy {
        ViewModelProvider(this, VerifyViewModelFactory()).get(VerifyViewModel::class.java)
    }
    private val loginViewModel by lazy {
        ViewModelProvider(this, LoginViewModelFactory()).get(LoginViewModel::class.java)
    }
    /**
     * This one instance is passed to geetestViewModel.init, and later gets api1Json written into
     * it by the register observer, so both steps see the same config.
     */
    private val geetestConfig by lazy { GT3ConfigBean() }
    private val geetestUtils by lazy { GT3GeetestUtils(requireContext()) }
    private var regionPosition = 0
    /**
     * Shown until the region picker returns a different code, and sent with both the code request
     * and the login.
     */
    private var regionCode = "86"
    private lateinit var regionActivityLauncher: ActivityResultLauncher<Intent>

    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
        binding.tvRegion.text = getString(R.string.region_code, regionCode)
        binding.ivRegion.setImageBitmap(ReginHandler.getReginBitmap(regionPosition, requireContext()))
    }

    override fun initData() {
        when(arguments?.getInt(TYPE)){
            TYPE_REGISTER -> binding.btnLogin.text = getString(R.string.register_login)
            else -> binding.btnLogin.text = getString(R.string.login)
        }
        // AndroidX requires launchers to be registered before the fragment is started. The
        // lateinit field must be assigned here before layRegion can be tapped, or launch throws.
        regionActivityLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                if (it.resultCode == Activity.RESULT_OK) {
                    val data = it.data
                    if (data != null) {
                        // If the result carries no REGION_CODE extra, the previous code is kept.
                        regionCode = data.getStringExtra("REGION_CODE") ?: regionCode
                        binding.tvRegion.text = getString(R.string.region_code, regionCode)
                        val bitmap = data.getParcelableExtra<Bitmap>("REGION_BITMAP")
                        binding.ivRegion.setImageBitmap(bitmap)
                    }
                }
            }
        // State 3 moves on to registration, state 1 opens the captcha UI, and state 4 requests the
        // SMS code, passing the captcha result in it.data.
        observe(geetestViewModel.geetestInitLiveData) {
            when (it.state) {
                2 -> {
                    binding.tvFail.text = null
                }
                1 -> {
                    geetestUtils.startCustomFlow()
                }
                -1 -> {
                    binding.tvFail.text = it.error?.message ?: getString(R.string.error_get_phone_code)
                    StatisticsManager.trackEvent(EventProperties.KEY_LOGIN,
                        null,null, EventProperties.fail, it.error?.message ?: getString(R.string.error_get_phone_code),null)
                }
                3 -> {
                    // Its result comes back through geetestRegisterLiveData below.
                    geetestViewModel.register()
                }
                4 -> {
                    verifyViewModel.getVerifyCode(regionCode,
                        binding.editPhone.text.toString(),
                        it.data, "6")

                }
            }
        }
        observe(geetestViewModel.geetestRegisterLiveData) {
            when (it.state) {
                2 -> {
                    binding.tvFail.text = null
                }
                1 -> {
                    // The registration payload is round-tripped through Gson into a JSONObject
                    // because api1Json takes a JSONObject.
                    geetestConfig.api1Json = JSONObject(Gson().toJson(it.data))
                    geetestUtils.getGeetest()
                }
                -1 -> {
                    // 清空注册数据后重新发起验证
                    geetestConfig.api1Json = null
                    geetestUtils.getGeetest()
                    binding.tvFail.text = it.error?.message ?: getString(R.string.error_get_phone_code)
                    StatisticsManager.trackEvent(EventProperties.KEY_LOGIN,
                        null,null, EventProperties.fail, it.error?.message ?: getString(R.string.error_get_phone_code),null)
                }
            }
        }
        observe(verifyViewModel.verifyCodeLiveData) {
            when (it.state) {
                2 -> {
                    binding.tvFail.text = null
                }
                1 -> {
                    // On a successful code request the captcha shows its success dialog, and then
                    // the resend countdown is started.
                    geetestUtils.showSuccessDialog()
                    verifyViewModel.verifyTime("6")
                }
                -1 -> {
                    // On failure the captcha dialog is closed so the user can see the error in
                    // tvFail.
                    geetestUtils.dismissGeetestDialog()
                    binding.tvFail.text = it.error?.message ?: getString(R.string.error_get_phone_code)
                    StatisticsManager.trackEvent(EventProperties.KEY_LOGIN,
                        null,null, EventProperties.fail, it.error?.message ?: getString(R.string.error_get_phone_code),null)
                }
            }
        }
        // State 2 carries the remaining time in it.data and keeps the button disabled. State 1
        // means the countdown is over and the button is enabled again.
        observe(verifyViewModel.verifyTimeLiveData) {
            when (it.state) {
                1 -> {
                    binding.btnPhoneCode.apply {
                        isEnabled = true
                        text = context.getString(R.string.get_phone_code)
                    }
                }
                2 -> {
                    binding.btnPhoneCode.apply {
                        isEnabled = false
                        text = context.getString(R.string.phone_code_down_time, it.data)
                    }
                }
            }
        }
        observe(loginViewModel.loginLiveData) {
            when (it.state) {
                2 -> {
                    showLoading()
                    binding.tvFail.text = null
                }
                1 -> {
                    dismissLoading()
                    requireActivity().finish()
                }
                -1 -> {
                    dismissLoading()
                    // Because the elvis operator binds before the if, a server message takes
                    // priority. Only when there is none is the register or login fallback chosen
                    // by the TYPE argument.
                    binding.tvFail.text = it.error?.message ?: if (arguments?.getInt(TYPE) == TYPE_REGISTER) {
                        getString(R.string.error_register)
                    } else {
                        getString(R.string.error_login)
                    }
                }
            }
        }
        // Queries the countdown once at startup so the code button shows the current countdown
        // state as soon as the screen opens.
        verifyViewModel.verifyTime("6")
    }

    override fun initListener() {
        binding.editPhone.doAfterTextChanged {
            checkInput()
        }
        binding.editVerify.doAfterTextChanged {
            checkInput()
        }
        binding.layRegion.setOnClickListener {
            regionActivityLauncher.launch(Intent(context, RegionActivity::class.java))
        }
        binding.btnPhoneCode.setOnClickListener {
            // The phone is trimmed here, but the code request in the init observer reads the
            // untrimmed text.
            geetestViewModel.init(binding.editPhone.text.toString().trim(), geetestConfig, geetestUtils)
        }
        binding.btnLogin.setOnClickListener {
            val phone = binding.editPhone.text.toString().trim()
            val code = binding.editVerify.text.toString().trim()
            // The agreement flag is null when the host activity has no cb_agreement view.
            loginViewModel.loginPhone(activity?.findViewById<CheckBox>(R.id.cb_agreement)?.isChecked,regionCode, phone, code, "6")
        }
    }

    override fun onDestroy() {
        // geetestUtils is lazy, so this creates it here if it was never used before.
        geetestUtils.destroy()
        super.onDestroy()
    }

    /**
     * Enables login only for a phone of at least 6 characters and a code of exactly 5. For
     * example, "123456" with "12345" enables the button, while "12345" with "12345" or "123456"
     * with "123456" leaves it disabled. A phone made only of spaces fails the isNotBlank check.
     */
    private fun checkInput() {
        val phone = binding.editPhone.text.toString()
        val code = binding.editVerify.text.toString()
        binding.btnLogin.isEnabled =
            phone.isNotBlank() && phone.length >= 6 && code.isNotBlank() && code.length == 5
    }

    companion object{
        const val TYPE = "TYPE"
        const val TYPE_REGISTER = 2
        const val TYPE_LOGIN = 1
    }
}
