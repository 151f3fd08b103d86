/*
 * Sets up the application process at start-up. It stores the singleton, installs the crash
 * handler, clears two log folders, turns off JVM DNS caching and sends Glide's URL loads through
 * the OkHttp client from HttpService. It then reports the current network to the settings view
 * model and registers a default-network callback that repeats that report on every connect and
 * disconnect. App is also its own ViewModelStoreOwner, so settingViewModel lives as long as the
 * process. instance is assigned first because the later steps, such as Glide.get(instance), read
 * it.
 */
package com.garrolin.router

import android.app.Application
import android.net.ConnectivityManager
import android.net.Network
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.garrolin.router.handler.CrashHandler
import com.garrolin.router.http.HttpService
import com.garrolin.router.util.DeviceUtil
import com.garrolin.router.util.KLog
import com.garrolin.router.viewmodel.SettingViewModel
import com.garrolin.router.viewmodel.SettingViewModelFactory
import com.garrolin.statistics.manager.StatisticsManager
import java.io.InputStream
import java.security.Security
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

open class App: Application(), ViewModelStoreOwner {

    companion object {
        /**
         * This is backed by NotNullSingleValueVar: reading it before onCreate assigns it throws,
         * and so does a second assignment.
         */
        var instance: App by DelegatesExt.notNullSingleValue()

        /**
         * JvmName makes the getter appear as app() to Java callers.
         */
        @JvmName("app")
        fun getInstance(): App = instance
    }

    private var mViewModelStore: ViewModelStore? = null

    /**
     * Created on first use, in initData, with this App as the owner, so the instance is kept in
     * the store below.
     */
    private val settingViewModel by lazy {  // 应用配置
        ViewModelProvider(this, SettingViewModelFactory()).get(SettingViewModel::class.java)
    }

    private val connectivityManager by lazy {
        getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    // 网络是否可用
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            KLog.i("网络状态", "网络已连接：$network")
            // Reads the capabilities of the current active network rather than the callback's
            // argument, so the view model always gets the system's default network.
            settingViewModel.checkNetwork(connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork))
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            KLog.i("网络状态", "网络已断开：$network")
            settingViewModel.checkNetwork(connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork))
        }
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        CrashHandler.init()
        KLog.deleteLog(path = "Log/Report")
        KLog.deleteLog(path = "Log/Crash")
        try {
            // A TTL of 0 turns off the JVM cache for both successful and failed DNS lookups; if
            // setting it throws, the error is printed and start-up continues.
            Security.setProperty("networkaddress.cache.ttl", "0")
            Security.setProperty("networkaddress.cache.negative.ttl", "0")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Replaces Glide's loader for GlideUrl to InputStream, so image requests use the same
        // OkHttp client as HttpService.
        Glide.get(instance).registry.replace(
            GlideUrl::class.java, InputStream::class.java,
            OkHttpUrlLoader.Factory(HttpService.createClient()),
        )
        initData()
        initListener()
    }

    private fun initData() {
        // Reports the network state once before the callback is registered in initListener.
        settingViewModel.checkNetwork(connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork))
        StatisticsManager.setDeviceMac(DeviceUtil.getDeviceId(this))
        StatisticsManager.init()
    }

    private fun initListener() {
        connectivityManager.registerDefaultNetworkCallback(networkCallback)
    }

    object DelegatesExt {
        fun <T> notNullSingleValue(): ReadWriteProperty<Any?, T> = NotNullSingleValueVar()
    }

    class NotNullSingleValueVar<T> : ReadWriteProperty<Any?, T> {
        private var value: T? = null

        override fun getValue(thisRef: Any?, property: KProperty<*>): T =
            value ?: throw IllegalStateException("${property.name} not initialized")

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
            // Only the first value is stored; any later assignment throws IllegalStateException.
            this.value = if (this.value == null) value
            else throw IllegalStateException("${property.name} not initialized")
        }
    }

    /**
     * Created on first access and reused after that, so every view model requested from App shares
     * one store.
     */
    override val viewModelStore: ViewModelStore get() {
        if (mViewModelStore == null) {
            this.mViewModelStore = ViewModelStore()
        }
        return mViewModelStore!!
    }
}
