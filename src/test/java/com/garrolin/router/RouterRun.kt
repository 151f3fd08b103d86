package com.garrolin.router

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.net.DhcpInfo
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.garrolin.router.viewmodel.LoginViewModel
import com.garrolin.router.viewmodel.LoginViewModelFactory
import com.garrolin.router.bean.RouterInfo
import com.garrolin.router.viewmodel.RouterBindViewModel
import com.garrolin.router.viewmodel.RouterBindViewModelFactory
import com.garrolin.router.viewmodel.UserViewModel
import com.garrolin.router.viewmodel.UserViewModelFactory
import com.garrolin.stubs.host.HostControl
import com.google.gson.JsonObject
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import org.junit.Assert.assertTrue
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowWifiInfo

/** Set-up the tests share: the phone on the home Wi-Fi, a user logged in, and the one bounded wait on the main looper. */
object RouterRun {
    const val USER = "13900000101"

    /** Logs USER in through the app's own account login (the stand-in gives it a password first). */
    fun login(loginId: String = USER) {
        HostControl.setPassword(loginId, "pw-$loginId")
        val vm = LoginViewModelFactory().create(LoginViewModel::class.java)
        vm.loginAccount(true, loginId, "pw-$loginId")
        waitFor("login", show = { vm.loginLiveData.value }) { vm.loginLiveData.value?.state == 1 }
    }

    /** Puts the home router's plug-in online (or not); returns the home router. */
    fun homePlugin(online: Boolean): JsonObject =
        HostControl.router().also { HostControl.plugin(it["mac"].asString, it["vendor"].asString, it["model"].asString, online) }

    /** Puts the home router's plug-in online (or not) and binds it to the logged-in user through the app's bind. */
    fun bindHomeRouter(online: Boolean = true): JsonObject {
        val r = homePlugin(online)
        val user = ViewModelProvider(App.instance, UserViewModelFactory()).get(UserViewModel::class.java).user
        val vm = RouterBindViewModelFactory().create(RouterBindViewModel::class.java)
        vm.bindRouter(user?.userId, RouterInfo(routerModel = r["model"].asString, routerVendor = r["vendor"].asString, routerMac = r["mac"].asString))
        waitFor("bind", show = { vm.bindRouterListLiveData.value }) { vm.bindRouterListLiveData.value?.state == 1 }
        return r
    }

    /** Wi-Fi is the active network and its gateway is this machine (HOSTS.md); location is granted (the SSID needs it). */
    fun wifi() {
        val app = App.instance
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        shadowOf(wifi).setDhcpInfo(DhcpInfo().apply { gateway = 0x0100007f; ipAddress = 0x0100007f })
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().apply { shadowOf(this).setSSID("home") })
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance().apply { shadowOf(this).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) }
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /**
     * Ends the test as the process would end: its activities are destroyed (left alive, their
     * fragments would go on observing the relay states WebsocketViewModel keeps per process and
     * answer them in the next test), the app-scoped view models (relay polling) stop, then App is
     * cleared.
     */
    fun end() {
        for (stage in listOf(Stage.RESUMED, Stage.PAUSED, Stage.STARTED, Stage.STOPPED, Stage.CREATED)) {
            for (activity in ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                val controller = ReflectionHelpers.getField<ActivityController<*>>(Shadow.extract(activity), "controller") ?: continue
                if (stage == Stage.RESUMED) controller.pause()
                if (stage == Stage.RESUMED || stage == Stage.PAUSED || stage == Stage.STARTED) controller.stop()
                controller.destroy()
            }
        }
        com.garrolin.router.view.fragment.RouterFragmentWebsocketViewModelProvider().disconnectWebsocket()
        shadowOf(Looper.getMainLooper()).idle()
        App.instance.viewModelStore.clear()
    }

    fun waitFor(what: String, seconds: Int = 20, show: () -> Any? = { "" }, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("timed out: $what ${show()}", done())
    }
}
