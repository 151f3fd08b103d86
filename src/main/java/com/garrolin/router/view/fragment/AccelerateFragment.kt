/*
 * A fragment that lets a logged-in user pick a phone game and server, then start or stop an
 * acceleration that needs Android VPN consent. Its ViewModels come from App.instance and supply
 * the user, the selected phone game and the acceleration state. The fragment watches that state
 * and switches the layout between idle, starting and running. Starting first calls
 * VpnService.prepare, and a returned intent goes through startActivityLaunch, whose result starts
 * acceleration or offers a retry. Once running, a wifi or hotspot setup dialog appears, and
 * dismissing it asks for a battery-optimization exemption.
 */
package com.garrolin.router.view.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.VpnService
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.garrolin.router.App
import com.garrolin.router.R
import com.garrolin.router.bean.GameBean
import com.garrolin.router.databinding.FragmentAccelerateBinding
import com.garrolin.router.ext.observe
import com.garrolin.router.util.TimeUtil
import com.garrolin.router.view.BaseFragment
import com.garrolin.router.view.activity.GamePhoneActivity
import com.garrolin.router.view.activity.GamePhoneServerActivity
import com.garrolin.router.view.activity.LoginAliyunActivity
import com.garrolin.router.view.dialog.PromptDialog
import com.garrolin.router.view.dialog.SetHotspotDialog
import com.garrolin.router.view.dialog.SetWifiDialog
import com.garrolin.router.viewmodel.AccelerateViewModel
import com.garrolin.router.viewmodel.AccelerateViewModelFactory
import com.garrolin.router.viewmodel.GameViewModel
import com.garrolin.router.viewmodel.GameViewModel.Companion.ableAccelerateWifi
import com.garrolin.router.viewmodel.GameViewModelFactory
import com.garrolin.router.viewmodel.LoginViewModel
import com.garrolin.router.viewmodel.LoginViewModelFactory
import com.garrolin.router.viewmodel.UserViewModel
import com.garrolin.router.viewmodel.UserViewModelFactory

class AccelerateFragment : BaseFragment() {
    /**
     * Opens the game or server picker; on RESULT_OK it reads the phone game again from
     * gameViewModel and redraws the header. It is lateinit and assigned in initData, so click
     * handlers that launch it depend on initData having run.
     */
    private lateinit var gameActivityLauncher: ActivityResultLauncher<Intent>
    /**
     * Launches the system VPN consent screen; also lateinit and assigned in initData.
     */
    private lateinit var startActivityLaunch: ActivityResultLauncher<Intent>

    /**
     * Inflated on first access with the fragment's layoutInflater, and reused after that.
     */
    override val binding: FragmentAccelerateBinding by lazy {
        FragmentAccelerateBinding.inflate(layoutInflater)
    }

    /**
     * Each ViewModel is keyed to App.instance as its store owner, so every caller using the same
     * owner and class gets the same instance, and its state outlives this fragment.
     */
    private val loginViewModel: LoginViewModel by lazy {
        ViewModelProvider(App.instance, LoginViewModelFactory()).get(LoginViewModel::class.java)
    }
    internal val userViewModel: UserViewModel by lazy {
        ViewModelProvider(App.instance, UserViewModelFactory()).get(UserViewModel::class.java)
    }
    internal val gameViewModel: GameViewModel by lazy {
        ViewModelProvider(App.instance, GameViewModelFactory()).get(GameViewModel::class.java)
    }
    internal val accelerateViewModel: AccelerateViewModel by lazy {
        ViewModelProvider(App.instance, AccelerateViewModelFactory()).get(AccelerateViewModel::class.java)
    }

    /**
     * Created once on first use; every dismissal triggers requestIgnoreBatteryOptimizations, so
     * the exemption request always follows the setup dialog.
     */
    private val setHotspotDialog: SetHotspotDialog by lazy {
        SetHotspotDialog(requireContext()).apply {
            setOnDismissListener {
                requestIgnoreBatteryOptimizations()
            }
        }
    }

    private val setWifiDialog: SetWifiDialog by lazy {
        SetWifiDialog(requireContext()).apply {
            setOnDismissListener {
                requestIgnoreBatteryOptimizations()
            }
        }
    }

    /**
     * The header is filled only when a phone game is already selected; otherwise the layout's
     * defaults remain.
     */
    override fun initView(view: View?, savedInstanceState: Bundle?) {
        gameViewModel.getPhoneGame()?.let {
            showGame(it)
        }
    }

    override fun initData() {
        // RESULT_OK means VPN consent was granted, so acceleration starts with the current user
        // and game; any other result stops acceleration and shows a retry prompt.
        startActivityLaunch =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                if (it.resultCode == Activity.RESULT_OK) {
                    accelerateViewModel.startAccelerate(
                        userViewModel.user,
                        gameViewModel.getPhoneGame()
                    )
                } else {
                    accelerateViewModel.stopAccelerate()
                    PromptDialog(requireContext())
                        .setTitle("VPN配置")
                        .setMessage("VPN配置不成功，无法完成加速 请点击下方重试按钮，完成VPN配置")
                        .setAlone("重试配置") {
                            // prepare returns null when consent is already held, and acceleration
                            // then starts directly; otherwise the consent screen opens again, and
                            // its result comes back into this same callback.
                            val intent = VpnService.prepare(requireContext())
                            intent?.let {
                                startActivityLaunch.launch(it)
                            } ?: accelerateViewModel.startAccelerate(
                                userViewModel.user,
                                gameViewModel.getPhoneGame()
                            )
                        }.show()
                }
            }
        gameActivityLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                if (it.resultCode == Activity.RESULT_OK) {
                    gameViewModel.getPhoneGame()?.let {
                        showGame(it)
                    }
                }
            }
        // A login status change while an acceleration is running, with the user logged out, stops
        // that acceleration.
        observe(loginViewModel.loginStatusLiveData) {
            if (!loginViewModel.isLogin()) {
                // The value is null before any state has been posted, and nothing is stopped in
                // that case.
                accelerateViewModel.accelerateLiveData.value?.let {
                    if (it.isAccelerate()) {
                        accelerateViewModel.stopAccelerate()
                    }
                }
            }
        }
        observe(accelerateViewModel.accelerateLiveData) {
            // State codes: -1 means failure and shows the error message, or "加速失败" when there is
            // none; 0 means idle, 1 running and 2 starting; any other value leaves the UI
            // unchanged.
            when (it.state) {
                -1 -> {
                    showInit()
                    PromptDialog(requireContext()).setMessage(it.error?.message ?: "加速失败")
                        .show()
                }
                0 -> showInit()
                1 -> showSuccess()
                2 -> showStart()
            }
        }
        observe(accelerateViewModel.accelerateTimeLiveData) {
            // The elapsed seconds are formatted by TimeUtil and inserted into the accelerate_time
            // string resource.
            binding.tvAccTime.text = getString(R.string.accelerate_time, TimeUtil.formatSeconds(it))
        }
        // Called after the observers above are registered, so any value it posts to the observed
        // LiveData reaches them.
        accelerateViewModel.queryAccelerate(gameViewModel.getPhoneGame())
    }

    override fun initListener() {
        binding.ivGameIcon.setOnClickListener {
            // A user who is not logged in is sent to the login screen and the click ends there;
            // every handler below does the same except stop and set-info.
            if (!loginViewModel.isLogin()) {
                startActivity(Intent(requireContext(), LoginAliyunActivity::class.java))
                return@setOnClickListener
            }
            gameActivityLauncher.launch(Intent(requireContext(), GamePhoneActivity::class.java))
        }
        binding.layGame.setOnClickListener {
            if (!loginViewModel.isLogin()) {
                startActivity(Intent(requireContext(), LoginAliyunActivity::class.java))
                return@setOnClickListener
            }
            // While an acceleration is active the picker is blocked; a null state counts as not
            // active.
            val isAcceleratable = accelerateViewModel.accelerateLiveData.value?.isAccelerate() ?: false
            if (isAcceleratable) {
                return@setOnClickListener
            }
            gameActivityLauncher.launch(Intent(requireContext(), GamePhoneActivity::class.java))
        }
        binding.layServer.setOnClickListener {
            if (!loginViewModel.isLogin()) {
                startActivity(Intent(requireContext(), LoginAliyunActivity::class.java))
                return@setOnClickListener
            }
            val isAcceleratable = accelerateViewModel.accelerateLiveData.value?.isAccelerate() ?: false
            if (isAcceleratable) {
                return@setOnClickListener
            }
            // The server picker opens only for a selected game that is not single-server, with the
            // game passed as the "GAME" extra; otherwise the click does nothing.
            gameViewModel.getPhoneGame()?.let {
                if (!it.isServerSingle) {
                    val intent = Intent(requireContext(), GamePhoneServerActivity::class.java)
                    intent.putExtra("GAME", it)
                    gameActivityLauncher.launch(intent)
                }
            }
        }
        binding.btnAccelerateStart.setOnClickListener {
            if (!loginViewModel.isLogin()) {
                startActivity(Intent(requireContext(), LoginAliyunActivity::class.java))
                return@setOnClickListener
            }
            // Uses the same consent check as the retry path: null starts at once, and an intent is
            // handled by startActivityLaunch's callback.
            val intent = VpnService.prepare(requireContext())
            intent?.let {
                startActivityLaunch.launch(it)
            } ?: accelerateViewModel.startAccelerate(userViewModel.user, gameViewModel.getPhoneGame())
        }
        binding.btnAccelerateStop.setOnClickListener {
            accelerateViewModel.stopAccelerate()
        }
        binding.tvSetInfo.setOnClickListener {
            // A checked switchType picks the wifi dialog and an unchecked one the hotspot dialog;
            // the isShowing check keeps a second show call off an open dialog.
            if (binding.switchType.isChecked) {
                if (!setWifiDialog.isShowing) setWifiDialog.show()
            } else {
                if (!setHotspotDialog.isShowing) setHotspotDialog.show()
            }
        }
    }

    private fun showGame(gameBean: GameBean) {
        // The type switch is shown only for game ids that pass ableAccelerateWifi; for any other
        // game a hotspot label replaces it.
        if (gameBean.gameId.ableAccelerateWifi()) {
            binding.switchType.visibility = View.VISIBLE
            binding.tvHotspot.visibility = View.GONE
        } else {
            binding.switchType.visibility = View.GONE
            binding.tvHotspot.visibility = View.VISIBLE
        }
        // The icon URL is built from the numeric game id. DATA caching keeps the downloaded file
        // on disk, and the cartoon placeholder shows until it loads.
        Glide.with(requireContext())
            .load(Uri.parse(String.format("https://download.appvendor.example/gamelogo2014/%d.ico", gameBean.gameId)))
            .apply(RequestOptions.noTransformation())
            .placeholder(R.mipmap.ic_cartoon_head)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .into(binding.ivGameIcon)
        binding.tvGame.text = gameBean.gameName
        // For example, zone "Asia" with server "S1" gives "Asia/S1"; a null or empty serverName
        // gives just "Asia".
        binding.tvServer.text = if (gameBean.serverName.isNullOrEmpty()) gameBean.zoneName else "${gameBean.zoneName}/${gameBean.serverName}"
        // Resets the buttons to an idle look with start enabled, since a newly picked game has no
        // running acceleration shown yet.
        binding.btnAccelerateStart.visibility = View.VISIBLE
        binding.btnAccelerateStart.isEnabled = true
        binding.btnAccelerateStop.visibility = View.INVISIBLE
        binding.layPbAcc.visibility = View.INVISIBLE
    }

    /**
     * Idle: pickers and the switch are unlocked, and the timer, stop button, progress and set-info
     * link are hidden.
     */
    private fun showInit() {
        binding.ivGameIcon.isClickable = true
        binding.layGame.isClickable = true
        binding.layServer.isClickable = true
        binding.switchType.isEnabled = true
        binding.tvAccTime.text = null
        binding.tvAccTime.visibility = View.GONE
        binding.btnAccelerateStart.visibility = View.VISIBLE
        binding.btnAccelerateStop.visibility = View.INVISIBLE
        binding.layPbAcc.visibility = View.INVISIBLE
        binding.tvSetInfo.visibility = View.GONE
    }

    /**
     * Starting: pickers and the switch are locked and only the progress indicator shows; both
     * buttons are invisible, so neither start nor stop can be tapped.
     */
    private fun showStart() {
        binding.ivGameIcon.isClickable = false
        binding.layGame.isClickable = false
        binding.layServer.isClickable = false
        binding.switchType.isEnabled = false
        binding.tvAccTime.text = null
        binding.tvAccTime.visibility = View.GONE
        binding.btnAccelerateStart.visibility = View.INVISIBLE
        binding.btnAccelerateStop.visibility = View.INVISIBLE
        binding.layPbAcc.visibility = View.VISIBLE
        binding.tvSetInfo.visibility = View.GONE
    }

    /**
     * Running: clickable and enabled flags are left untouched, so they stay as showStart set them
     * when that state came first. Each state-1 emission reopens the matching setup dialog unless
     * it is already showing.
     */
    private fun showSuccess() {
        binding.tvAccTime.visibility = View.VISIBLE
        binding.btnAccelerateStart.visibility = View.INVISIBLE
        binding.btnAccelerateStop.visibility = View.VISIBLE
        binding.layPbAcc.visibility = View.INVISIBLE
        binding.tvSetInfo.visibility = View.VISIBLE
        if (binding.switchType.isChecked) {
            if (!setWifiDialog.isShowing) setWifiDialog.show()
        } else {
            if (!setHotspotDialog.isShowing) setHotspotDialog.show()
        }
    }

    fun requestIgnoreBatteryOptimizations() { // 请求忽略电池优化
        try {
            // Returns early when the package is already exempt; otherwise it opens the system
            // exemption request for this package. Any exception, such as no activity handling the
            // intent, is printed and ignored.
            val powerManager = requireContext().getSystemService(Context.POWER_SERVICE) as PowerManager?
            if (powerManager?.isIgnoringBatteryOptimizations(requireContext().packageName) == true) return
            val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
            intent.data = Uri.parse("package:" + requireContext().packageName)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
