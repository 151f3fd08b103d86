/*
 * Checks that LoginAliyunActivity, when its one-click login is unavailable, finishes and starts
 * LoginActivity instead.
 */
package com.garrolin.router.view.activity

import com.garrolin.router.RouterRun
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginAliyunActivityTest {

    @Test
    fun unavailableOneClickFallsBackToSmsLogin() {
        val activity = Robolectric.buildActivity(LoginAliyunActivity::class.java).setup().get()
        // Waits for the finish before the started intent is read.
        RouterRun.waitFor("fallback") { activity.isFinishing }
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
