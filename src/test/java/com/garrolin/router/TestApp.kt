package com.garrolin.router

import com.blankj.utilcode.util.Utils
import com.garrolin.router.model.PluginInfoModel
import com.garrolin.router.model.WebsocketConnectModel
import com.garrolin.router.model.WebsocketDisconnectModel
import com.garrolin.router.viewmodel.WebsocketViewModel
import com.garrolin.router.viewmodel.shareStores

/**
 * The app as Robolectric starts it for each test (robolectric.properties). A device makes App once
 * per process and starts the manifest's content providers first, utilcode's UtilsFileProvider among
 * them (Utils.init); Robolectric starts no providers and makes a new App per test in one class
 * loader, while App.instance keeps only its first value. So each test starts from a clear
 * App.instance, shared view model stores and the relay states WebsocketViewModel keeps per
 * process, and Utils is given this app, as the provider would; the previous App's CrashHandler is
 * no longer the default uncaught-exception handler.
 */
class TestApp : App() {
    override fun onCreate() {
        val delegate = App::class.java.getDeclaredField("instance\$delegate").apply { isAccessible = true }.get(null)
        delegate.javaClass.getDeclaredField("value").apply { isAccessible = true }.set(delegate, null)
        shareStores.clear()
        Thread.setDefaultUncaughtExceptionHandler(null)
        Utils.init(this)
        super.onCreate()
        WebsocketViewModel._websocketConnectLiveData.value = WebsocketConnectModel.initial()
        WebsocketViewModel._websocketDisconnectLiveData.value = WebsocketDisconnectModel.initial()
        WebsocketViewModel._pluginInfoLiveData.value = PluginInfoModel.initial()
        WebsocketViewModel.deviceRecordGame.clear()
    }
}
