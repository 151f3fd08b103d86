/*
 * Tests WelcomeActivity's start-up work after the agreement is accepted. This covers the update
 * prompt, the download to the external cache and the install path, either through the
 * unknown-sources settings page or through a FileProvider intent. It also covers skipping an
 * optional update, search config taken from the server, and waiting offline on a no-network
 * prompt. welcome() runs Splash, builds Welcome from its intent and only then goes online, so
 * network=false leaves the activity on its offline path. prompt() waits for a showing PromptDialog
 * whose message starts with the given text.
 */
package com.garrolin.router.view.activity

import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.garrolin.router.App
import com.garrolin.router.AppRun.online
import com.garrolin.router.RouterRun.waitFor
import com.garrolin.router.R
import com.garrolin.router.view.dialog.PromptDialog
import com.garrolin.router.viewmodel.GameSearchViewModel
import com.garrolin.router.viewmodel.GameSearchViewModelFactory
import com.garrolin.router.viewmodel.SettingViewModel
import com.garrolin.router.viewmodel.SettingViewModelFactory
import com.garrolin.router.viewmodel.VersionViewModel
import com.garrolin.router.viewmodel.VersionViewModelFactory
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class WelcomeActivityTest {

    /** Agreement accepted: SplashActivity goes on to WelcomeActivity, which is started online (or not). */
    private fun welcome(network: Boolean = true): ActivityController<WelcomeActivity> {
        ViewModelProvider(App.instance, SettingViewModelFactory())[SettingViewModel::class.java].setAgreeUserAgreement(true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(WelcomeActivity::class.java.name, next.component?.className)
        val controller = Robolectric.buildActivity(WelcomeActivity::class.java, next).setup()
        // Going online only after setup lets the offline test keep the no-network prompt.
        if (network) online()
        return controller
    }

    private fun prompt(message: String): PromptDialog {
        waitFor("prompt $message") {
            // Matches by message start; the update prompt is recognised by its first release-note
            // line.
            ShadowDialog.getLatestDialog().let { it is PromptDialog && it.isShowing && it.findViewById<TextView>(R.id.tv_message)!!.text.startsWith(message) }
        }
        return ShadowDialog.getLatestDialog() as PromptDialog
    }

    @Test
    fun updateDownloadsAndInstallsThroughTheFileProvider() {
        val controller = welcome()
        val activity = controller.get()
        val update = prompt("1. 新增游戏")
        // The first prompt is titled with the download text.
        assertEquals(activity.getString(R.string.update_download_prompt), update.findViewById<TextView>(R.id.tv_title)!!.text.toString())

        update.findViewById<View>(R.id.btn_positive)!!.performClick()
        val install = prompt(activity.getString(R.string.update_install_message))
        // The update is downloaded to Download/Version/update.apk under the external cache.
        val apk = File(activity.externalCacheDir, "Download/Version/update.apk")
        // The file holds what the host served for the 3.6.0 package.
        assertEquals("stand-in package /app/garrolin-3.6.0.apk", apk.readText())

        // Installing unknown apps not yet allowed: the app opens that settings page for itself.
        install.findViewById<View>(R.id.btn_positive)!!.performClick()
        // peek keeps the intent so its data can be read next.
        waitFor("settings") { shadowOf(activity).peekNextStartedActivity()?.action == Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES }
        // The "package:" URI points the settings page at this app.
        assertEquals("package:" + activity.packageName, shadowOf(activity).nextStartedActivity.dataString)

        // Allowed: the install intent hands the file out through the FileProvider. (WelcomeActivity
        // would start it and end the process, so it is read from the view model here.)
        controller.pause().stop().destroy()
        // After Welcome is torn down, installs from this app are allowed.
        shadowOf(activity.packageManager).setCanRequestPackageInstalls(true)
        val versions = ViewModelProvider(App.instance, VersionViewModelFactory())[VersionViewModel::class.java]
        versions.installVersion(apk.path)
        waitFor("install intent") { versions.versionInstallLiveData.value?.state == 1 }
        val intent = versions.versionInstallLiveData.value!!.data!!
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("application/vnd.android.package-archive", intent.type)
        // The URI goes through the provider authority and its download_external path, keeping the
        // file name update.apk.
        assertEquals("content://com.garrolin.routeraccelerator.provider/download_external/update.apk", intent.dataString)
        // The receiver gets read access to the content URI.
        assertTrue(intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    @Test
    fun optionalUpdateInstallCanBeSkipped() {
        val activity = welcome().get()
        prompt("1. 新增游戏").findViewById<View>(R.id.btn_positive)!!.performClick()
        val install = prompt(activity.getString(R.string.update_install_message))
        install.findViewById<View>(R.id.btn_negative)!!.performClick()
        // The negative button closes the install prompt, and Welcome then goes on to main.
        assertFalse(install.isShowing)
        waitFor("main") { shadowOf(activity).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
    }

    @Test
    fun searchConfigFromTheServerIsWhatTheSearchFinds() {
        welcome()
        prompt("1. 新增游戏")
        val search = ViewModelProvider(App.instance, GameSearchViewModelFactory())[GameSearchViewModel::class.java]
        // Searching type 1 for "starfall" must find just the one game defined in the server's
        // search config.
        search.searchGame(1, "starfall")
        waitFor("search") { search.gameSearchLiveData.value?.state == 1 }
        // The Chinese game name comes from the server config, not from the query text.
        assertEquals(listOf("星落竞技场"), search.gameSearchLiveData.value!!.data!!.map { it.gameName })
    }

    @Test
    fun offlineStartWaitsOnTheNoNetworkPromptUntilOnline() {
        val activity = welcome(network = false).get()
        val noNetwork = ShadowDialog.getLatestDialog()
        assertTrue(noNetwork is PromptDialog && noNetwork.isShowing)
        // The offline dialog is titled with R.string.not_network.
        assertEquals(activity.getString(R.string.not_network), noNetwork.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        val versions = ViewModelProvider(App.instance, VersionViewModelFactory())[VersionViewModel::class.java]
        // State 0 means no version result yet, unlike 1 after a successful load.
        assertEquals(0, versions.versionLiveData.value!!.state)

        online()
        prompt("1. 新增游戏")
        // Coming online closes the no-network prompt and brings up the update prompt.
        assertFalse(noNetwork.isShowing)
    }
}
