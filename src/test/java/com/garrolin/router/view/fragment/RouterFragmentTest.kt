/*
 * Robolectric tests of the router tab of MainActivity, run after RouterRun has logged in and bound
 * a home router; RouterRun.end runs after each test. routerTab waits until the fragment's
 * websocket data have filled the LAN device list. For the acceleration tests, chooseGame,
 * accelerate, successOf and stop then drive the game picker, the accelerate screen and the success
 * screen in that order, handing each started intent on by hand. The other tests cover an offline
 * plug-in, device type edits, the plug-in update, the show-all switch, and two concurrent plug-in
 * info requests sent straight through WebsocketRemoteDataSource.
 */
package com.garrolin.router.view.fragment

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.garrolin.router.bean.GameBean
import com.garrolin.router.http.Results
import com.garrolin.router.http.request.PluginInfoRequest
import com.garrolin.router.http.request.WebsocketRequest
import com.garrolin.router.source.remote.WebsocketRemoteDataSource
import com.garrolin.router.util.CryptUtil
import com.garrolin.router.viewmodel.UserViewModel
import com.garrolin.router.viewmodel.UserViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.garrolin.router.App
import com.garrolin.router.R
import com.garrolin.router.RouterRun
import com.garrolin.router.RouterRun.waitFor
import com.garrolin.router.VpnTestHost
import com.garrolin.router.view.activity.GameRouterActivity
import com.garrolin.router.view.dialog.PluginDeviceEditDialog
import com.garrolin.router.view.dialog.PromptDialog
import com.garrolin.router.view.activity.GameRouterServerActivity
import com.garrolin.router.view.activity.MainActivity
import com.garrolin.router.view.activity.RouterAccelerateActivity
import com.garrolin.router.view.activity.RouterAccelerateSuccessActivity
import com.garrolin.router.viewmodel.LoginViewModel
import com.garrolin.router.viewmodel.LoginViewModelFactory
import com.garrolin.stubs.host.HostControl
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RouterFragmentTest {
    @After
    fun tearDown() = RouterRun.end()

    private fun routerTab(): Pair<MainActivity, RecyclerView> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The fragment is looked up by its class name as its tag.
        val view = main.supportFragmentManager.findFragmentByTag(RouterFragment::class.java.name)!!.requireView()
        val list = view.findViewById<RecyclerView>(R.id.recycler_device)!!
        val ws = RouterFragmentWebsocketViewModelProvider()
        // show gathers the router relation, the websocket connection, the plug-in info and the
        // list's visibility and item count. It is handed to waitFor together with the condition.
        val show = { listOf(RouterFragmentRouterViewModelProvider().relationRouterLiveData.value, ws.websocketConnectLiveData.value, ws.pluginInfoLiveData.value, list.visibility, list.adapter?.itemCount) }
        // The list counts as ready only when it is visible and its first row is bound, because
        // row() reads bound view holders.
        waitFor("LAN devices", 30, show) { list.visibility == View.VISIBLE && list.findViewHolderForAdapterPosition(0) != null }
        return main to list
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row not laid out, so callers wait for the
     * row before calling this.
     */
    private fun RecyclerView.row(at: Int = 0): View = findViewHolderForAdapterPosition(at)!!.itemView

    /** Chooses a game for the first device: GameRouterActivity (and its server list when the game has several). */
    private fun chooseGame(main: MainActivity, list: RecyclerView) {
        list.row().findViewById<View>(R.id.tv_select_game)!!.performClick()
        val request = shadowOf(main).nextStartedActivity
        assertEquals(GameRouterActivity::class.java.name, request.component?.className)
        val games = Robolectric.buildActivity(GameRouterActivity::class.java, request).setup().get()
        val gameList = games.findViewById<RecyclerView>(R.id.recycler_game)!!
        waitFor("router games") { gameList.findViewHolderForAdapterPosition(0) != null }
        gameList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Choosing a game either finishes the games screen at once or starts
        // GameRouterServerActivity, so the wait accepts either outcome.
        waitFor("game chosen") { games.isFinishing || shadowOf(games).peekNextStartedActivity() != null }
        if (!games.isFinishing) {
            val servers = Robolectric.buildActivity(GameRouterServerActivity::class.java, shadowOf(games).nextStartedActivity).setup().get()
            val serverList = servers.findViewById<RecyclerView>(R.id.recycler_server)!!
            waitFor("zones") { serverList.findViewHolderForAdapterPosition(0) != null }
            // Each zone row holds its own recycler_server list. The first server of the first zone
            // is picked.
            val zone = serverList.row().findViewById<RecyclerView>(R.id.recycler_server)!!
            waitFor("servers") { zone.findViewHolderForAdapterPosition(0) != null }
            zone.row().performClick()
            waitFor("server chosen") { games.isFinishing }
        }
        // The games screen's result intent is delivered under the original request with RESULT_OK.
        // Its GAME extra holds the chosen GameBean, whose name the device row must then show.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(games).resultIntent)
        val game = shadowOf(games).resultIntent.getParcelableExtra<GameBean>("GAME")!!
        waitFor("game on the device") { list.row().findViewById<TextView>(R.id.tv_select_game)!!.text == game.gameName }
    }

    /** USER, paid for [paidDays], chooses a game for the first LAN device: the router tab's activity and device list. */
    private fun firstDeviceWithAGame(paidDays: Int): Pair<MainActivity, RecyclerView> {
        RouterRun.login()
        RouterRun.bindHomeRouter()
        // Paid days are set after binding the router and before the tab is built. A value of 0
        // sets the paid end to 0 through the host's control, which makes the user unpaid.
        HostControl.setPaid(RouterRun.USER, paidDays)
        return routerTab().also { (main, list) -> chooseGame(main, list) }
    }

    /** Taps accelerate on the first device: the request and the accelerate screen it opens. */
    private fun accelerate(main: MainActivity, list: RecyclerView): Pair<Intent, RouterAccelerateActivity> {
        // Tapping accelerate on a device row starts RouterAccelerateActivity. The request intent
        // is returned too, so a test can hand that screen's result back to main.
        list.row().findViewById<View>(R.id.btn_acc)!!.performClick()
        val request = shadowOf(main).nextStartedActivity
        return request to Robolectric.buildActivity(RouterAccelerateActivity::class.java, request).setup().get()
    }

    /** The success screen the accelerate screen opens, and the seconds its time shows (-1 until it shows one). */
    private fun successOf(accelerate: RouterAccelerateActivity): Pair<RouterAccelerateSuccessActivity, () -> Long> {
        waitFor("accelerating", 30) { shadowOf(accelerate).peekNextStartedActivity() != null }
        val success = shadowOf(accelerate).nextStartedActivity
        assertEquals(RouterAccelerateSuccessActivity::class.java.name, success.component?.className)
        val running = Robolectric.buildActivity(RouterAccelerateSuccessActivity::class.java, success).setup().get()
        val time = running.findViewById<TextView>(R.id.tv_game_acc_time)!!
        // Returns -1 until the text starts with "已加速". After that, the last eight characters are
        // read as hh:mm:ss and folded into seconds: "00:01:07" gives 0, then 0 × 60 + 1 = 1, then
        // 1 × 60 + 7 = 67.
        return running to { if (!time.text.startsWith("已加速")) -1L else time.text.takeLast(8).split(":").fold(0L) { t, part -> t * 60 + part.toLong() } }
    }

    private fun stop(running: RouterAccelerateSuccessActivity) {
        running.findViewById<View>(R.id.btn_stop)!!.performClick()
        // Stopping asks for confirmation first. The positive button confirms, and the success
        // screen must finish.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_positive)!!.performClick()
        waitFor("stopped") { running.isFinishing }
    }

    @Test
    fun acceleratesALanDeviceForAGameAndStops() {
        val (main, list) = firstDeviceWithAGame(paidDays = 30)
        val (running, seconds) = successOf(accelerate(main, list).second)
        // Waiting for at least 6 counted seconds shows that the time runs.
        waitFor("time running", 20, seconds) { seconds() >= 6 }
        stop(running)

        // Accelerated again a few seconds after the router's report of the stop: the time starts from the router's.
        val info = RouterFragmentWebsocketViewModelProvider().pluginInfoLiveData
        // A successful plug-in info with pluginState 1 is taken as the router's report of the
        // stop.
        waitFor("reported stopped") { info.value?.state == 1 && info.value?.data?.pluginState == 1 }
        Thread.sleep(3000)
        val started = System.currentTimeMillis()
        val (runningAgain, again) = successOf(accelerate(main, list).second)
        waitFor("time reported", 15, again) { again() >= 1 }
        // The shown time may exceed the seconds since the second tap by at most 1. For example, 4
        // s after the tap allows 5. A count carried on from the first run would already be 9 or
        // more after its 6 s and the 3 s pause.
        assertTrue("${again()} s", again() <= (System.currentTimeMillis() - started) / 1000 + 1)
        stop(runningAgain)
    }

    @Test
    fun anUnpaidUserIsRefusedTheAcceleration() {
        val (main, list) = firstDeviceWithAGame(paidDays = 0)
        val (request, accelerate) = accelerate(main, list)
        // An unpaid user's accelerate screen finishes by itself.
        waitFor("refused", 30) { accelerate.isFinishing }
        // generateSequence pops started activities until none remain. None of them may be the
        // success screen.
        assertTrue(generateSequence { shadowOf(accelerate).nextStartedActivity }.none { it.component?.className == RouterAccelerateSuccessActivity::class.java.name })
        // Handing the finished screen's result back to main must bring up a showing PromptDialog.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(accelerate).resultIntent)
        val prompt = ShadowDialog.getLatestDialog()
        assertTrue(prompt is PromptDialog && prompt.isShowing)
    }

    @Test
    fun anOfflinePlugInShowsTheExceptionSteps() {
        RouterRun.login()
        RouterRun.bindHomeRouter()
        RouterRun.homePlugin(false)
        val login = ViewModelProvider(App.instance, LoginViewModelFactory())[LoginViewModel::class.java]
        val token = login.getToken()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val view = main.supportFragmentManager.findFragmentByTag(RouterFragment::class.java.name)!!.requireView()
        // With the plug-in offline, the exception steps are shown and the device list is gone.
        waitFor("offline", 30) { view.findViewById<View>(R.id.lay_exception)!!.visibility == View.VISIBLE }
        assertEquals(View.GONE, view.findViewById<View>(R.id.recycler_device)!!.visibility)
        // A logged-in start renews the token.
        waitFor("token renewed", show = { login.tokenRefreshLiveData.value }) { login.tokenRefreshLiveData.value?.state == 1 }
        // The token after the renewal must differ from the one read before the tab was built.
        assertNotEquals(token, login.getToken())
    }

    @Test
    fun twoDevicesAreEditedInTurn() {
        RouterRun.login()
        RouterRun.bindHomeRouter()
        val (main, list) = routerTab()
        // devices re-reads the latest plug-in info on every call, so each check sees the list
        // after the last save.
        val devices = { RouterFragmentWebsocketViewModelProvider().pluginInfoLiveData.value!!.data!!.deviceInfoList!! }
        // The editor lists the types 1, 3, 2, 8, 4, 99: the first device becomes an Xbox (3), the second a PS4 (2).
        for ((at, row) in listOf(0 to 1, 1 to 2)) {
            // Each pair is a device position in the list and a row in the editor's type list. The
            // saved type is then checked by the device's MAC, not by its position.
            val device = devices()[at]
            list.row(at).findViewById<View>(R.id.iv_edit)!!.performClick()
            val editor = ShadowDialog.getLatestDialog() as PluginDeviceEditDialog
            // The editor's title is edit_device_title formatted with that device's IP address.
            assertEquals(main.getString(R.string.edit_device_title, device.ip), editor.findViewById<TextView>(R.id.tv_tip_title)!!.text.toString())
            val types = editor.findViewById<RecyclerView>(R.id.recycler_device)!!
            waitFor("types") { types.findViewHolderForAdapterPosition(row) != null }
            types.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
            editor.findViewById<View>(R.id.btn_positive)!!.performClick()
            // listOf(...)[row] is the type at the tapped editor row: row 1 gives 3 and row 2 gives
            // 2.
            waitFor("type saved", show = { devices() }) { devices().single { it.mac == device.mac }.type == listOf(1, 3, 2, 8, 4, 99)[row] }
        }
    }

    @Test
    fun anOlderPlugInIsOfferedTheUpdateAndUpdated() {
        RouterRun.login()
        RouterRun.bindHomeRouter()
        val (main, _) = routerTab()
        val page = main.supportFragmentManager.findFragmentByTag(RouterFragment::class.java.name) as RouterFragment
        val info = RouterFragmentWebsocketViewModelProvider().pluginInfoLiveData
        // The check is complete only when pluginUpdateCheckLiveData has data and a showing
        // PromptDialog contains the update text.
        waitFor("update prompt", show = { page.websocketViewModel.pluginUpdateCheckLiveData.value }) {
            page.websocketViewModel.pluginUpdateCheckLiveData.value?.data != null &&
                ShadowDialog.getLatestDialog().let { it is PromptDialog && it.isShowing && VpnTestHost.text(it.window!!.decorView, "当前插件有更新内容") != null }
        }
        val latest = page.websocketViewModel.pluginUpdateCheckLiveData.value!!.data!!.version
        // The installed version must differ from the one offered, otherwise the final wait would
        // pass without any update.
        assertTrue(info.value!!.data!!.pluginVersion != latest)

        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_positive)!!.performClick()
        // After confirming, success is taken from the latest toast text. The next plug-in info
        // must then report the offered version.
        waitFor("updated", show = { page.websocketViewModel.pluginUpdateLiveData.value }) { ShadowToast.getTextOfLatestToast() == "更新成功" }
        waitFor("plug-in at the latest version", show = { info.value?.data?.pluginVersion }) { info.value?.data?.pluginVersion == latest }
    }

    @Test
    fun showAllListsTheOtherDevicesToo() {
        RouterRun.login()
        RouterRun.bindHomeRouter()
        val (main, list) = routerTab()
        val lan = RouterFragmentWebsocketViewModelProvider().pluginInfoLiveData.value!!.data!!.deviceInfoList!!
        // By default, the list holds only devices that can be accelerated or are unknown, which
        // must be fewer than the whole LAN list.
        assertEquals(lan.count { it.isCanAcc() || it.isUnknown() }, list.adapter!!.itemCount)
        assertTrue(list.adapter!!.itemCount < lan.size)

        main.findViewById<View>(R.id.switch_device)!!.performClick()
        // switch_device shows every device, so the count must reach the LAN list's size.
        waitFor("all devices", show = { list.adapter?.itemCount }) { list.adapter!!.itemCount == lan.size }
    }

    @Test
    fun twoPlugInInfoRequestsInFlightAtOnceAreBothAnswered() {
        RouterRun.login()
        RouterRun.bindHomeRouter()
        routerTab()
        val token = ViewModelProvider(App.instance, LoginViewModelFactory())[LoginViewModel::class.java].getToken()!!
        val userId = ViewModelProvider(App.instance, UserViewModelFactory())[UserViewModel::class.java].user!!.userId
        val routerId = RouterFragmentRouterViewModelProvider().relationRouterLiveData.value!!.data!!.routerId
        // Each request carries the given sequence number, the token and its MD5, the router as
        // destination, and a PluginInfoRequest for the user.
        val request = { seq: Long -> WebsocketRequest(seq, "probe/get/pluginfo", token, CryptUtil.encodeMD5(token), destId = routerId, data = PluginInfoRequest(userId)) }
        // Each request runs on this thread up to its wait, so both are sent before either reply arrives.
        val answers = runBlocking(Dispatchers.IO) {
            // withTimeout turns a reply that never comes into a failure after 10 seconds instead
            // of a hang.
            withTimeout(10_000) { listOf(1001L, 1002L).map { async(start = CoroutineStart.UNDISPATCHED) { WebsocketRemoteDataSource.pluginInfo(request(it)) } }.awaitAll() }
        }
        // Both answers must be Results.Success. The whole list is printed when they are not.
        assertTrue(answers.toString(), answers.all { it is Results.Success })
    }
}
