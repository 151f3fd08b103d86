package com.garrolin.router.view.activity

import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.garrolin.router.App
import com.garrolin.router.AppReset
import com.garrolin.router.LoginAwait
import com.garrolin.router.R
import com.garrolin.router.viewmodel.LoginViewModel
import com.garrolin.router.viewmodel.LoginViewModelFactory
import com.garrolin.router.viewmodel.UserViewModel
import com.garrolin.router.viewmodel.UserViewModelFactory
import com.garrolin.stubs.host.HostControl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    @After
    fun tearDown() = AppReset.clear()

    private fun loginViewModel() = ViewModelProvider(App.instance, LoginViewModelFactory())[LoginViewModel::class.java]

    @Test
    fun smsCodeLogin() {
        val phone = "13900000001"; com.garrolin.router.util.KLog.isDebug = true; org.robolectric.shadows.ShadowLog.stream = System.out
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.edit_phone)!!.setText(phone)
        activity.findViewById<TextView>(R.id.btn_phone_code)!!.performClick()
        assertTrue(LoginAwait.until { HostControl.verifyCode(phone) != null })

        activity.findViewById<EditText>(R.id.edit_verify)!!.setText(HostControl.verifyCode(phone))
        activity.findViewById<CheckBox>(R.id.cb_agreement)!!.isChecked = true
        activity.findViewById<TextView>(R.id.btn_login)!!.performClick()
        assertTrue(activity.findViewById<TextView>(R.id.tv_fail)!!.text.toString(), LoginAwait.until { activity.isFinishing })

        assertTrue(loginViewModel().isLogin())
        assertNotNull(loginViewModel().getToken())
        val user = ViewModelProvider(App.instance, UserViewModelFactory())[UserViewModel::class.java]
        assertEquals("sj.$phone", user.user?.loginId)
        user.refreshVip()
        assertTrue(LoginAwait.until { user.vipLiveData.value?.state == 1 })
        assertNotNull(user.vipLiveData.value?.data)
    }
}
