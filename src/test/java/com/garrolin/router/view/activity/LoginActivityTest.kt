/*
 * Drives the login screen end to end against the test host, which is read and set up through
 * HostControl. It covers SMS-code login, login after picking a region by search, account and
 * password login, sign-up from the register screen, and refusals for a missing agreement or a
 * wrong code. Each test builds the activity, types into its views and clicks, then polls with
 * waitFor until the activity finishes or a failure text appears. It then checks login state
 * through the LoginViewModel and UserViewModel kept in App.instance's store. A verification code
 * exists on the host only after the code button is pressed, so that click must come before the
 * code is read. One test checks the HTTP client's retry count per request against MockWebServer
 * instead of the UI.
 */
package com.garrolin.router.view.activity

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.garrolin.router.App
import com.garrolin.router.RouterRun.waitFor
import com.garrolin.router.R
import com.garrolin.router.http.HttpService
import androidx.recyclerview.widget.RecyclerView
import com.garrolin.router.util.DeviceUtil
import com.garrolin.router.view.fragment.LoginAccountFragment
import com.garrolin.router.view.fragment.RegionSearchFragment
import com.garrolin.router.viewmodel.LoginViewModel
import com.garrolin.router.viewmodel.LoginViewModelFactory
import com.garrolin.router.viewmodel.UserViewModel
import com.garrolin.router.viewmodel.UserViewModelFactory
import com.garrolin.stubs.host.HostControl
import com.google.gson.JsonParser
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Looks up a view by id and throws at once if it is absent, so a wrong id fails at the lookup
 * rather than at a later use.
 */
private fun <T : View> Activity.v(id: Int): T = findViewById<T>(id)!!
/**
 * Same lookup for views inside a fragment's root or a list item.
 */
private fun <T : View> View.v(id: Int): T = findViewById<T>(id)!!

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    /**
     * Uses App.instance as the store owner, so login state stays readable after the activity has
     * finished.
     */
    private fun loginViewModel() = ViewModelProvider(App.instance, LoginViewModelFactory())[LoginViewModel::class.java]

    @Test
    fun smsCodeLogin() {
        val phone = "13900000001"
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Runs pending main-looper work so layout is done before the heights are measured.
        shadowOf(Looper.getMainLooper()).idle()
        // Both the account-login title and the region row must have a height above zero, that is,
        // be laid out and visible on the SMS page.
        assertTrue(listOf(R.id.tv_title_xy_login, R.id.lay_region).all { activity.v<View>(it).height > 0 })
        activity.v<EditText>(R.id.edit_phone).setText(phone)
        activity.v<TextView>(R.id.btn_phone_code).performClick()
        // For the default region the host keys the code by the bare phone number; with another
        // region the key carries the region code (see the second test).
        waitFor("code sent") { HostControl.verifyCode(phone) != null }

        activity.v<EditText>(R.id.edit_verify).setText(HostControl.verifyCode(phone))
        activity.v<CheckBox>(R.id.cb_agreement).isChecked = true
        activity.v<TextView>(R.id.btn_login).performClick()
        // Done when the activity finishes; show hands the failure text to waitFor for its report.
        waitFor("login", show = { activity.v<TextView>(R.id.tv_fail).text }) { activity.isFinishing }

        assertTrue(loginViewModel().isLogin())
        assertNotNull(loginViewModel().getToken())
        val user = ViewModelProvider(App.instance, UserViewModelFactory())[UserViewModel::class.java]
        // SMS users get "sj." plus the phone as login id, e.g. "sj.13900000001".
        assertEquals("sj.$phone", user.user?.loginId)
        user.refreshVip()
        // State 1 is the success state that every live-data check in these tests waits for.
        waitFor("vip") { user.vipLiveData.value?.state == 1 }
        assertNotNull(user.vipLiveData.value?.data)
    }

    @Test
    fun smsCodeLoginWithARegionChosenBySearch() {
        val phone = "81234567"
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.v<View>(R.id.lay_region).performClick()
        // The region row starts RegionActivity; this request intent is kept so the result can be
        // delivered back with it further down.
        val request = shadowOf(activity).nextStartedActivity
        val regions = Robolectric.buildActivity(RegionActivity::class.java, request).setup().get()
        // A bound first row means the region list has loaded.
        waitFor("regions") { regions.v<RecyclerView>(R.id.recycler_region).findViewHolderForAdapterPosition(0) != null }
        regions.v<View>(R.id.lay_regin_search).performClick()
        // Commits the transaction that shows the search page, which the tag lookup below needs.
        shadowOf(Looper.getMainLooper()).idle()
        val search = regions.supportFragmentManager.findFragmentByTag(RegionSearchFragment::class.java.name)!!.requireView()
        search.v<EditText>(R.id.et_regin_search).setText("新加坡")
        val found = search.v<RecyclerView>(R.id.recycler_region)
        // Typing the search text filters the list; a bound first row means a match was found.
        waitFor("found") { found.findViewHolderForAdapterPosition(0) != null }
        found.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor("region chosen") { regions.isFinishing }
        // The two activities were built separately, so the result RegionActivity set is handed to
        // LoginActivity by hand, paired with the original request.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(regions).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        // The label comes from R.string.region_code filled with "65", the code of the region
        // chosen above.
        assertEquals(activity.getString(R.string.region_code, "65"), activity.v<TextView>(R.id.tv_region).text.toString())

        activity.v<EditText>(R.id.edit_phone).setText(phone)
        activity.v<TextView>(R.id.btn_phone_code).performClick()
        // With region 65 chosen, the host keys the code as "65-" plus the phone, e.g.
        // "65-81234567".
        waitFor("code sent") { HostControl.verifyCode("65-$phone") != null }
        activity.v<EditText>(R.id.edit_verify).setText(HostControl.verifyCode("65-$phone"))
        activity.v<CheckBox>(R.id.cb_agreement).isChecked = true
        activity.v<TextView>(R.id.btn_login).performClick()
        waitFor("login", show = { activity.v<TextView>(R.id.tv_fail).text }) { activity.isFinishing }
        assertTrue(loginViewModel().isLogin())
    }

    /** Logs in on the account page of the login screen; returns the user id. */
    private fun accountLogin(loginId: String): Int {
        // setPassword registers the password for this login id on the host and returns the user id
        // that this helper hands back.
        val id = HostControl.setPassword(loginId, "secret-pw")
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Clicking the title switches to the account page; the idle commits that fragment so it
        // can be found by its class-name tag.
        activity.v<TextView>(R.id.tv_title_xy_login).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val page = activity.supportFragmentManager.findFragmentByTag(LoginAccountFragment::class.java.name)!!.requireView()
        page.v<EditText>(R.id.edit_username).setText(loginId)
        page.v<EditText>(R.id.edit_password).setText("secret-pw")
        // The agreement checkbox sits on the activity, not on the account page.
        activity.v<CheckBox>(R.id.cb_agreement).isChecked = true
        page.v<TextView>(R.id.btn_login).performClick()
        waitFor("login", show = { page.v<TextView>(R.id.tv_fail).text }) { activity.isFinishing }
        return id
    }

    @Test
    fun accountLogin() {
        // Account users keep their login id as typed, with no "sj." prefix.
        accountLogin("player01")
        assertTrue(loginViewModel().isLogin())
        assertEquals("player01", ViewModelProvider(App.instance, UserViewModelFactory())[UserViewModel::class.java].user?.loginId)
    }

    @Test
    fun anAccountWithAPercentSignLogsIn() {
        // The login id contains a percent sign; the test passes only if login still completes with
        // it.
        accountLogin("100%player")
        assertTrue(loginViewModel().isLogin())
    }

    @Test
    fun eachRequestGetsItsOwnRetries() {
        // MockWebServer answers in the order responses were queued; use closes it at the end.
        MockWebServer().use { server ->
            listOf(500, 500, 500, 200, 500, 200).forEach { server.enqueue(MockResponse().setResponseCode(it).setBody("$it")) }
            val client = HttpService.createClient(HttpService.HttpConfig())
            // use closes the response after its status code is read.
            val get = { client.newCall(Request.Builder().url(server.url("/")).build()).execute().use { it.code } }
            assertEquals(200, get())
            assertEquals(200, get())
        }
    }

    @Test
    fun statisticsCarryTheLoggedInUser() {
        val id = accountLogin("player02")
        val device = DeviceUtil.getDeviceId(App.instance)
        // Keeps each entry's text after its first space and parses that as a JSON object; an entry
        // with no space is parsed whole.
        val reports = { HostControl.statistics().map { JsonParser.parseString(it.asString.substringAfter(' ')).asJsonObject } }
        // Passes once any report carries this user's id as uid and this device's id as cookie_id.
        waitFor("statistics with the user", show = reports) { reports().any { it["uid"].asString == "$id" && it["cookie_id"].asString == device } }
    }

    @Test
    fun smsLoginRefusesWithoutAgreementOrWithWrongCode() {
        val phone = "13900000002"
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val fail = activity.v<TextView>(R.id.tv_fail)
        activity.v<EditText>(R.id.edit_phone).setText(phone)
        activity.v<TextView>(R.id.btn_phone_code).performClick()
        waitFor("code sent") { HostControl.verifyCode(phone) != null }
        // Builds a wrong code by adding one and wrapping to five digits, e.g. "01234" becomes
        // "01235" and "99999" becomes "00000".
        val wrong = "%05d".format((HostControl.verifyCode(phone)!!.toInt() + 1) % 100000)
        activity.v<EditText>(R.id.edit_verify).setText(wrong)

        activity.v<TextView>(R.id.btn_login).performClick()
        // Without the agreement box checked, the message asks the user to agree to the user
        // agreement first.
        waitFor("agreement prompt", show = { fail.text }) { fail.text.toString() == "请先同意用户协议" }

        activity.v<CheckBox>(R.id.cb_agreement).isChecked = true
        activity.v<TextView>(R.id.btn_login).performClick()
        // With the box checked, the wrong code is refused with a "code wrong or expired" message,
        // and the activity stays open.
        waitFor("code refused", show = { fail.text }) { fail.text.toString() == "验证码错误或已过期" }
        assertFalse(activity.isFinishing)
        assertFalse(loginViewModel().isLogin())
    }

    @Test
    fun signUpFromTheLoginPageCreatesTheUserOnlyWithItsCode() {
        val phone = "13900000003"
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.v<TextView>(R.id.login_register_btn).performClick()
        // The register button's started intent is used to build RegisterActivity.
        val activity = Robolectric.buildActivity(RegisterActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        activity.v<EditText>(R.id.edit_phone).setText(phone)
        activity.v<TextView>(R.id.btn_phone_code).performClick()
        waitFor("code sent") { HostControl.verifyCode(phone) != null }
        val code = HostControl.verifyCode(phone)!!
        activity.v<CheckBox>(R.id.cb_agreement).isChecked = true
        val fail = activity.v<TextView>(R.id.tv_fail)

        activity.v<EditText>(R.id.edit_verify).setText("%05d".format((code.toInt() + 1) % 100000))
        activity.v<TextView>(R.id.btn_login).performClick()
        waitFor("code refused", show = { fail.text }) { fail.text.toString() == "验证码错误或已过期" }
        // The refused code must not create a user: the host state for this phone has no user_id
        // yet.
        assertFalse(HostControl.state(phone).has("user_id"))

        activity.v<EditText>(R.id.edit_verify).setText(code)
        activity.v<TextView>(R.id.btn_login).performClick()
        waitFor("signed up", show = { fail.text }) { activity.isFinishing }
        assertTrue(loginViewModel().isLogin())
        assertEquals("sj.$phone", ViewModelProvider(App.instance, UserViewModelFactory())[UserViewModel::class.java].user?.loginId)
        // Only the correct code creates the user on the host.
        assertTrue(HostControl.state(phone).has("user_id"))
    }
}
