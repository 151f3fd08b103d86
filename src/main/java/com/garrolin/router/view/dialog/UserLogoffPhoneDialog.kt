/*
 * Runs a phone-account logoff in one dialog. The code button starts a Geetest check for the typed
 * number. When the check passes, the dialog requests the SMS code and a resend countdown. The
 * confirm button then sends that code, the phone and the region to the logoff request. Each step
 * is an observer set up in initData that calls the next view model, and geetestConfig and
 * geetestUtils are shared across the whole chain. The host must set both listeners and pass region
 * picks back through setRegion.
 */
package com.garrolin.router.view.dialog

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.geetest.sdk.GT3ConfigBean
import com.geetest.sdk.GT3GeetestUtils
import com.google.gson.Gson
import com.garrolin.router.App
import com.garrolin.router.R
import com.garrolin.router.databinding.DialogUserLogoffPhoneBinding
import com.garrolin.router.ext.observe
import com.garrolin.router.handler.ReginHandler
import com.garrolin.router.view.BaseDialog
import com.garrolin.router.viewmodel.GeetestViewModel
import com.garrolin.router.viewmodel.GeetestViewModelFactory
import com.garrolin.router.viewmodel.LoginViewModel
import com.garrolin.router.viewmodel.LoginViewModelFactory
import com.garrolin.router.viewmodel.UserViewModel
import com.garrolin.router.viewmodel.UserViewModelFactory
import com.garrolin.router.viewmodel.VerifyViewModel
import com.garrolin.router.viewmodel.VerifyViewModelFactory
import org.json.JSONObject

/**
 * Logoff of a phone account ("aliyun" and "sj" users): an SMS code, sent with template 806 after
 * the Geetest check, confirms the logoff. The region is picked by the host screen, which hands it
 * back through setRegion.
 */
class UserLogoffPhoneDialog(context: Context) : BaseDialog(context, R.style.DialogStyle) {

    override val binding: DialogUserLogoffPhoneBinding by lazy {
        DialogUserLogoffPhoneBinding.inflate(layoutInflater)
    }

    /**
     * Both are set by the host. While one is null, a region tap does nothing and a successful
     * logoff only closes the dialog.
     */
    private var onLogoffListener: (() -> Unit)? = null
    private var onRegionListener: (() -> Unit)? = null

    private val loginViewModel: LoginViewModel by lazy {
        // Scoped to the application, so logout() acts on the login state shared across screens.
        ViewModelProvider(App.instance as ViewModelStoreOwner, LoginViewModelFactory() as ViewModelProvider.Factory).get(LoginViewModel::class.java)
    }
    /**
     * Scoped to the dialog itself, unlike loginViewModel.
     */
    private val userViewModel: UserViewModel by lazy {
        ViewModelProvider(this, UserViewModelFactory() as ViewModelProvider.Factory).get(UserViewModel::class.java)
    }
    private val geetestViewModel: GeetestViewModel by lazy {
        ViewModelProvider(this, GeetestViewModelFactory() as ViewModelProvider.Factory).get(GeetestViewModel::class.java)
    }
    private val verifyViewModel: VerifyViewModel by lazy {
        ViewModelProvider(this, VerifyViewModelFactory() as ViewModelProvider.Factory).get(VerifyViewModel::class.java)
    }
    /**
     * One config and one captcha helper per dialog. They are handed to geetestViewModel.init, and
     * the register observer then fills and reuses the same config and helper.
     */
    private val geetestConfig by lazy { GT3ConfigBean() }
    private val geetestUtils by lazy { GT3GeetestUtils(context) }
    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(context) }
    /**
     * The region sent with the phone. It starts at 86 and changes only through setRegion.
     */
    private var regionCode = "86"

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        this.window?.apply {
            decorView.setPadding(0, 0, 0, 0)
            val attr = attributes
            // Fixed width of dp_300, with the height following the content.
            attr.width = context.resources.getDimensionPixelSize(R.dimen.dp_300)
            attr.height = ViewGroup.LayoutParams.WRAP_CONTENT
            attributes = attr
        }
        // Back and outside taps don't close it, so only the Cancel button or a successful logoff
        // dismisses it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        binding.tvRegion.text = context.getString(R.string.region_code, regionCode)
        // Flag from ReginHandler for index 0, shown with the default code until setRegion replaces
        // both.
        binding.ivRegion.setImageBitmap(ReginHandler.getReginBitmap(0, context))
    }

    override fun initData() {
        // Same chain as the phone login: 3 registers, 1 starts the captcha, 4 carries its result.
        observe(geetestViewModel.geetestInitLiveData) {
            when (it.state) {
                2 -> binding.tvFail.text = null
                1 -> geetestUtils.startCustomFlow()
                -1 -> binding.tvFail.text = it.error?.message ?: context.getString(R.string.error_get_phone_code)
                3 -> geetestViewModel.register()
                // The phone field is read again here, once the captcha has passed, so an edit made
                // meanwhile goes into the code request.
                4 -> verifyViewModel.getVerifyCode(regionCode, binding.editPhone.text.toString(), it.data, TMPL_ID)
            }
        }
        observe(geetestViewModel.geetestRegisterLiveData) {
            when (it.state) {
                2 -> binding.tvFail.text = null
                1 -> {
                    // The register result goes through Gson into a JSONObject so the captcha can
                    // use it before getGeetest runs.
                    geetestConfig.api1Json = JSONObject(Gson().toJson(it.data))
                    geetestUtils.getGeetest()
                }
                -1 -> {
                    // On failure the earlier register data is cleared, getGeetest still runs, and
                    // the error is shown.
                    geetestConfig.api1Json = null
                    geetestUtils.getGeetest()
                    binding.tvFail.text = it.error?.message ?: context.getString(R.string.error_get_phone_code)
                }
            }
        }
        observe(verifyViewModel.verifyCodeLiveData) {
            when (it.state) {
                2 -> binding.tvFail.text = null
                1 -> {
                    // After the code is sent, the captcha shows success and the countdown for this
                    // template starts. On failure the captcha dialog is closed instead.
                    geetestUtils.showSuccessDialog()
                    verifyViewModel.verifyTime(TMPL_ID)
                }
                -1 -> {
                    geetestUtils.dismissGeetestDialog()
                    binding.tvFail.text = it.error?.message ?: context.getString(R.string.error_get_phone_code)
                }
            }
        }
        observe(verifyViewModel.verifyTimeLiveData) {
            when (it.state) {
                // 1 means no countdown is running, so the button is usable again. 2 carries the
                // remaining count in it.data, which is shown while the button stays disabled.
                1 -> binding.btnPhoneCode.apply {
                    isEnabled = true
                    text = context.getString(R.string.get_phone_code)
                }
                2 -> binding.btnPhoneCode.apply {
                    isEnabled = false
                    text = context.getString(R.string.phone_code_down_time, it.data)
                }
            }
        }
        observe(userViewModel.userLogoffLiveData) {
            // 2: in progress, -1: failed, 1: succeeded
            when (it.state) {
                2 -> {
                    binding.tvFail.text = null
                    // The loading dialog can't be cancelled, so it stays until the request ends in
                    // -1 or 1.
                    loadingDialog.setCancel(false).setTouchOutside(false).show()
                }
                -1 -> {
                    binding.tvFail.text = it.error?.message ?: "注销失败"
                    loadingDialog.dismiss()
                }
                1 -> {
                    // Login state is cleared before the dialog closes and before the host listener
                    // runs, so the host already sees the user logged out.
                    loginViewModel.logout()
                    loadingDialog.dismiss()
                    dismiss()
                    onLogoffListener?.invoke()
                }
            }
        }
        // Asks for the countdown state of this template when the dialog opens, so the code button
        // takes whatever state verifyTimeLiveData reports.
        verifyViewModel.verifyTime(TMPL_ID)
    }

    override fun initListener() {
        binding.layRegion.setOnClickListener {
            // Only passes the tap to the host; the chosen region comes back through setRegion.
            onRegionListener?.invoke()
        }
        binding.btnPhoneCode.setOnClickListener {
            // Starts the chain with the trimmed phone; nothing here checks that the field is
            // filled in.
            geetestViewModel.init(binding.editPhone.text.toString().trim(), geetestConfig, geetestUtils)
        }
        binding.btnNegative.setOnClickListener {
            dismiss()
        }
        binding.btnPositive.setOnClickListener {
            // Sends the literal "vcode", the trimmed SMS code and phone, the current region and
            // TMPL_ID. The result arrives through userLogoffLiveData.
            userViewModel.logoffUser(
                "vcode",
                binding.editVerify.text.toString().trim(),
                regionCode,
                TMPL_ID,
                binding.editPhone.text.toString().trim()
            )
        }
    }

    /**
     * @param region the region code picked, null keeps the current one
     * @param bitmap its flag
     */
    fun setRegion(region: String?, bitmap: Bitmap?) {
        regionCode = region ?: regionCode
        // Updates the label even when the code is unchanged. A null bitmap clears the flag image.
        binding.tvRegion.text = context.getString(R.string.region_code, regionCode)
        binding.ivRegion.setImageBitmap(bitmap)
    }

    fun setOnRegionListener(listener: () -> Unit) {
        onRegionListener = listener
    }

    fun setOnLogoffListener(listener: () -> Unit) {
        onLogoffListener = listener
    }

    companion object {
        // SMS template of the logoff code
        const val TMPL_ID = "806"
    }
}
