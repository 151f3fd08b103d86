package com.garrolin.router

import android.content.ComponentName
import android.net.IVpnManager
import android.os.ParcelFileDescriptor
import com.android.internal.net.VpnConfig
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.garrolin.router.accelerate.AccelerateManager
import com.garrolin.router.accelerate.AccelerateService
import com.garrolin.router.handler.CrashHandler
import com.garrolin.router.viewmodel.LoginViewModel
import com.garrolin.router.viewmodel.LoginViewModelFactory
import com.garrolin.stubs.host.HostControl
import java.io.File
import java.lang.reflect.Proxy
import java.security.Permission
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowServiceManager
import org.robolectric.shadows.ShadowVpnService

/** What the device gives the VPN tests: consent held, a tunnel descriptor, the service bound as the app binds it. */
object VpnTestHost {
    /** An account with a password, logged in through the app's account login. */
    fun login(loginId: String) {
        // What the system does at process start for the manifest's provider (Robolectric installs none): Utils starts.
        Robolectric.buildContentProvider(com.blankj.utilcode.util.UtilsFileProvider::class.java).create()
        HostControl.setPassword(loginId, "pass1234")
        val vm = ViewModelProvider(App.instance, LoginViewModelFactory()).get(LoginViewModel::class.java)
        vm.loginAccount(true, loginId, "pass1234")
        RouterRun.waitFor("login", show = { vm.loginLiveData.value }) { vm.isLogin() }
    }

    /**
     * VPN consent held; the system's VPN manager hands out a descriptor (a file here); the service is made and its
     * binder is what bindService connects to.
     */
    fun vpnService(): ServiceController<AccelerateService> {
        ShadowVpnService.setPrepareResult(null)
        val tun = File.createTempFile("vpn-tun", null).apply { deleteOnExit() }
        val manager = Proxy.newProxyInstance(IVpnManager::class.java.classLoader, arrayOf(IVpnManager::class.java)) { _, m, args ->
            if (m.name != "establishVpn") null
            else ParcelFileDescriptor.open(tun, ParcelFileDescriptor.MODE_READ_WRITE).also { tunnel = args[0] as VpnConfig; noExit() }
        } as IVpnManager
        ShadowServiceManager.addBinderService("vpn_management", IVpnManager::class.java, manager)
        val controller = Robolectric.buildService(AccelerateService::class.java).create()
        val app = App.instance
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, AccelerateService::class.java), controller.get().onBind(android.content.Intent()))
        return controller
    }

    /** The tunnel the app asked the system for. */
    var tunnel: VpnConfig? = null
    var exits = 0

    /**
     * AccelerateService ends its process on stop, CrashHandler after a crash: from here on their System.exit is
     * refused (JDK 17 security manager; set only while needed, as the JDK then also counts UDP sockets, 25 at most).
     */
    fun noExit() {
        if (System.getSecurityManager() is NoExit) return
        System.setSecurityManager(NoExit())
    }

    private class NoExit : SecurityManager() {
        override fun checkPermission(perm: Permission?) {}
        override fun checkPermission(perm: Permission?, context: Any?) {}
        override fun checkExit(status: Int) {
            if (Thread.currentThread().stackTrace.none { it.className == AccelerateService::class.java.name || it.className == CrashHandler::class.java.name }) return
            exits++
            throw SecurityException("exit($status)")
        }
    }

    fun reset() {
        tunnel = null
        exits = 0
        AccelerateManager.mServiceMessenger = null
        com.garrolin.router.viewmodel.shareStores.clear()
        if (System.getSecurityManager() is NoExit) System.setSecurityManager(null)
    }

    /** A shown dialog that shows this text. */
    fun dialogWith(text: String) = org.robolectric.shadows.ShadowDialog.getShownDialogs().firstOrNull { it.isShowing && text(it.window!!.decorView, text) != null }

    fun text(root: View, text: String): View? {
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) text(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Clicks the nearest clickable view around the one showing text (a list row). */
    fun clickText(root: View, text: String) {
        var v: View? = text(root, text) ?: error("no view shows $text")
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
    }
}
