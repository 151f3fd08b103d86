/*
 * Login screen that switches between a phone login fragment and an account login fragment inside
 * frame_content, and shows the agreement text with two tappable links. initView builds the spanned
 * agreement text, and initData finds or creates both fragments and shows the phone one. The tab
 * listeners call switchFragment, which hides currentFragment and shows or adds the target.
 * Fragments are tagged with their class name, so instances the FragmentManager keeps across
 * recreation are found and reused instead of being added twice.
 */
package com.garrolin.router.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.KeyboardUtils
import com.garrolin.router.R
import com.garrolin.router.databinding.ActivityLoginBinding
import com.garrolin.router.view.BaseActivity
import com.garrolin.router.view.fragment.LoginAccountFragment
import com.garrolin.router.view.fragment.LoginPhoneFragment

/**
 * 登录界面
 */
class LoginActivity : BaseActivity(){

    private val lazyBinding by lazy { ActivityLoginBinding.inflate(layoutInflater) }

    private lateinit var loginPhoneFragment: Fragment
    private lateinit var loginAccountFragment: Fragment
    /**
     * The fragment now shown; it is null until the first switchFragment call, and in that case
     * nothing is hidden.
     */
    private var currentFragment: Fragment? = null

    override val binding: ActivityLoginBinding get() = lazyBinding

    override fun initView(view: View?, savedInstanceState: Bundle?) = binding.run {
        // 标题栏
        layToolbar.toolbar.setNavigationIcon(R.mipmap.ic_arrow_back)
        layToolbar.toolbarTitle.text = getString(R.string.login)
        setSupportActionBar(layToolbar.toolbar)
        // 用户协议
        val userProtocolText = resources.getText(R.string.login_user_agreement)
        val userProtocolSpannableString = SpannableStringBuilder(userProtocolText)
        // 文本中的用户协议字符
        val userAgreementStr = getString(R.string.user_agreement)
        // The link covers the first occurrence of user_agreement inside login_user_agreement, so
        // that string must appear there. If it starts at index 5 and is 6 characters long, the
        // span runs from 5 to 11, end excluded.
        val userAgreementIndex = userProtocolText.indexOf(userAgreementStr)
        userProtocolSpannableString.setSpan(object : ClickableSpan() {
            override fun onClick(p0: View) {
                startActivity(Intent(this@LoginActivity, WebActivity::class.java).apply {
                    putExtra("web_title", getString(R.string.user_agreement))
                    putExtra("web_url", "https://pay.vendor.example/html/userduty.htm")
                })
            }

            // Replaces the default link look: the text takes color_0AD198 and has no underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = getColor(R.color.color_0AD198)
                ds.isUnderlineText = false
            }

        }, userAgreementIndex, userAgreementIndex + userAgreementStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // 文本中的隐私协议字符
        val privacyAgreementStr = getString(R.string.privacy_agreement)
        // privacy_agreement is found on its own in the same source text, so the two links may
        // appear in either order.
        val privacyAgreementIndex = userProtocolText.indexOf(privacyAgreementStr)
        userProtocolSpannableString.setSpan(object : ClickableSpan() {
            override fun onClick(p0: View) {
                startActivity(Intent(this@LoginActivity, WebActivity::class.java).apply {
                    putExtra("web_title", getString(R.string.privacy_agreement))
                    putExtra("web_url", "http://router.vendor.example/j.php?a=9")
                })
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = getColor(R.color.color_0AD198)
                ds.isUnderlineText = false
            }

        }, privacyAgreementIndex, privacyAgreementIndex + privacyAgreementStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpans.
        userAgreement.movementMethod = LinkMovementMethod.getInstance()
        userAgreement.text = userProtocolSpannableString
    }

    override fun initData() {
        // 显示默认Fragment
        val fragmentManager = supportFragmentManager
        fragmentManager.beginTransaction().apply {
            // 手机登录Fragment
            loginPhoneFragment = fragmentManager.findFragmentByTag(LoginPhoneFragment::class.java.name).apply {
                if (this != null) {
                    hide(this)
                }
            }.let {
                it as LoginPhoneFragment? ?: LoginPhoneFragment()
            }
            // xy账号登录Fragment
            loginAccountFragment = fragmentManager.findFragmentByTag(LoginAccountFragment::class.java.name).apply {
                if (this != null) {
                    hide(this)
                }
            }.let {
                it as LoginAccountFragment? ?: LoginAccountFragment()
            }

        }.commit()

        // Runs as its own transaction after the hide commit above, so the phone fragment ends up
        // shown whether it was restored or newly created.
        switchFragment(loginPhoneFragment)
    }

    override fun initListener() {
        // 返回
        binding.layToolbar.toolbar.setNavigationOnClickListener {
            finish()
        }

        // 切换到手机登录页
        binding.tvTitlePhoneLogin.setOnClickListener {
            this@LoginActivity.switchFragment(loginPhoneFragment)

            // Only the text colours mark the active tab; they are set here by hand and are not
            // derived from currentFragment.
            binding.tvTitlePhoneLogin.setTextColor(getColor(R.color.black_3))
            binding.tvTitleXyLogin.setTextColor(getColor(R.color.gray_d2))
        }

        // 切换到XY账号登录页
        binding.tvTitleXyLogin.setOnClickListener {
            this@LoginActivity.switchFragment(loginAccountFragment)

            binding.tvTitlePhoneLogin.setTextColor(getColor(R.color.gray_d2))
            binding.tvTitleXyLogin.setTextColor(getColor(R.color.black_3))
        }

        // 注册
        binding.loginRegisterBtn.setOnClickListener {
            startActivity(Intent(this@LoginActivity, RegisterActivity::class.java))
        }

    }

    private fun switchFragment(targetFragment: Fragment) {
        supportFragmentManager.beginTransaction().apply {

            if (currentFragment != null) {
                this.hide(currentFragment!!)
            }

            if (!targetFragment.isAdded) {
                // Added under its class name, the same tag initData searches for.
                this.add(R.id.frame_content, targetFragment, targetFragment::class.java.name)
            }else {
                // A fragment that is already added is only shown, never added a second time.
                this.show(targetFragment)
            }

            currentFragment = targetFragment

        }.commit()
    }

    override fun onDestroy() {
        KeyboardUtils.hideSoftInput(this@LoginActivity)
        super.onDestroy()
    }

}
