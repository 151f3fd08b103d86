/*
 * Drives an unbind from the device screen: after login and binding the home router, the test waits
 * for the router tab's device list, confirms the device screen's button through its dialog, then
 * checks the screen, the host's plug-in state and the tab's Bind button.
 */
package com.garrolin.router.view.activity

import android.view.View
import android.widget.TextView
import com.garrolin.router.R
import com.garrolin.router.RouterRun
import com.garrolin.router.RouterRun.waitFor
import com.garrolin.router.view.fragment.RouterFragment
import com.garrolin.stubs.host.HostControl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DeviceActivityTest {
    @After
    fun tearDown() = RouterRun.end()

    @Test
    fun unbindingEndsUnboundWithTheRouterTabOfferingBind() {
        RouterRun.login()
        RouterRun.bindHomeRouter()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tab = main.supportFragmentManager.findFragmentByTag(RouterFragment::class.java.name)!!.requireView()
        // The device list shows once the tab has loaded; it gets 30 seconds, not the default 20.
        waitFor("LAN devices", 30) { tab.findViewById<View>(R.id.recycler_device)!!.visibility == View.VISIBLE }

        val device = Robolectric.buildActivity(DeviceActivity::class.java).setup().get()
        val next = device.findViewById<TextView>(R.id.btn_next)!!
        waitFor("bound") { next.isSelected && next.isEnabled }
        next.performClick()
        // The click opens a confirmation dialog, and the test confirms it with its positive
        // button.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_positive)!!.performClick()
        waitFor("unbound", show = { next.text }) { !next.isSelected && next.text == device.getString(R.string.go_bind_device) }
        assertEquals(device.getString(R.string.unbind_device), device.findViewById<TextView>(R.id.tv_device_title)!!.text.toString())
        assertFalse(HostControl.router()["plugin_online"].asBoolean)
        waitFor("Bind offered") { tab.findViewById<View>(R.id.btn_bind)!!.visibility == View.VISIBLE }
    }
}
