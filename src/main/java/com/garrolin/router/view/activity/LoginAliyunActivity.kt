/*
 * Runs the one-tap phone-number login through PhoneNumberAuthHelper, falling back to LoginActivity
 * when that path cannot continue. initData first subscribes to the view model's login result, then
 * builds the helper with tokenResultListener, applies the auth page look, sets the SDK key and
 * calls checkEnvAvailable. The listener moves through the result codes in order: an environment
 * check result asks for a login token, a page-shown result drops the local loading indicator, and
 * a token result is handed to loginViewModel.loginAliyun. The view model's answer then either
 * closes the auth page and this activity, or shows an error toast.
 */
package com.garrolin.router.view.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.google.gson.Gson
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet
import com.garrolin.router.R
import com.garrolin.router.ext.observe
import com.garrolin.router.util.KLog
import com.garrolin.router.util.KeyUtil
import com.garrolin.router.view.BaseActivity
import com.garrolin.router.viewmodel.LoginViewModel
import com.garrolin.router.viewmodel.LoginViewModelFactory
import com.garrolin.statistics.data.EventProperties
import com.garrolin.statistics.manager.StatisticsManager

class LoginAliyunActivity : BaseActivity() {
    override val binding: ViewBinding? = null

    private var phoneNumberAuthHelper: PhoneNumberAuthHelper? = null
    /**
     * Created lazily through LoginViewModelFactory; the observer in initData is registered before
     * any SDK call, so a result from loginAliyun is never posted before something listens.
     */
    private val loginViewModel by lazy {
        ViewModelProvider(this, LoginViewModelFactory()).get(LoginViewModel::class.java)
    }

    override fun initData() {
        // Only states 1 and -1 are handled; any other state leaves the page as it is.
        observe(loginViewModel.loginLiveData) { model ->
            when (model.state) {
                1 -> {
                    phoneNumberAuthHelper?.quitLoginPage()
                    finish()
                }

                -1 -> {
                    // On failure the auth page stays open so the user can retry; only its spinner
                    // is hidden, and the toast falls back to a fixed text when the error or its
                    // message is null.
                    phoneNumberAuthHelper?.hideLoginLoading()
                    val error = model.error
                    val message = error?.message ?: "一键登录失败"
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
                }
            }
        }
        try {
            // The loading indicator stays up until code 600001 arrives in onTokenSuccess or until
            // onTokenFailed runs.
            showLoading()
            phoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(this, tokenResultListener)
            // Only API 26 gets SCREEN_ORIENTATION_BEHIND; every other level gets sensor portrait.
            val screenConfig =
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) ActivityInfo.SCREEN_ORIENTATION_BEHIND
                else ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            val config = AuthUIConfig.Builder()
                .setPrivacyTextSize(11)
                .setPrivacyBefore("登录即表示同意")
                .setAppPrivacyOne("示例用户协议", "https://pay.example/html/userduty.htm")
                .setAppPrivacyTwo("示例隐私协议", "http://router.example/j.php?a=9")
                .setAppPrivacyColor(Color.GRAY, resources.getColor(R.color.green_1))
                .setNavHidden(false)
                .setNavColor(Color.WHITE)
                .setNavTextColor(Color.BLACK)
                .setNavReturnImgPath("ic_back")
                .setNavReturnScaleType(ImageView.ScaleType.CENTER_INSIDE)
                .setNavReturnImgWidth(18)
                .setNavReturnImgHeight(18)
                .setNavReturnHidden(false)
                .setNavText("登录")
                .setLogoHidden(false)
                .setSloganHidden(true)
                .setBottomNavColor(Color.WHITE)
                .setSwitchAccHidden(false)
                .setPrivacyState(false)
                .setPrivacyMargin(40)
                .setCheckBoxWidth(20)
                .setCheckBoxHeight(20)
                .setCheckboxHidden(false)
                .setCheckedImgPath("onekey_check_box_bg_select")
                .setUncheckedImgPath("onekey_check_box_bg")
                .setLightColor(true)
                .setStatusBarColor(Color.WHITE)
                .setWebNavColor(Color.WHITE)
                .setWebNavTextColor(Color.BLACK)
                .setNumberSize(16)
                .setNumberColor(Color.BLACK)
                .setAuthPageActIn("slide_in_right", "slide_out_left")
                .setAuthPageActOut("slide_in_left", "slide_out_right")
                .setLogoImgPath("ic_onekeylogin_logo")
                .setLogoWidth(120)
                .setLogoHeight(120)
                .setLogoOffsetY(60)
                .setLogBtnBackgroundPath("login_btn_bg")
                .setLogBtnTextSize(16)
                .setLogBtnText("本机号码一键登录")
                .setSwitchAccTextColor(resources.getColor(R.color.gray_6))
                .setScreenOrientation(screenConfig)
                .create()
            // The config, key and logger setting are applied before checkEnvAvailable, whose
            // result arrives through tokenResultListener.
            phoneNumberAuthHelper?.setAuthUIConfig(config)
            phoneNumberAuthHelper?.setAuthSDKInfo(KeyUtil.getKeyAliyun())
            phoneNumberAuthHelper?.reporter?.setLoggerEnable(false)
            phoneNumberAuthHelper?.checkEnvAvailable(2)
        } catch (e: Throwable) {
            // Reached if getInstance, the builder or any helper call throws during setup.
            e.printStackTrace()
            KLog.i("用户登录", "一键登录 初始化异常：$e")
            // Already logged in: close this activity without opening the fallback screen.
            dismissLoading()
            if (!loginViewModel.isLogin()) startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {

    }

    override fun initListener() {
    }

    override fun onDestroy() {
        // Detaches the listener before destruction so later helper callbacks do not reach this
        // activity.
        phoneNumberAuthHelper?.setAuthListener(null)
        super.onDestroy()
    }

    /**
     * The same callback serves both steps: the environment check and the token request report
     * through onTokenSuccess and onTokenFailed.
     */
    private val tokenResultListener = object : TokenResultListener {

        override fun onTokenSuccess(s: String?) {
            KLog.i("用户登录", "一键登录 onTokenSuccess=$s")
            try {
                // Gson returns null for a null string, so tokenRet.code then throws a
                // NullPointerException, which the catch below handles like any other parse
                // failure. Codes not listed in the when are ignored.
                val tokenRet = Gson().fromJson(s, TokenRet::class.java)
                when (tokenRet.code) {
                    "600024" -> {
                        KLog.i("用户登录", "一键登录 终端支持认证")
                        // Code 600024 starts the second step; its outcome comes back into this
                        // same listener.
                        phoneNumberAuthHelper?.getLoginToken(this@LoginAliyunActivity, 3000)
                    }

                    "600001" -> {
                        KLog.i("用户登录", "一键登录 唤起授权页成功：$tokenRet")
                        dismissLoading()
                    }

                    "600000" -> {
                        KLog.i("用户登录", "一键登录 获取token成功：$tokenRet")
                        // Code 600000 carries the token; the result arrives in the loginLiveData
                        // observer in initData.
                        loginViewModel.loginAliyun(tokenRet.token)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                KLog.i("用户登录", "一键登录 onTokenSuccess异常：$e")
                // When the view model already reports a login, this returns without navigating and
                // without finishing.
                if (loginViewModel.isLogin()) return
                startActivity(Intent(this@LoginAliyunActivity, LoginActivity::class.java))
                finish()
            }
        }

        override fun onTokenFailed(s: String?) {
            // Both indicators are cleared first, so every branch below, including the exception
            // path, leaves no spinner showing.
            dismissLoading()
            phoneNumberAuthHelper?.hideLoginLoading()
            try {
                val tokenRet = Gson().fromJson(s, TokenRet::class.java)
                // The safe call lets a null parse result reach the else branch, which opens
                // LoginActivity instead of throwing.
                when (tokenRet?.code) {
                    "700000" -> {
                        // Code 700000 only closes this activity, with no fallback screen.
                        finish()
                    }

                    "600011" -> {
                        Toast.makeText(this@LoginAliyunActivity, "一键登录失败", Toast.LENGTH_SHORT).show()
                        // Code 600011 keeps the auth page open, shows a toast and records a failed
                        // login event with login mode 6.
                        StatisticsManager.setLoginMode(6)
                        StatisticsManager.trackEvent(
                            eventId = EventProperties.KEY_LOGIN,
                            feature = EventProperties.fail,
                            content = "sdk获取token失败"
                        )
                    }

                    else -> {
                        startActivity(Intent(this@LoginAliyunActivity, LoginActivity::class.java))
                        finish()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                KLog.i("用户登录", "一键登录 onTokenFailed异常：$e")
                if (loginViewModel.isLogin()) return
                startActivity(Intent(this@LoginAliyunActivity, LoginActivity::class.java))
                finish()
            }
        }
    }
}
