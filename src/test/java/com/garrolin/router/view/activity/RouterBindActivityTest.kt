/*
 * Binds a router in two ways: through the UI from the router tab up to the success step, and
 * through RouterBindViewModel for a router that another account already holds. RouterRun sets up
 * the host router and users and returns the router's details as JSON, including its SSH
 * credentials, guid, model, vendor and mac. HostControl then exposes host state, so the test can
 * check the stored bindings and the commands the router received.
 */
package com.garrolin.router.view.activity

import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.garrolin.router.App
import com.garrolin.router.R
import com.garrolin.router.RouterRun
import com.garrolin.router.view.fragment.RouterBindLoginFragment
import com.garrolin.router.view.fragment.RouterFragment
import com.garrolin.router.view.fragment.RouterBindSuccessFragment
import com.garrolin.router.bean.RouterInfo
import com.garrolin.router.viewmodel.RouterBindViewModel
import com.garrolin.router.viewmodel.RouterBindViewModelFactory
import com.garrolin.router.viewmodel.UserViewModel
import com.garrolin.router.viewmodel.UserViewModelFactory
import com.garrolin.stubs.host.HostControl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** By name: the bind from the tab runs first, for a user with no router; the refusal leaves the home router bound to USER. */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class RouterBindActivityTest {
    @After
    fun tearDown() = RouterRun.end()

    @Test
    fun aNewUserBindsFromTheRouterTab() {
        // The router JSON supplies the SSH credentials and the guid checked at the end.
        val router = RouterRun.homePlugin(false)
        RouterRun.login()
        RouterRun.wifi()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The router tab is found by its class-name tag.
        val tab = main.supportFragmentManager.findFragmentByTag(RouterFragment::class.java.name)!!.requireView()
        val bind = tab.findViewById<View>(R.id.btn_bind)!!
        // The bind button becomes visible only for this user, who has no router yet.
        RouterRun.waitFor("Bind offered", 30) { bind.visibility == View.VISIBLE }
        bind.performClick()
        val request = shadowOf(main).nextStartedActivity
        assertEquals(RouterBindActivity::class.java.name, request.component?.className)

        val activity = Robolectric.buildActivity(RouterBindActivity::class.java, request).setup().get()
        // A lambda, so each call reads the button of the step currently on top.
        val next = { activity.supportFragmentManager.fragments.last().requireView().findViewById<Button>(R.id.btn_next)!! }
        RouterRun.waitFor("router found", 30) { next().isEnabled }
        next().performClick()
        RouterRun.waitFor("router login step") { activity.supportFragmentManager.fragments.last() is RouterBindLoginFragment }

        val login = activity.supportFragmentManager.fragments.last().requireView()
        login.findViewById<EditText>(R.id.et_username)!!.setText(router["sshUser"].asString)
        login.findViewById<EditText>(R.id.et_password)!!.setText(router["sshPassword"].asString)
        next().performClick()
        // After the credentials are sent, binding ends on the success fragment.
        RouterRun.waitFor("bound", 60) { activity.supportFragmentManager.fragments.last() is RouterBindSuccessFragment }

        // The router must have received a command that runs the install script over SSH.
        assertTrue(HostControl.router()["ssh_commands"].toString().contains("garrolin_install.sh"))
        val routers = HostControl.state(RouterRun.USER)["routers"].asJsonArray
        // The user's first bound router is the one set up above.
        assertEquals(router["guid"].asString, routers[0].asString)
        // The progress bar shows 4 at the success step.
        assertEquals(4, activity.findViewById<android.widget.ProgressBar>(R.id.pb_router)!!.progress)
    }

    @Test
    fun aRouterBoundToAnotherUserIsRefused() {
        RouterRun.login()
        // The home router is bound to the first logged-in user before a second user logs in.
        val router = RouterRun.bindHomeRouter()
        RouterRun.login("13900000102")
        val user = ViewModelProvider(App.instance, UserViewModelFactory()).get(UserViewModel::class.java).user
        // Built straight from the factory, so this view model is not shared with any screen.
        val vm = RouterBindViewModelFactory().create(RouterBindViewModel::class.java)
        vm.bindRouter(user?.userId, RouterInfo(routerModel = router["model"].asString, routerVendor = router["vendor"].asString, routerMac = router["mac"].asString))
        // State -1 marks a failed request.
        RouterRun.waitFor("refused") { vm.bindRouterListLiveData.value?.state == -1 }
        // The host's refusal text (the router is already bound to another account) is passed
        // through as the error message.
        assertEquals("路由器已被其他账号绑定", vm.bindRouterListLiveData.value?.error?.message)
        // The second user is left with no routers.
        assertEquals(0, HostControl.state("13900000102")["routers"].asJsonArray.size())
    }
}
