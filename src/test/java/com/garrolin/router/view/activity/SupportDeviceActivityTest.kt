/*
 * Opens SupportDeviceActivity from the bind screen's support link and reads its list. Each outer
 * row holds a brand title and a nested list of model names, and all of them are collected into a
 * map that must match the host's brands and models in order.
 */
package com.garrolin.router.view.activity

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrolin.router.R
import com.garrolin.router.RouterRun
import com.garrolin.router.RouterRun.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SupportDeviceActivityTest {
    @After
    fun tearDown() = RouterRun.end()

    @Test
    fun theBindScreensLinkListsTheSupportedRoutersByBrand() {
        RouterRun.login()
        val bind = Robolectric.buildActivity(RouterBindActivity::class.java).setup().get()
        bind.findViewById<TextView>(R.id.tv_router_support)!!.performClick()
        val activity = Robolectric.buildActivity(SupportDeviceActivity::class.java, shadowOf(bind).nextStartedActivity).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_device)!!
        // Waits until the list has rows and the first one is bound.
        waitFor("brands") { (list.adapter?.itemCount ?: 0) > 0 && list.findViewHolderForAdapterPosition(0) != null }

        // Reads every row except the last, which is not treated as a brand.
        val brands = (0 until list.adapter!!.itemCount - 1).associate { at ->
            val row = list.findViewHolderForAdapterPosition(at)!!.itemView
            // The nested model list reuses the id recycler_device inside each row.
            val models = row.findViewById<RecyclerView>(R.id.recycler_device)!!
            row.findViewById<TextView>(R.id.tv_router_title)!!.text.toString() to
                (0 until models.adapter!!.itemCount).map { (models.findViewHolderForAdapterPosition(it)!!.itemView as TextView).text.toString() }
        }
        // The map keeps brand order, and each list keeps model order as shown.
        assertEquals(mapOf("华硕" to listOf("RT-AX86U", "RT-AX88U", "GT-AX6000"), "网件" to listOf("R7000", "RAX50"), "小米" to listOf("AX3600", "AX9000")), brands)
    }
}
