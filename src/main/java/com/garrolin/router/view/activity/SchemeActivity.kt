/*
 * Acts only as a pass-through: initData immediately starts SplashActivity and finishes itself, so
 * its own layout is never used.
 */
package com.garrolin.router.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import com.garrolin.router.databinding.ActivitySchemeBinding
import com.garrolin.router.view.BaseActivity

class SchemeActivity : BaseActivity() {
    override val binding: ViewBinding by lazy { ActivitySchemeBinding.inflate(layoutInflater) }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
    }

    override fun initData() {
        startActivity(Intent(this, SplashActivity::class.java))
        finish()
        // Called after finish, so the fade replaces the default transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun initListener() {
    }
}
