/*
 * Tests MainActivity in three ways: the startup chain from splash through welcome into main and
 * its three bottom tabs, the upload of logs and crash reports to the collector once main starts,
 * and the activity gift dialog after a router bind. Host state prepared through RouterRun is
 * cleared by RouterRun.end after every test.
 */
package com.garrolin.router.view.activity

import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.garrolin.router.App
import com.garrolin.router.AppRun.online
import com.garrolin.router.RouterRun
import com.garrolin.router.RouterRun.waitFor
import com.garrolin.router.R
import com.garrolin.router.view.dialog.ActivityDialog
import com.garrolin.router.view.dialog.PromptDialog
import com.garrolin.router.view.fragment.AccelerateFragment
import com.garrolin.router.view.fragment.MineFragment
import com.garrolin.router.view.fragment.RouterFragment
import com.garrolin.router.viewmodel.DeviceViewModel
import com.garrolin.router.viewmodel.DeviceViewModelFactory
import com.garrolin.router.viewmodel.SettingViewModel
import com.garrolin.router.viewmodel.SettingViewModelFactory
import org.junit.After
import org.junit.Assert.assertEquals
import com.garrolin.router.VpnTestHost
import com.garrolin.router.util.CryptUtil
import com.garrolin.router.util.FileUtil
import com.garrolin.router.util.KLog
import com.garrolin.router.util.KeyUtil
import com.google.gson.JsonParser
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @After
    fun tearDown() = RouterRun.end()

    @Test
    fun welcomeGoesOnToMainWhoseThreeTabsOpen() {
        // With the agreement already accepted, Splash goes straight to Welcome without showing the
        // agreement dialog.
        ViewModelProvider(App.instance, SettingViewModelFactory())[SettingViewModel::class.java].setAgreeUserAgreement(true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        online()
        // Waits for the update prompt with a visible negative button, which lets the update be
        // skipped.
        waitFor("update prompt") { ShadowDialog.getLatestDialog().let { it is PromptDialog && it.isShowing && it.findViewById<View>(R.id.btn_negative)!!.isShown } }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_negative)!!.performClick()
        // peek leaves the intent in place so it can be taken below to build MainActivity.
        waitFor("main") { shadowOf(welcome).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
        assertEquals(true, welcome.isFinishing)

        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(welcome).nextStartedActivity).setup().get()
        // single() throws unless exactly one fragment is added and not hidden.
        val shown = { main.supportFragmentManager.fragments.single { it.isAdded && !it.isHidden } }
        waitFor("router tab") { shown() is RouterFragment && shown().view != null }
        val nav = main.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottom_navigation)
        // Pairs each bottom menu item with the fragment class it must show; router comes last,
        // back to the starting tab.
        for ((item, page) in listOf(R.id.menu_accelerate to AccelerateFragment::class, R.id.menu_mine to MineFragment::class, R.id.menu_router to RouterFragment::class)) {
            nav!!.findViewById<View>(item)!!.performClick()
            waitFor("tab $item") { page.isInstance(shown()) && (shown() as Fragment).view?.isShown == true }
        }
    }

    @Test
    fun logsAndCrashReportsReachTheCollectorWhenMainStarts() {
        // The nanoTime mark is unique per run, so entries from earlier runs cannot satisfy the
        // checks.
        val mark = "mark-" + System.nanoTime()
        KLog.i("日志上报", "line $mark")
        VpnTestHost.noExit()
        // join waits until the thread that throws has ended, between VpnTestHost.noExit() and
        // reset().
        Thread { throw IllegalStateException("crash $mark") }.apply { start(); join() }
        VpnTestHost.reset()
        val dirs = listOf("Log/Normal", "Log/Crash").map { File(FileUtil.getCachePath(App.instance, it)) }
        // Both log folders must hold files before main starts, so their later emptiness shows the
        // upload cleaned them up.
        assertTrue(dirs.all { it.listFiles()!!.isNotEmpty() })

        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The collector stores each received message as a JSON file in "udp-logs"; only its
        // message field is read.
        val collected = { File(System.getProperty("standin.dir", "target/stand-in"), "udp-logs").listFiles().orEmpty()
            .map { JsonParser.parseString(it.readText()).asJsonObject["message"].asString } }
        waitFor("both at the collector") { collected().any { "line $mark" in it } && collected().any { "crash $mark" in it } }
        // Files still on disk are decrypted with KeyUtil.keyLog; the wait ends once none of them
        // contains the mark.
        val kept = { dirs.flatMap { it.listFiles().orEmpty().map { f -> CryptUtil.decryptLog(f.readText(), KeyUtil.keyLog) } } }
        waitFor("sent files removed", show = kept) { kept().none { mark in it } }
    }

    @Test
    fun theActivityGiftShowsAfterABind() {
        // RouterRun prepares the home plugin, a logged-in user and Wi-Fi before the bind.
        RouterRun.homePlugin(true)
        RouterRun.login()
        RouterRun.wifi()
        val devices = ViewModelProvider(App.instance, DeviceViewModelFactory())[DeviceViewModel::class.java]
        devices.getSupportDeviceList()
        // The supported-router list must have loaded before the bind screen searches.
        waitFor("supported routers") { devices.supportDeviceListLiveData.value?.state == 1 }
        Robolectric.buildActivity(MainActivity::class.java).setup()

        val bind = Robolectric.buildActivity(RouterBindActivity::class.java).setup().get()
        // Re-reads the newest fragment on each call, since the button belongs to whichever step is
        // showing.
        val next = { bind.supportFragmentManager.fragments.last().requireView().findViewById<Button>(R.id.btn_next)!! }
        waitFor("router found", 30) { next().isEnabled }
        next().performClick()
        waitFor("gift", 30) {
            // Searches every shown dialog, not only the latest, and requires the gift image to be
            // loaded.
            ShadowDialog.getShownDialogs().any { it is ActivityDialog && it.isShowing && it.findViewById<ImageView>(R.id.iv_activity)!!.drawable != null }
        }
    }
}
