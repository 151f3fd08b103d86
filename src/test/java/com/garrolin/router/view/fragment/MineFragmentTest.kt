/*
 * Robolectric tests of MineFragment hosted alone in a bare AppCompatActivity. The first renews the
 * login token, checks that the VIP state is fetched again after that, and then logs out through
 * the prompt. The second plants an expired token before the fragment is shown and checks that the
 * fragment ends logged out with a prompt. The user view model comes from the provider scoped to
 * App.instance; the login view model is the fragment's own.
 */
package com.garrolin.router.view.fragment

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.garrolin.router.App
import com.garrolin.router.R
import com.garrolin.router.RouterRun
import com.garrolin.router.view.dialog.PromptDialog
import com.garrolin.router.viewmodel.UserViewModel
import com.garrolin.router.viewmodel.UserViewModelFactory
import com.garrolin.stubs.host.HostControl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {

    /**
     * commitNow adds the fragment synchronously, so its view exists when show returns and
     * requireView works at once.
     */
    private fun show(): MineFragment {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val mine = MineFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, mine).commitNow()
        return mine
    }

    /**
     * Throws when the id is not in the fragment's layout, so a missing row fails the test at the
     * read.
     */
    private fun MineFragment.text(id: Int) = requireView().findViewById<TextView>(id)!!.text.toString()

    @Test
    fun tokenRenewalThenLogout() {
        RouterRun.login("13900000201")
        val mine = show()
        val user = ViewModelProvider(App.instance, UserViewModelFactory())[UserViewModel::class.java]
        // These tests treat state 1 as a successful answer. Before any payment, the svip row shows
        // the svip_not string.
        RouterRun.waitFor("vip fetched") { user.vipLiveData.value?.state == 1 }
        assertEquals(mine.getString(R.string.svip_not), mine.text(R.id.tv_svip))
        assertEquals("13900000201", mine.text(R.id.tv_account))

        val login = mine.loginViewModel
        // The token from before the renewal is kept so the assertion can show that refreshToken
        // replaced it.
        val old = login.getToken()
        login.refreshToken()
        RouterRun.waitFor("renewed", show = { login.tokenRefreshLiveData.value }) { login.tokenRefreshLiveData.value?.state == 1 }
        assertNotEquals(old, login.getToken())
        // Paying only after the renewal, then re-showing the fragment with onHiddenChanged(false),
        // makes the next VIP fetch the one made with the renewed token. The text leaving svip_not
        // shows that fetch succeeded.
        HostControl.setPaid("13900000201", 3)
        mine.onHiddenChanged(false)
        RouterRun.waitFor("vip with the new token") { user.vipLiveData.value?.state == 1 && mine.text(R.id.tv_svip) != mine.getString(R.string.svip_not) }
        assertTrue(login.isLogin())

        // For a logged-in user, the account-change row opens a PromptDialog whose positive button
        // logs out. Afterwards the row shows the user_login string and the account text is empty.
        mine.requireView().findViewById<View>(R.id.tv_account_change)!!.performClick()
        RouterRun.waitFor("prompt") { ShadowDialog.getLatestDialog() is PromptDialog }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_positive)!!.performClick()
        RouterRun.waitFor("logged out") { !login.isLogin() && mine.text(R.id.tv_account_change) == mine.getString(R.string.user_login) }
        assertEquals("", mine.text(R.id.tv_account))
    }

    @Test
    fun expiredTokenPromptsAndLogsOut() {
        RouterRun.login("13900000202")
        // The stored token is overwritten in the app's shared preferences before the fragment
        // exists. commit writes synchronously, so the fragment's first load reads the expired
        // value.
        App.instance.getSharedPreferences("COM_GARROLIN_ROUTER_ACCELERATOR_SP", Context.MODE_PRIVATE)
            .edit().putString("SP_USER_TOKEN", "expired-token").commit()
        val mine = show()
        // The load with the rejected token must end logged out, with a PromptDialog still showing
        // and no svip text.
        RouterRun.waitFor("logged out") { !mine.loginViewModel.isLogin() && mine.text(R.id.tv_account_change) == mine.getString(R.string.user_login) }
        val prompt = ShadowDialog.getLatestDialog()
        assertTrue(prompt is PromptDialog && prompt.isShowing)
        assertFalse(mine.text(R.id.tv_svip).isNotEmpty())
    }
}
