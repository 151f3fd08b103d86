/*
 * Shows the About screen, with a toolbar, the installed app version and entries that open the user
 * agreement, the privacy agreement and account log-off. The view binding is created lazily and
 * exposed through the overridden binding property. initView fills in the static content.
 * initListener wires each tappable row to a screen launch.
 */
package com.garrolin.router.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.blankj.utilcode.util.AppUtils
import com.garrolin.router.App
import com.garrolin.router.R
import com.garrolin.router.databinding.ActivityAboutBinding
import com.garrolin.router.view.BaseActivity
import com.garrolin.router.viewmodel.LoginViewModel
import com.garrolin.router.viewmodel.LoginViewModelFactory

class AboutActivity : BaseActivity() {
    /**
     * Inflated once, on first access, so every later use of binding refers to the same view tree.
     */
    private val bindingLazy by lazy { ActivityAboutBinding.inflate(layoutInflater) }
    /**
     * Scoped to App.instance rather than this activity, so the same LoginViewModel instance is
     * shared with other screens that use that owner and outlives this screen.
     */
    private val loginViewModel by lazy {
        ViewModelProvider(
            App.instance as ViewModelStoreOwner,
            LoginViewModelFactory() as ViewModelProvider.Factory
        )[LoginViewModel::class.java]
    }

    override val binding: ActivityAboutBinding get() = bindingLazy
    override fun initView(view: View?, savedInstanceState: Bundle?) {
        binding.layToolbar.apply {
            toolbar.setNavigationIcon(R.mipmap.ic_arrow_back)
            toolbarTitle.text = getString(R.string.about)
            setSupportActionBar(toolbar)
        }
        // The version name fills the placeholder in the about_version string, so a version of
        // 1.2.0 shows as that template with 1.2.0 inserted.
        binding.version.text = getString(R.string.about_version, AppUtils.getAppVersionName())
    }

    override fun initListener() {
        // The back arrow set in initView closes this screen.
        binding.layToolbar.toolbar.setNavigationOnClickListener { finish() }
        // Both agreement rows open WebActivity and pass the page title and address under the
        // web_title and web_url keys.
        binding.tvUserAgreement.setOnClickListener {
            startActivity(Intent(this, WebActivity::class.java).apply {
                putExtra("web_title", getString(R.string.user_agreement))
                putExtra("web_url", "https://pay.routervendor.example/html/userduty.htm")
            })
        }
        binding.tvPrivacyAgreement.setOnClickListener {
            startActivity(Intent(this, WebActivity::class.java).apply {
                putExtra("web_title", getString(R.string.privacy_agreement))
                putExtra("web_url", "http://router.routervendor.example/j.php?a=9")
            })
        }
        // Logging off requires a signed-in user; otherwise send the user to login first
        binding.tvUserLogoff.setOnClickListener {
            if (loginViewModel.isLogin()) {
                startActivity(Intent(this, LogoffActivity::class.java))
            } else {
                startActivity(Intent(this, LoginAliyunActivity::class.java))
            }
        }
    }

    override fun initData() {
    }
}
