/*
 * Runs the sign-up screen by hosting a LoginPhoneFragment created with a TYPE argument of 2.
 * initData first gets the tagged fragment or creates one and shows it through switchFragment. It
 * then forces the pending transactions to run, because the LoginViewModel is taken from that
 * fragment's own store. After that it maps the view model's login states to a loading indicator, a
 * sign-up statistics event and, on success, closing the screen. initView turns two phrases of the
 * agreement text into links that open WebActivity.
 */
package com.garrolin.router.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.KeyboardUtils
import com.garrolin.router.R
import com.garrolin.router.databinding.ActivityRegisterBinding
import com.garrolin.router.ext.observe
import com.garrolin.router.view.BaseActivity
import com.garrolin.router.view.fragment.LoginPhoneFragment
import com.garrolin.router.viewmodel.LoginViewModel
import com.garrolin.router.viewmodel.LoginViewModelFactory
import com.garrolin.statistics.data.EventProperties
import com.garrolin.statistics.manager.StatisticsManager

class RegisterActivity : BaseActivity() {
    override val binding by lazy {
        ActivityRegisterBinding.inflate(layoutInflater)
    }
    /**
     * The one LoginPhoneFragment logs in on: it is kept in the fragment's own store, so it is
     * taken from there once the fragment is added.
     */
    private val loginViewModel by lazy {
        // Lazy, so it needs loginPhoneFragment to be assigned and attached; initData does both
        // before the first read.
        ViewModelProvider(loginPhoneFragment, LoginViewModelFactory()).get(LoginViewModel::class.java)
    }
    private lateinit var loginPhoneFragment: Fragment
    /**
     * Remembers the fragment now shown, so the next switchFragment call can hide it.
     */
    private var currentFragment: Fragment? = null

    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
        binding.let {
            it.layToolbar.apply {
                toolbar.setNavigationIcon(R.mipmap.ic_arrow_back)
                toolbarTitle.text = getString(R.string.register)
            }
        }
        setSupportActionBar(binding.layToolbar.toolbar)
        val content = resources.getText(R.string.login_user_agreement)
        val spanText = SpannableStringBuilder(content)
        val agreement = getString(R.string.user_agreement)
        // The agreement string must contain the user-agreement title. Example: if the title starts
        // at index 10 and has 4 characters, the span covers 10 to 14.
        val agIndex = content.indexOf(agreement)
        spanText.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(Intent(this@RegisterActivity, WebActivity::class.java).apply {
                    putExtra("web_title", getString(R.string.user_agreement))
                    putExtra("web_url", "https://pay.example/html/userduty.htm")
                })
            }

            override fun updateDrawState(paint: TextPaint) {
                // Links are drawn in the accent colour without the default underline.
                paint.color = getColor(R.color.color_0AD198)
                paint.isUnderlineText = false
            }
        }, agIndex, agIndex + agreement.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val pro = getString(R.string.privacy_agreement)
        val proIndex = content.indexOf(pro)
        spanText.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(Intent(this@RegisterActivity, WebActivity::class.java).apply {
                    putExtra("web_title", getString(R.string.privacy_agreement))
                    putExtra(
                        "web_url",
                        "http://router.example/j.php?a=9"
                    )
                })
            }

            override fun updateDrawState(paint: TextPaint) {
                paint.color = getColor(R.color.color_0AD198)
                paint.isUnderlineText = false
            }

        }, proIndex, proIndex + pro.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod the TextView never passes taps to the ClickableSpans.
        binding.userAgreement.movementMethod = LinkMovementMethod.getInstance()
        binding.userAgreement.text = spanText
    }

    override fun initData() {
        val loginPhoneFragment =
            supportFragmentManager.findFragmentByTag(LoginPhoneFragment::class.java.name)
        if (loginPhoneFragment != null) {
            supportFragmentManager.beginTransaction().hide(loginPhoneFragment)
            // The restored instance is reused, so its arguments and view model store carry over.
            this.loginPhoneFragment = loginPhoneFragment as LoginPhoneFragment
        } else {
            this.loginPhoneFragment = LoginPhoneFragment().apply {
                arguments = Bundle().apply {
                    putInt("TYPE", 2)
                }
            }
        }
        supportFragmentManager.beginTransaction().commit()
        switchFragment(this.loginPhoneFragment)
        // The add is committed asynchronously, so it is run now. This way the fragment is attached
        // before loginViewModel reads its ViewModelStore on the next line; a detached fragment's
        // store cannot be read.
        supportFragmentManager.executePendingTransactions()
        observe(loginViewModel.loginLiveData) {
            // state: -1 failed, 1 succeeded, 2 in progress
            when (it.state) {
                1 -> {
                    dismissLoading()
                    StatisticsManager.trackEvent(
                        EventProperties.KEY_SIGN_UP,
                        feature = EventProperties.success,
                        content = it.type.toString()
                    )
                    // Finishes without setting a result. The statistics event records the login
                    // type as its content.
                    finish()
                }
                2 -> {
                    showLoading()
                }
                -1 -> {
                    dismissLoading()
                    StatisticsManager.trackEvent(
                        EventProperties.KEY_SIGN_UP,
                        feature = EventProperties.fail,
                        content = it.error?.message ?: getString(R.string.error_register)
                    )
                }
            }
        }
    }

    override fun initListener() {
        binding.let {
            it.layToolbar.toolbar.setNavigationOnClickListener { finish() }
        }

    }

    /**
     * Hides the current fragment, then adds the target if it is new or shows it if it is already
     * added, all in one transaction. The add is tagged with the class name that initData looks up.
     * Example: on the first call currentFragment is null and the fragment is unadded, so only the
     * add happens.
     */
    private fun switchFragment(fragment: Fragment) {
        val ft = supportFragmentManager.beginTransaction()
        currentFragment?.let {
            ft.hide(it)
        }
        if (!fragment.isAdded) {
            ft.add(R.id.frame_content, fragment, fragment.javaClass.name)
        } else {
            ft.show(fragment)
        }
        // Set before the commit runs, so a call made straight after already sees the new fragment
        // as current.
        currentFragment = fragment
        ft.commit()
    }

    override fun onDestroy() {
        // Hidden before super.onDestroy so a keyboard left open by the phone form is dismissed
        // while the window is still attached.
        KeyboardUtils.hideSoftInput(this)
        super.onDestroy()
    }
}
