/*
 * Runs the splash screen and the startup sequence: wait for a network, check the app version,
 * optionally download and install an update, then load config and open MainActivity. All logic
 * lives in LiveData observers registered in initData, each switching on a state code: 1 is handled
 * as success, 2 as download progress and -1 as failure. Each step's outcome calls the next
 * ViewModel step. The config observer is the only path onward within the app; an install success
 * leaves by starting the install intent and ending the process.
 */
package com.garrolin.router.view.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import com.garrolin.router.App
import com.garrolin.router.R
import com.garrolin.router.databinding.ActivityWelcomeBinding
import com.garrolin.router.error.ErrorEntity
import com.garrolin.router.error.Errors
import com.garrolin.router.ext.observe
import com.garrolin.router.util.KLog
import com.garrolin.router.view.BaseActivity
import com.garrolin.router.view.dialog.ProgressDialog
import com.garrolin.router.view.dialog.PromptDialog
import com.garrolin.router.viewmodel.ConfigViewModel
import com.garrolin.router.viewmodel.ConfigViewModelFactory
import com.garrolin.router.viewmodel.GameSearchViewModel
import com.garrolin.router.viewmodel.GameSearchViewModelFactory
import com.garrolin.router.viewmodel.SettingViewModel
import com.garrolin.router.viewmodel.SettingViewModelFactory
import com.garrolin.router.viewmodel.VersionViewModel
import com.garrolin.router.viewmodel.VersionViewModelFactory
import kotlin.system.exitProcess

/**
 * 闪屏页
 */
class WelcomeActivity : BaseActivity() {
    override val binding: ActivityWelcomeBinding by lazy {
        ActivityWelcomeBinding.inflate(layoutInflater)
    }

    /**
     * Each dialog is kept in a field so a repeated emission can check isShowing and skip building
     * a second copy over the first.
     */
    private var promptDialog: PromptDialog? = null
    private var promptUpdateDialog: PromptDialog? = null
    private var promptDownloadDialog: PromptDialog? = null
    private var promptInstallDialog: PromptDialog? = null

    /** 应用授权页 */
    private lateinit var permissionInstallLauncher: ActivityResultLauncher<Intent>

    /** 管理设置相关业务 */
    private val settingViewModel by lazy {
        // Obtained with the application as the ViewModelStore owner, so the same instance is
        // shared by every caller that asks App.instance for this class, not tied to this activity.
        ViewModelProvider(App.instance, SettingViewModelFactory()).get(SettingViewModel::class.java)
    }
    /** 管理配置相关业务 */
    private val configViewModel by lazy {
        ViewModelProvider(App.instance, ConfigViewModelFactory()).get(ConfigViewModel::class.java)
    }
    /** 管理版本相关业务 */
    private val versionViewModel by lazy {
        ViewModelProvider(App.instance, VersionViewModelFactory()).get(VersionViewModel::class.java)
    }
    /** 管理游戏信息 */
    private val gameSearchViewModel by lazy {
        ViewModelProvider(App.instance, GameSearchViewModelFactory()).get(GameSearchViewModel::class.java)
    }

    /**
     * Lazy, so the progress dialog is only built once the first download progress state arrives.
     */
    private val downloadProgressDialog by lazy { ProgressDialog(this) }

    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
        KLog.i("初始化界面", "WelcomeActivity")
    }

    override fun initListener() {

    }

    override fun initData() {
        // Registered in initData because registration must happen before the activity is started.
        // The result callback is empty, so returning from the settings screen retries nothing by
        // itself.
        permissionInstallLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){}

        observe(settingViewModel.getNetworkLiveData()){ network ->
            KLog.i("初始化界面", "网络状态：${network}")
            // A value of 0 is treated as no network; any other value lets startup continue.
            if (network == 0) {
                binding.splashBg.visibility = View.GONE
                binding.ivWait.visibility = View.VISIBLE

                // The observer may fire repeatedly with 0, so an already visible dialog is left
                // alone instead of stacking another.
                if (promptDialog?.isShowing == true) {
                    return@observe
                }
                promptDialog = PromptDialog(this)
                    .setTitle(getString(R.string.not_network))
                    .setAlone()
                    .setCancel(false)
                    .setTouchOutside(false)
                promptDialog?.show()
            } else {
                binding.ivWait.visibility = View.GONE
                binding.splashBg.visibility = View.VISIBLE

                promptDialog?.dismiss()

                // Runs on every non-zero emission, so a network change from 0 back to connected
                // restarts the game config setup and the version check.
                gameSearchViewModel.initSearchGameConfig()
                versionViewModel.getVersion()
            }
        }


        // Any emitted value moves on, whatever it holds; finish() below also plays the custom exit
        // animation.
        observe(configViewModel.configLiveData){
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }

        observe(versionViewModel.versionLiveData){
            when (it.state) {
                1 -> {
                    // An update is offered only when the version data has state above 0 and a
                    // non-empty url. For example, state 0, or state 1 with an empty url, goes
                    // straight to initConfig.
                    if (it.data != null && it.data.state > 0 && !it.data.url.isNullOrEmpty()) {
                        if (promptUpdateDialog?.isShowing == true) {
                            return@observe
                        }
                        promptUpdateDialog = PromptDialog(this)
                            .setTitle(getString(R.string.update_download_prompt))
                            .setMessage(it.data.describe)
                            .setCancel(false)
                            .setTouchOutside(false)
                        // State 1 is an optional update: the negative button skips to initConfig.
                        // Any higher state, such as 2, gets only the single download button, so
                        // startup cannot continue without updating.
                        if (it.data.state == 1) {
                            promptUpdateDialog?.setNegative {
                                configViewModel.initConfig()
                            }
                            promptUpdateDialog?.setPositive(getString(R.string.update_download)) {
                                versionViewModel.downloadVersion(it.data.url)
                            }
                        } else {
                            promptUpdateDialog?.setAlone(getString(R.string.update_download)) {
                                versionViewModel.downloadVersion(it.data.url)
                            }
                        }
                        promptUpdateDialog?.show()
                    } else {
                        configViewModel.initConfig()
                    }
                }
                -1 -> {
                    // A failed version check does not block startup; it goes on to load config.
                    configViewModel.initConfig()
                }
            }
        }

        observe(versionViewModel.versionDownloadLiveData){
            when (it.state) {
                // State 2 reports download progress; the same dialog is updated and shown only if
                // not already visible.
                2 -> {
                    downloadProgressDialog.setMessage(getString(R.string.update_download_prompt))
                        .setProgress(it.progress)
                    if (!downloadProgressDialog.isShowing) {
                        downloadProgressDialog.show()
                    }
                }
                1 -> {
                    // The progress dialog is closed before the install prompt replaces it.
                    downloadProgressDialog.dismiss()
                    if (promptInstallDialog?.isShowing == true) {
                        return@observe
                    }
                    promptInstallDialog = PromptDialog(this)
                        .setMessage(getString(R.string.update_install_message))
                        .setCancel(false)
                        .setTouchOutside(false)
                    // The download emission carries no update type, so optional versus forced is
                    // read again from the last version data. If that value is missing, the forced
                    // single button is used.
                    if (versionViewModel.versionLiveData.value?.data?.state == 1) {
                        promptInstallDialog?.setNegative {
                            configViewModel.initConfig()
                        }
                        promptInstallDialog?.setPositive(getString(R.string.update_install), false) {
                            versionViewModel.installVersion(it.path)
                        }
                    } else {
                        promptInstallDialog?.setAlone(getString(R.string.update_install), false) {
                            versionViewModel.installVersion(it.path)
                        }
                    }
                    promptInstallDialog?.show()
                }
                -1 -> {
                    downloadProgressDialog.dismiss()
                    if (promptDownloadDialog?.isShowing == true) {
                        return@observe
                    }
                    promptDownloadDialog = PromptDialog(this)
                        .setMessage(getString(R.string.update_fail_message))
                        .setCancel(false)
                        .setTouchOutside(false)
                    // Same optional versus forced choice as the install prompt, based on the
                    // stored version data.
                    if (versionViewModel.versionLiveData.value?.data?.state == 1) {
                        promptDownloadDialog?.setNegative {
                            configViewModel.initConfig()
                        }
                        promptDownloadDialog?.setPositive(getString(R.string.update_fail)) {
                            // A retry downloads again from the url stored in the last version
                            // data, not from the failed emission.
                            versionViewModel.downloadVersion(versionViewModel.versionLiveData.value?.data?.url)
                        }
                    } else {
                        promptDownloadDialog?.setAlone(getString(R.string.update_fail)) {
                            versionViewModel.downloadVersion(versionViewModel.versionLiveData.value?.data?.url)
                        }
                    }
                    promptDownloadDialog?.show()
                }
            }
        }

        observe(versionViewModel.versionInstallLiveData){
            when (it.state) {
                1 -> {
                    if (it.data != null) {
                        // The install intent is started, then the process is ended at once with
                        // exitProcess(0), so nothing after this runs.
                        startActivity(it.data)
                        exitProcess(0)
                    }
                }
                -1 -> {
                    if (it.error is Errors.DataError) {
                        // Only the install-permission error opens the system screen that allows
                        // installs from unknown sources for this package. Any other install
                        // failure is ignored here.
                        if ((it.error as Errors.DataError).code == ErrorEntity.PERMISSION_INSTALL.error.code) {
                            permissionInstallLauncher.launch(
                                Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:$packageName"))
                            )
                        }
                    }
                }
            }
        }
    }

    override fun finish() {
        super.finish()
        // Overrides the default transition for every finish of this activity, including the one
        // after opening MainActivity.
        overridePendingTransition(R.anim.slide_in_up, R.anim.anim_no)
    }
}
