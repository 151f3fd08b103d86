/*
 * Checks the phone game list's search: after login it searches for a key, expects only the
 * matching game, then empties the box and expects the full list with no empty view.
 */
package com.garrolin.router.view.activity

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.garrolin.router.R
import com.garrolin.router.VpnTestHost
import com.garrolin.router.RouterRun.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GamePhoneActivityTest {
    @After
    fun tearDown() {
        // Clears the shared view model stores and VpnTestHost state so the next test starts clear.
        VpnTestHost.reset()
    }

    @Test
    fun searchBoxFindsThePhoneGameByItsKeyAndEmptyingItRestoresTheList() {
        VpnTestHost.login("13800000104")
        val games = Robolectric.buildActivity(GamePhoneActivity::class.java).setup().get()
        val root = games.window.decorView
        waitFor("game list") { VpnTestHost.text(root, "掌上英雄") != null }
        val box = games.findViewById<EditText>(R.id.et_game_search)!!
        box.setText("Drift")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor("search") { VpnTestHost.text(root, "极速漂移") != null && box.isEnabled }
        assertNull(VpnTestHost.text(root, "掌上英雄"))

        // Emptying the box is expected to bring the full list back without another search action.
        box.setText("")
        waitFor("full list") { VpnTestHost.text(root, "掌上英雄") != null }
        assertEquals(View.GONE, games.findViewById<View>(R.id.tv_empty)!!.visibility)
    }
}
