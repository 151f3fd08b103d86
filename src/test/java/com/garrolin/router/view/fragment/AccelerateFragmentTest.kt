/*
 * Robolectric tests of the accelerate tab of MainActivity for a user logged in through
 * VpnTestHost. chooseGame runs the phone-game picker and the server picker as real activities and
 * passes their result back to MainActivity by hand. Each of the first three tests then taps the
 * start button and waits for one outcome: the service start, the VPN consent retry prompt, or the
 * refusal dialog. VpnTestHost keeps state across these steps and is reset after every test. The
 * last test calls AccelerateDnsService's address mapping from eight coroutines at once.
 */
package com.garrolin.router.view.fragment

import android.app.Activity
import android.content.Intent
import android.net.VpnService
import android.view.View
import android.widget.TextView
import com.garrolin.router.App
import com.garrolin.router.R
import com.garrolin.router.VpnTestHost
import com.garrolin.router.VpnTestHost.clickText
import com.garrolin.router.RouterRun.waitFor
import com.garrolin.router.accelerate.AccelerateService
import com.garrolin.router.accelerate.dns.AccelerateDnsService
import com.garrolin.router.view.activity.GamePhoneActivity
import com.garrolin.router.view.activity.GamePhoneServerActivity
import com.garrolin.router.view.activity.MainActivity
import com.garrolin.router.view.dialog.PromptDialog
import com.garrolin.stubs.host.HostControl
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService

@RunWith(RobolectricTestRunner::class)
class AccelerateFragmentTest {
    @After
    fun tearDown() {
        VpnTestHost.reset()
    }

    /** Accelerate tab: pick the phone game and its server on the game screens; returns the main activity. */
    private fun chooseGame(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Selecting the menu item through the bottom navigation switches tabs. The game row is
        // clicked only after waitFor has seen it shown.
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!.selectedItemId = R.id.menu_accelerate
        waitFor("tab") { main.findViewById<View>(R.id.lay_game)?.isShown == true }
        main.findViewById<View>(R.id.lay_game)!!.performClick()
        // The click must have started GamePhoneActivity for a result. Its request intent is kept
        // so that receiveResult can match the games screen's answer to this same request.
        val pick = shadowOf(main).nextStartedActivityForResult
        assertEquals(GamePhoneActivity::class.java.name, pick.intent.component?.className)
        val gamesScreen = Robolectric.buildActivity(GamePhoneActivity::class.java, pick.intent).setup()
        val games = gamesScreen.get()
        waitFor("game list") { VpnTestHost.text(games.window.decorView, "掌上英雄") != null }
        clickText(games.window.decorView, "掌上英雄")
        // Tapping the game starts the server screen from the games screen. The intent it started
        // is used to build GamePhoneServerActivity.
        waitFor("server screen") { shadowOf(games).peekNextStartedActivity() != null }
        val serversScreen = Robolectric.buildActivity(GamePhoneServerActivity::class.java, shadowOf(games).nextStartedActivity).setup()
        val servers = serversScreen.get()
        waitFor("server list") { VpnTestHost.text(servers.window.decorView, "台北") != null }
        clickText(servers.window.decorView, "台北")
        // Picking a server must finish both screens. Only then are the games screen's result code
        // and intent ready to pass on.
        waitFor("choice") { games.isFinishing && servers.isFinishing }
        // Under Robolectric, finishing does not run an activity's lifecycle, so the two
        // controllers are driven through pause, stop and destroy here.
        serversScreen.pause().stop().destroy()
        gamesScreen.pause().stop().destroy()
        shadowOf(main).receiveResult(pick.intent, shadowOf(games).resultCode, shadowOf(games).resultIntent)
        waitFor("game shown") { main.findViewById<TextView>(R.id.tv_game)!!.text == "掌上英雄" }
        // The server label joins the server group and the chosen server with a slash.
        assertEquals("港澳台服/台北", main.findViewById<TextView>(R.id.tv_server)!!.text.toString())
        return main
    }

    /**
     * Under Robolectric the run ends in the service when the tunnel is made: VpnService.Builder.establish needs the
     * system's package manager, which the host doesn't serve there (after the node login, the UDP port probes and the
     * DNS start, their UDP sockets protected through DatagramProtectShadow).
     * So this checks the way there: starting is shown, the app starts the VPN service, which reports back to the
     * screen and stops itself (its exit refused here), and the screen is ready to start again.
     */
    @Test
    fun paidUserStartsTheAccelerationServiceForThePhoneGame() {
        VpnTestHost.login("13800000101")
        // HostControl.setPaid gives the user 30 paid days from now, or from the end of an existing
        // paid period if that is later.
        HostControl.setPaid("13800000101", 30)
        val main = chooseGame()
        VpnTestHost.vpnService()
        main.findViewById<View>(R.id.btn_accelerate_start)!!.performClick()
        waitFor("starting") { main.findViewById<View>(R.id.lay_pb_acc)!!.visibility == View.VISIBLE }
        // The start is asked of the app context. The service is therefore looked for among the
        // services App.instance started, not the activity's.
        waitFor("service start", 30) { shadowOf(App.instance).peekNextStartedService() != null }
        assertEquals(AccelerateService::class.java.name, shadowOf(App.instance).nextStartedService.component?.className)
        VpnTestHost.noExit()
        waitFor("service end", 30) { VpnTestHost.exits > 0 }
        // The start button becoming visible again shows the screen took the service's report and
        // returned to idle.
        waitFor("start again") { main.findViewById<View>(R.id.btn_accelerate_start)!!.visibility == View.VISIBLE }
    }

    @Test
    fun refusedVpnConsentOffersARetry() {
        VpnTestHost.login("13800000103")
        val main = chooseGame()
        VpnTestHost.vpnService()
        // A non-null prepare result means consent is still needed. The click therefore starts that
        // consent intent for a result instead of the service.
        ShadowVpnService.setPrepareResult(Intent("android.net.vpn.CONSENT"))
        main.findViewById<View>(R.id.btn_accelerate_start)!!.performClick()
        val consent = shadowOf(main).nextStartedActivityForResult
        // Cancelling the consent stands for the user refusing it.
        shadowOf(main).receiveResult(consent.intent, Activity.RESULT_CANCELED, null)
        waitFor("retry") { VpnTestHost.dialogWith("重试配置") is PromptDialog }
        // The start button stays visible, so another attempt can be made.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.btn_accelerate_start)!!.visibility)
    }

    @Test
    fun unpaidUserIsRefused() {
        // This user is logged in but never given paid days.
        VpnTestHost.login("13800000102")
        val main = chooseGame()
        VpnTestHost.vpnService()
        main.findViewById<View>(R.id.btn_accelerate_start)!!.performClick()
        // The refusal comes as a PromptDialog with that text, and the start button stays visible.
        waitFor("refusal", 30) { VpnTestHost.dialogWith("会员已到期，请先开通会员") is PromptDialog }
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.btn_accelerate_start)!!.visibility)
    }

    @Test
    fun addressesRoutedAtOnceEachGetTheirOwnRoutedAddress() {
        // Only the upstream DNS address is given; the other six arguments are null.
        val dns = AccelerateDnsService(VpnService(), "8.8.8.8", null, null, null, null, null, null)
        val routed = runBlocking(Dispatchers.Default) {
            (0 until 8).map { t -> async { (0 until 1000).map { dns.ipToRouterIp("10.$t.${it / 256}.${it % 256}") } } }.awaitAll().flatten()
        }
        // 8000 distinct results mean no two inputs received the same routed address while calls
        // overlapped across threads.
        assertEquals(8000, routed.toSet().size)
    }
}
