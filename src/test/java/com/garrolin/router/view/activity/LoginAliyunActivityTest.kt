package com.garrolin.router.view.activity

import com.garrolin.router.AppReset
import com.garrolin.router.RouterRun
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginAliyunActivityTest {
    @After
    fun tearDown() = AppReset.clear()

    @Test
    fun unavailableOneClickFallsBackToSmsLogin() {
        val activity = Robolectric.buildActivity(LoginAliyunActivity::class.java).setup().get()
        RouterRun.waitFor("fallback") { activity.isFinishing }
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
