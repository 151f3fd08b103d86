/*
 * Deletes an account through LogoffActivity. The logoff button starts disabled, a confirmation
 * dialog leads to a UserLogoffAccountDialog asking for the password, a wrong password keeps that
 * dialog open with a failure text, and the right one finishes the activity. The test then checks
 * that the user is logged out and removed on the host. The correct password is the one this test
 * expects RouterRun.login to have set for "player-logoff".
 */
package com.garrolin.router.view.activity

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.garrolin.router.App
import com.garrolin.router.R
import com.garrolin.router.RouterRun
import com.garrolin.router.view.dialog.PromptDialog
import com.garrolin.router.view.dialog.UserLogoffAccountDialog
import com.garrolin.router.viewmodel.LoginViewModel
import com.garrolin.router.viewmodel.LoginViewModelFactory
import com.garrolin.stubs.host.HostControl
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LogoffActivityTest {

    @Test
    fun accountUserDeletesTheAccountWithItsPassword() {
        RouterRun.login("player-logoff")
        val activity = Robolectric.buildActivity(LogoffActivity::class.java).setup().get()
        val logoff = activity.findViewById<TextView>(R.id.btn_logoff)!!
        // The button stays disabled until the agreement box is checked.
        assertFalse(logoff.isEnabled)
        activity.findViewById<CheckBox>(R.id.cb_agreement)!!.isChecked = true
        logoff.performClick()
        // The latest dialog is the confirmation prompt; its positive button opens the password
        // dialog.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_positive)!!.performClick()
        // The idle lets the password dialog show, so it is the latest dialog when cast.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as UserLogoffAccountDialog

        dialog.findViewById<EditText>(R.id.edit_password)!!.setText("wrong")
        dialog.findViewById<View>(R.id.btn_positive)!!.performClick()
        val fail = dialog.findViewById<TextView>(R.id.tv_fail)!!
        // Any failure text means the password was refused.
        RouterRun.waitFor("refused") { fail.text.isNotEmpty() }
        assertTrue(dialog.isShowing)

        dialog.findViewById<EditText>(R.id.edit_password)!!.setText("pw-player-logoff")
        dialog.findViewById<View>(R.id.btn_positive)!!.performClick()
        RouterRun.waitFor("deleted", show = { fail.text }) { activity.isFinishing }
        assertFalse(ViewModelProvider(App.instance, LoginViewModelFactory())[LoginViewModel::class.java].isLogin())
        // The host no longer holds a user_id for this account.
        assertFalse(HostControl.state("player-logoff").has("user_id"))
    }
}
