package com.garrolin.router.view.activity

import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SchemeActivityTest {

    @Test
    fun linkForwardsToSplash() {
        val scheme = Robolectric.buildActivity(SchemeActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("garrolin://router"))).setup().get()
        assertEquals(SplashActivity::class.java.name, shadowOf(scheme).nextStartedActivity.component?.className)
        assertTrue(scheme.isFinishing)
    }
}
