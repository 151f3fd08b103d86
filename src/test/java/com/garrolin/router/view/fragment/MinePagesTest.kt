/*
 * A single Robolectric walk through the Mine tab of MainActivity for a user who has no paid days
 * and is logged in with a one-click token. It checks the account and unpaid VIP rows. It then
 * follows the about page and its user-agreement link, the recharge page, and the customer-service
 * entry. Each step is checked by the intent it started, the URL it loaded, or the log line it
 * wrote.
 */
package com.garrolin.router.view.fragment

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.garrolin.router.App
import com.garrolin.router.AppRun.online
import com.garrolin.router.RouterRun.waitFor
import com.garrolin.router.R
import com.garrolin.router.view.activity.AboutActivity
import com.garrolin.router.view.activity.MainActivity
import com.garrolin.router.view.activity.WebActivity
import com.garrolin.router.view.activity.WebRechargeActivity
import com.garrolin.router.view.dialog.PromptDialog
import com.garrolin.router.viewmodel.LoginViewModel
import com.garrolin.router.viewmodel.LoginViewModelFactory
import com.garrolin.stubs.host.HostControl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MinePagesTest {

    @Test
    fun mineShowsTheUnpaidUserAndOpensItsPages() {
        online()
        val phone = "13800000461"
        val login = ViewModelProvider(App.instance, LoginViewModelFactory())[LoginViewModel::class.java]
        // loginAliyun is given a one-click token that HostControl issues for this phone number.
        // waitFor polls until the view model reports the user as logged in.
        login.loginAliyun(HostControl.oneClickToken(phone))
        waitFor("login") { login.isLogin() }

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.menu_mine)!!.performClick()
        waitFor("mine") { main.findViewById<View>(R.id.lay_about)?.isShown == true }
        val text = { id: Int -> main.findViewById<TextView>(id)!!.text.toString() }
        waitFor("vip") { text(R.id.tv_svip) == main.getString(R.string.svip_not) }
        // endsWith allows the account row to carry text before the number.
        assertTrue(text(R.id.tv_account).endsWith(phone))

        main.findViewById<View>(R.id.lay_about)!!.performClick()
        val about = Robolectric.buildActivity(AboutActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The version line must equal the about_version string formatted with "3.5.1".
        assertEquals(main.getString(R.string.about_version, "3.5.1"), about.findViewById<TextView>(R.id.version)!!.text.toString())
        about.findViewById<View>(R.id.tv_user_agreement)!!.performClick()
        val web = shadowOf(about).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component?.className)
        // The agreement opens WebActivity with the page address in its web_url extra.
        assertEquals("https://pay.routervendor.example/html/userduty.htm", web.getStringExtra("web_url"))

        main.findViewById<View>(R.id.btn_recharge)!!.performClick()
        // The recharge button first shows a PromptDialog. Only its positive button starts
        // WebRechargeActivity, built here from that started intent.
        ShadowDialog.getLatestDialog().let { it as PromptDialog }.findViewById<View>(R.id.btn_positive)!!.performClick()
        val recharge = Robolectric.buildActivity(WebRechargeActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val url = shadowOf(recharge.findViewById<WebView>(R.id.web_view)).lastLoadedUrl
        // The loaded URL must carry the phone number followed by an ampersand, and the current
        // login token between ampersands. The URL is passed as the assertion message, so a failure
        // shows it.
        assertTrue(url, url.startsWith("https://router.example/dist/koolshare.html?") && url.contains("$phone&") && url.contains("&token=${login.getToken()}&"))

        main.findViewById<View>(R.id.lay_customer)!!.performClick()
        // Customer service starts no activity here. The check is an openZCChat line naming the
        // phone under the ZCSobotApi log tag.
        assertTrue(ShadowLog.getLogsForTag("ZCSobotApi").any { it.msg.startsWith("openZCChat") && it.msg.contains(phone) })
    }
}
