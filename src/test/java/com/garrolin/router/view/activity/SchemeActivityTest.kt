package com.garrolin.router.view.activity

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModelProvider
import com.garrolin.router.App
import com.garrolin.router.viewmodel.SettingViewModel
import com.garrolin.router.viewmodel.SettingViewModelFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
        // Accepting the agreement first keeps Splash from stopping at its agreement dialog.
        ViewModelProvider(App.instance, SettingViewModelFactory())[SettingViewModel::class.java].setAgreeUserAgreement(true)
        val scheme = Robolectric.buildActivity(SchemeActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("garrolin://router"))).setup().get()
        // The scheme intent itself is not inspected further; only the started Splash intent is
        // checked.
        val next = shadowOf(scheme).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, next.component?.className)
        assertTrue(scheme.isFinishing)

        // The agreement is already accepted in this process: Splash opens Welcome once.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, next).setup().get()
        assertEquals(WelcomeActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        // A second started intent would be a duplicate start; there must be none.
        assertNull(shadowOf(splash).nextStartedActivity)
    }
}
