/*
 * Checks that SplashActivity asks for the user agreement on first start only. Cancel shows a
 * PromptDialog and starts nothing, that prompt's positive button brings the agreement back, and
 * accepting starts WelcomeActivity. A later Splash in the same test then starts WelcomeActivity
 * directly, showing that the acceptance is kept.
 */
package com.garrolin.router.view.activity

import android.os.Looper
import android.view.View
import com.garrolin.router.R
import com.garrolin.router.view.dialog.PromptDialog
import com.garrolin.router.view.dialog.UserAgreementDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Test
    fun agreementGatesTheFirstStartOnly() {
        val first = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val agreement = ShadowDialog.getLatestDialog()
        assertTrue(agreement is UserAgreementDialog && agreement.isShowing)

        agreement.findViewById<View>(R.id.btn_cancel)!!.performClick()
        // Each click is followed by an idle so the next dialog is shown before it is read as the
        // latest.
        shadowOf(Looper.getMainLooper()).idle()
        val prompt = ShadowDialog.getLatestDialog()
        assertTrue(prompt is PromptDialog && prompt.isShowing)
        // While the agreement is refused, nothing is started.
        assertNull(shadowOf(first).nextStartedActivity)

        prompt.findViewById<View>(R.id.btn_positive)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val again = ShadowDialog.getLatestDialog()
        assertTrue(again is UserAgreementDialog && again.isShowing)
        again.findViewById<View>(R.id.btn_sure)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(WelcomeActivity::class.java.name, shadowOf(first).nextStartedActivity.component?.className)

        val later = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Acceptance from the first run carries over, so no dialog stands between Splash and
        // Welcome.
        assertEquals(WelcomeActivity::class.java.name, shadowOf(later).nextStartedActivity.component?.className)
        assertNull(shadowOf(later).nextStartedActivity)
    }
}
