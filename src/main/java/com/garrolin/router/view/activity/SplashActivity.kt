/*
 * Gates app entry on the user agreement. If SettingViewModel says it was accepted, the screen goes
 * straight to WelcomeActivity. Otherwise it shows UserAgreementDialog and observes the agreement
 * LiveData. A non-true answer shows a non-cancellable prompt that either ends the process or
 * reopens the agreement dialog.
 */
package com.garrolin.router.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.garrolin.router.App
import com.garrolin.router.R
import com.garrolin.router.databinding.ActivitySplashBinding
import com.garrolin.router.ext.observe
import com.garrolin.router.util.KLog
import com.garrolin.router.view.BaseActivity
import com.garrolin.router.view.dialog.PromptDialog
import com.garrolin.router.view.dialog.UserAgreementDialog
import com.garrolin.router.viewmodel.SettingViewModel
import com.garrolin.router.viewmodel.SettingViewModelFactory
import kotlin.system.exitProcess

class SplashActivity : BaseActivity() {
    override val binding: ViewBinding by lazy { ActivitySplashBinding.inflate(layoutInflater) }

    private val settingViewModel: SettingViewModel by lazy {
        // Obtained with App.instance as the store owner rather than this activity, so the instance
        // is not tied to the splash screen's lifecycle.
        ViewModelProvider(App.instance, SettingViewModelFactory()).get(SettingViewModel::class.java)
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        KLog.i("初始化界面", "SplashActivity")
    }

    override fun initData() {
        if (settingViewModel.isAgreeUserAgreement()) {
            startActivity(Intent(this, WelcomeActivity::class.java))
            finish()
            // Returning here skips registering the observer, since the activity is already
            // leaving.
            return
        } else {
            UserAgreementDialog(this).show()
        }
        // The observer reacts to the user's choice in the agreement dialog, and a true value
        // continues to WelcomeActivity.
        observe(settingViewModel.getAgreementLiveData()) {
            if (it == true) {
                startActivity(Intent(this, WelcomeActivity::class.java))
                finish()
            } else {
                // Any value other than true, null included, lands here.
                PromptDialog(this)
                    .setMessage(getString(R.string.user_and_privacy_agreement_prompt))
                    .setNegative(getString(R.string.agreement_negative)) {
                        // Terminates the whole process, not just this activity.
                        exitProcess(0)
                    }
                    .setPositive(getString(R.string.agreement_positive)) {
                        // Reopening the agreement loops back, so the next choice arrives through
                        // this same observer.
                        UserAgreementDialog(this).show()
                    }
                    .setCancel(false)
                    .setTouchOutside(false)
                    .show()
            }
        }
    }

    override fun initListener() {
    }

    override fun finish() {
        super.finish()
        // Overriding finish applies this exit animation to both paths into WelcomeActivity.
        overridePendingTransition(R.anim.anim_no, R.anim.trans_out)
    }
}
