/*
 * Drives the router tab: it shows login and bind prompts, queries which router the user has
 * linked, opens or closes the router's long connection, and lists the plugin's devices with their
 * game, server and acceleration actions. Control flows login status → relation query → connection
 * state → plugin info polling. Each stage's LiveData observer triggers the next and switches the
 * screen between the bind layout, the exception layout and the device list. The fragment reads the
 * relation query's last value and the shared view model's plugin info value wherever it needs the
 * router id, vendor, model or acceleration state. initView sets up the buttons and list, initData
 * registers result launchers and observers, and initListener wires the clicks.
 */
package com.garrolin.router.view.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.garrolin.router.R
import com.garrolin.router.bean.GameBean
import com.garrolin.router.bean.PluginDeviceBean
import com.garrolin.router.bean.isServerSingle
import com.garrolin.router.databinding.FragmentRouterBinding
import com.garrolin.router.error.ErrorEntity
import com.garrolin.router.error.Errors
import com.garrolin.router.ext.observe
import com.garrolin.router.handler.CustomerHandler
import com.garrolin.router.util.KLog
import com.garrolin.router.util.NetUtil
import com.garrolin.router.view.BaseFragment
import com.garrolin.router.view.activity.GameRouterActivity
import com.garrolin.router.view.activity.GameRouterServerActivity
import com.garrolin.router.view.activity.LoginAliyunActivity
import com.garrolin.router.view.activity.RouterAccelerateActivity
import com.garrolin.router.view.activity.RouterAccelerateSuccessActivity
import com.garrolin.router.view.activity.RouterBindActivity
import com.garrolin.router.view.adapter.PluginDeviceAdapter
import com.garrolin.router.view.dialog.PluginDeviceEditDialog
import com.garrolin.router.view.dialog.ProgressDialog
import com.garrolin.router.view.dialog.PromptDialog
import com.garrolin.router.view.widget.LinearSpaceDecoration
import com.garrolin.router.viewmodel.DeviceViewModel
import com.garrolin.router.viewmodel.IViewModelFactory
import com.garrolin.router.viewmodel.LoginViewModel
import com.garrolin.router.viewmodel.RouterViewModel
import com.garrolin.router.viewmodel.UserViewModel
import com.garrolin.router.viewmodel.WebsocketViewModel
import com.garrolin.router.viewmodel.WebsocketViewModelFactory

/**
 * The header's refresh icon and btnRefresh show busy and idle states through showRefresh and
 * initRefresh, which the observers call as states change.
 */
internal class RouterFragment : BaseFragment() {

    override val binding: FragmentRouterBinding by lazy {
        FragmentRouterBinding.inflate(
            layoutInflater
        )
    }

    /**
     * These view models are created through lazy providers, so each is resolved the first time it
     * is read. That first read happens in initView, because it checks the login state.
     */
    internal val loginViewModel: LoginViewModel by lazy(RouterFragmentLoginViewModelProvider)
    internal val userViewModel: UserViewModel by lazy(RouterFragmentUserViewModelProvider)
    private val deviceViewModel: DeviceViewModel by lazy(RouterFragmentDeviceViewModelProvider)
    internal val routerViewModel: RouterViewModel by lazy(RouterFragmentRouterViewModelProvider)
    /**
     * Application-scoped instance shared with the host activity and the app's other screens: the
     * connection state, plugin info polling and plugin info updates live here, so they survive this
     * fragment being recreated.
     */
    private val websocketViewModelApp: WebsocketViewModel by lazy(RouterFragmentWebsocketViewModelProvider)
    /**
     * Scoped to this fragment through ViewModelProvider(this, …), unlike websocketViewModelApp.
     * The update check, waken, show-all toggle, device update and accelerate-stop results
     * therefore belong to this fragment instance, while connection and plugin info come from the
     * shared instance.
     */
    internal val websocketViewModel: WebsocketViewModel by lazy {
        val factory: IViewModelFactory<WebsocketViewModel> = WebsocketViewModelFactory()
        ViewModelProvider(this, factory).get(WebsocketViewModel::class.java)
    }
    private val deviceAdapter: PluginDeviceAdapter by lazy(RouterFragmentDeviceAdapterProvider)
    /**
     * Assigned only in initData. Any click listener that launches one of these must not run before
     * initData, and registerForActivityResult has to be called before the fragment reaches
     * STARTED.
     */
    private lateinit var gameActivityLauncher: ActivityResultLauncher<Intent>
    private lateinit var routerAccelerateActivityLauncher: ActivityResultLauncher<Intent>

    private val pluginUpdateProgressDialog: ProgressDialog by lazy { ProgressDialog(requireContext()) }
    private val pluginDeviceEditDialog: PluginDeviceEditDialog by lazy { PluginDeviceEditDialog(requireContext()) }
    /**
     * Kept so a second token error does not stack another expiry dialog while the first is still
     * open.
     */
    private var tokenPromptDialog: PromptDialog? = null
    /**
     * Kept so a repeated update-check result can dismiss the dialog it already showed before a new
     * one replaces it.
     */
    private var pluginUpdateDialog: PromptDialog? = null

    /**
     * Sets the first visibility of the buttons from the login state alone, with no router data
     * yet. btnBind stays hidden in both branches; only initBind, when logged in, or the
     * plugin-unbound case makes it visible.
     */
    override fun initView(view: View?, savedInstanceState: Bundle?) {
        if (loginViewModel.isLogin()) {
            binding.btnLogin.visibility = View.GONE
            binding.btnBind.visibility = View.GONE
            binding.btnRefresh.visibility = View.VISIBLE
        } else {
            binding.btnLogin.visibility = View.VISIBLE
            binding.btnBind.visibility = View.GONE
            binding.btnRefresh.visibility = View.GONE
        }
        // The device list uses a vertical linear layout. A space decoration adds dp_10 spacing and
        // has its top and bottom dividers switched on, so the first and last items are also
        // padded.
        binding.recyclerDevice.apply {
            val layoutManager = LinearLayoutManager(requireContext())
            this.layoutManager = layoutManager
            val spacing = resources.getDimensionPixelSize(R.dimen.dp_10)
            val spaceDecoration =
                LinearSpaceDecoration(1, spacing)
                    .also {
                        it.setDividerTop(true)
                        it.setDividerBottom(true)
                    }
            addItemDecoration(spaceDecoration)
            adapter = deviceAdapter
        }
    }

    /**
     * Registers both result launchers, then the observers in dependency order, then starts the
     * chain. First it fetches the supported device list, whose result is not observed here. If
     * already logged in, it also issues the relation query.
     */
    override fun initData() {
        gameActivityLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult: ActivityResult ->
                if (activityResult.resultCode != Activity.RESULT_OK) return@registerForActivityResult
                // Canceled results and results without data are ignored, so returning from the
                // game picker without choosing changes nothing.
                val result = activityResult.data ?: return@registerForActivityResult
                // Either extra can be null if the picker did not put it. The null values are
                // passed straight on to updatePluginInfo on the shared view model.
                val routerDevice = result.getParcelableExtra<PluginDeviceBean>("ROUTER_DEVICE")
                val game = result.getParcelableExtra<GameBean>("GAME")
                KLog.i("插件游戏", "选择游戏：${game}")
                websocketViewModelApp.updatePluginInfo(routerDevice, game)
            }
        routerAccelerateActivityLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult: ActivityResult ->
                if (activityResult.resultCode != Activity.RESULT_OK) return@registerForActivityResult
                val result = activityResult.data ?: return@registerForActivityResult
                // ERROR_CODE defaults to 0, which matches none of the codes below, so a result
                // carrying only a message is classified by searching the message text.
                val errorCode = result.getIntExtra("ERROR_CODE", 0)
                val errorMsg = result.getStringExtra("ERROR_MESSAGE")
                // Branches are checked top to bottom, and each tests the numeric code and both
                // spellings of it inside the message. For example, a message "Service
                // expired(1020018)" with no code matches the first branch and is shown as "Service
                // expired" after the bracketed code is stripped. When the message is null, a fixed
                // default text is used instead.
                when {
                    // 服务时间到期
                    errorCode == 0x01020018 || errorMsg?.contains("0x01020018") == true || errorMsg?.contains(
                        "1020018"
                    ) == true -> {
                        // The positive button opens a payment page in an external browser through
                        // ACTION_VIEW.
                        PromptDialog(requireContext()).setMessage(
                            errorMsg?.replace("(0x01020018)", "")
                                ?.replace("(1020018)", "") ?: "当前账号服务时间已到期，立即充值享加速特权"
                        )
                            .setPositive("立即充值") {
                                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://pay.example")))
                            }
                            .show()
                    }
                    // 需要SVIP
                    errorCode == 0x01020105 || errorCode == 0x01020017 || errorMsg?.contains(
                        "0x01020105"
                    ) == true || errorMsg?.contains(
                        "1020105"
                    ) == true || errorMsg?.contains(
                        "0x01020017"
                    ) == true || errorMsg?.contains(
                        "1020017"
                    ) == true -> {
                        // Covers two codes under one prompt. All four bracketed spellings are
                        // removed from the message before it is shown, whichever code actually
                        // matched.
                        PromptDialog(requireContext()).setMessage(
                            errorMsg?.replace("(0x01020105)", "")
                                ?.replace("(1020105)", "")
                                ?.replace("(0x01020017)", "")
                                ?.replace("(1020017)", "")
                                ?: "加速当前游戏需要SVIP，请前往pay.example升级"
                        )
                            .setPositive("立即前往") {
                                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://pay.example")))
                            }
                            .show()
                    }
                    // 登录异常
                    errorCode == 0x01020019 || errorMsg?.contains(
                        "0x01020019"
                    ) == true || errorMsg?.contains(
                        "1020019"
                    ) == true -> {
                        // For a login fault, the positive action logs out first and then opens the
                        // login activity, so the login screen starts from a logged-out state.
                        PromptDialog(requireContext()).setMessage(
                            errorMsg?.replace("(0x01020019)", "")
                                ?.replace("(1020019)", "")
                                ?: "当前账号登录异常，请重新登录"
                        )
                            .setPositive {
                                loginViewModel.logout()
                                startActivity(Intent(requireContext(), LoginAliyunActivity::class.java))
                            }
                            .show()
                    }
                    else -> {
                        // Any other failure shows the raw message, or a generic failure text when
                        // the message is null.
                        PromptDialog(requireContext()).setMessage(errorMsg ?: "加速失败").show()
                    }
                }
            }
        // 登录状态处理
        observe(loginViewModel.loginStatusLiveData) {
            // The login state decides the whole screen. Logged in, it re-queries the linked
            // router. Logged out, it shows the bind or login layout and closes any open
            // connection.
            if (loginViewModel.isLogin()) {
                initRefresh()
                // 查询关联路由器信息
                routerViewModel.relationRouter(userViewModel.user?.userId)
            } else {
                initBind()
                // 断开路由器长连接
                websocketViewModelApp.disconnectWebsocket()
            }
        }
        // 路由器关系数据获取
        observe(routerViewModel.relationRouterLiveData) { model ->
            when (model.state) {
                // 查询中
                2 -> showRefresh()
                // 查询成功
                1 -> {
                    KLog.i("路由器界面", "路由器关系数据成功：${model.data}")
                    binding.tvRouterModel.text = model.data?.routerModel
                    // A successful relation query with no router id means nothing is linked, so
                    // the connection is closed. Any non-empty id opens it. The connection observer
                    // then takes over and starts the update check and polling.
                    if (model.data?.routerId.isNullOrEmpty()) {
                        // 无路由器，断开长连接
                        websocketViewModelApp.disconnectWebsocket()
                    } else {
                        // 有路由器，链接长连接
                        websocketViewModelApp.connectWebsocket()
                    }
                }
                // 查询异常
                -1 -> {
                    // A failed relation query always returns the refresh controls to idle and
                    // clears the model label, whatever the error.
                    initRefresh()
                    binding.tvRouterModel.text = null
                    // Only a token error while still logged in raises the expiry dialog and logs
                    // out. A token error after logout is ignored here.
                    if (model.error is Errors.TokenError && loginViewModel.isLogin()) {
                        if (tokenPromptDialog?.isShowing == true) return@observe
                        tokenPromptDialog = PromptDialog(requireContext())
                            .setTitle(getString(R.string.login_expire))
                            .setAlone()
                            .setCancel(false)
                            .setTouchOutside(false)
                        tokenPromptDialog?.show()
                        // Logout happens right after the dialog is shown. The dialog cannot be
                        // canceled or dismissed by touching outside, so the user has to
                        // acknowledge it.
                        loginViewModel.logout()
                    }
                }
                else -> {
                }
            }
        }
        // 监听路由器长连接状态
        observe(websocketViewModelApp.websocketConnectLiveData) { result ->
            when (result.state) {
                0 -> {
                    KLog.i("路由器界面", "路由器长连接连接初始化")
                }
                2 -> {
                    KLog.i("路由器界面", "路由器长连接连接开始")
                    showRefresh()
                }
                1 -> {
                    // Once connected, the update check and plugin polling both read the router id,
                    // vendor and model from the relation query's last value. If that value is
                    // absent, they receive nulls.
                    KLog.i("路由器界面", "路由器长连接连接成功")
                    // 检查插件更新
                    websocketViewModel.pluginUpdateCheck(
                        userViewModel.user?.userId,
                        routerViewModel.relationRouterLiveData.value?.data?.routerId
                    )
                    // 轮询插件数据
                    websocketViewModelApp.pollPluginInfo(
                        userViewModel.user?.userId,
                        routerViewModel.relationRouterLiveData.value?.data?.routerVendor,
                        routerViewModel.relationRouterLiveData.value?.data?.routerModel,
                        routerViewModel.relationRouterLiveData.value?.data?.routerId
                    )
                }
                -1 -> {
                    KLog.i("路由器界面", "路由器长连接连接失败：${result.error?.message}")
                    // A connection failure ends the busy state and closes any update progress
                    // dialog, because an in-progress plugin update cannot report back without the
                    // connection.
                    initRefresh()
                    pluginUpdateProgressDialog.dismiss()
                }
            }
        }
        // 监听路由器长连接断开状态
        observe(websocketViewModelApp.websocketDisconnectLiveData) { result ->
            when (result.state) {
                0 -> {
                    KLog.i("路由器界面", "路由器长连接断开初始化")
                }
                2 -> {
                    KLog.i("路由器界面", "路由器长连接断开开始")
                }
                1 -> {
                    KLog.i("路由器界面", "路由器长连接断开成功")
                    // Both a completed and a failed disconnect fall back to the bind layout. Only
                    // a completed one also closes the update progress dialog.
                    initBind()

                    // 关闭插件更新进度
                    pluginUpdateProgressDialog.dismiss()
                }
                -1 -> {
                    KLog.i("路由器界面", "路由器长连接断开失败：${result.error?.message}")
                    initBind()
                }
            }
        }
        // 插件数据监听
        observe(websocketViewModelApp.pluginInfoLiveData) { model ->
            when (model.state) {
                // Each polling round sets the busy state; success or failure below returns it to
                // idle.
                2 -> showRefresh()
                // 插件数据获取成功
                1 -> {
                    KLog.i("路由器界面", "获取插件数据成功")
                    initRefresh()
                    // A success without data leaves the screen as it was, apart from returning the
                    // refresh controls to idle.
                    val data = model.data ?: return@observe
                    // 插件是否已经解绑
                    if (data.isPluginUnbind()) {
                        // An unbound plugin switches to the bind layout with the bind button shown
                        // and closes the connection. The return skips the model label update and
                        // the device list.
                        binding.layBind.visibility = View.VISIBLE
                        binding.layException.visibility = View.GONE
                        binding.recyclerDevice.visibility = View.GONE
                        binding.btnBind.visibility = View.VISIBLE
                        binding.btnRefresh.visibility = View.GONE
                        binding.tvRouterModel.text = null
                        websocketViewModelApp.disconnectWebsocket()
                        return@observe
                    }
                    binding.tvRouterModel.text = data.routerModel
                    // 插件是否空闲
                    if (data.isPluginIdle()) {
                        // An idle plugin hides the list and asks it to wake. The waken observer
                        // below resumes polling when the wake succeeds, so the list fills in on a
                        // later round.
                        binding.layBind.visibility = View.VISIBLE
                        binding.layException.visibility = View.GONE
                        binding.recyclerDevice.visibility = View.GONE
                        // 调用唤醒
                        websocketViewModel.pluginWaken(
                            userViewModel.user?.userId,
                            routerViewModel.relationRouterLiveData.value?.data?.routerId
                        )

                    } else {
                        // Same filter as the show-all observer. When show-all is off, only devices
                        // that can accelerate or whose type is unknown are kept. For example,
                        // three devices with one accelerable, one unknown and one neither give a
                        // list of two. Filtering everything out, or a null list, shows the bind
                        // layout instead of an empty list.
                        val devices =
                            if (websocketViewModel.showAllDeviceLiveData.value == true)
                                model.data?.deviceInfoList
                            else
                                model.data?.deviceInfoList?.filter { it.isCanAcc() || it.isUnknown() }
                        deviceAdapter.setDatas(devices)
                        // 判断当前是否有设备
                        if (devices.isNullOrEmpty()) {
                            binding.layBind.visibility = View.VISIBLE
                            binding.layException.visibility = View.GONE
                            binding.recyclerDevice.visibility = View.GONE
                        } else {
                            binding.layBind.visibility = View.GONE
                            binding.layException.visibility = View.GONE
                            binding.recyclerDevice.visibility = View.VISIBLE
                        }
                    }

                }
                // 插件数据获取失败
                -1 -> {
                    KLog.i("路由器界面", "获取插件数据失败")
                    initRefresh()
                    // Two plugin-info error kinds show the exception layout. The built-in variant
                    // swaps step 3's text and hides step 4 and the rebind button. Any other error
                    // leaves the layout as it was.
                    when (model.error) {
                        ErrorEntity.WEBSOCKET_PLUGIN_INFO.error -> {
                            binding.layBind.visibility = View.GONE
                            binding.layException.visibility = View.VISIBLE
                            binding.recyclerDevice.visibility = View.GONE
                            binding.tvStep3.text = getString(R.string.router_exception_step_3)
                            binding.btnRebind.visibility = View.VISIBLE
                            binding.tvStep4.visibility = View.VISIBLE
                        }
                        ErrorEntity.WEBSOCKET_PLUGIN_INFO_BUILTIN.error -> {
                            binding.layBind.visibility = View.GONE
                            binding.layException.visibility = View.VISIBLE
                            binding.recyclerDevice.visibility = View.GONE
                            binding.tvStep3.text =
                                getString(R.string.router_exception_builtin_step_3)
                            binding.tvStep4.visibility = View.GONE
                            binding.btnRebind.visibility = View.GONE
                        }
                        else -> {
                        }
                    }
                }
                else -> {
                }
            }
        }
        // 监听设备显示类型
        observe(websocketViewModel.showAllDeviceLiveData) { isShowAll ->
            binding.switchDevice.isChecked = isShowAll
            // Re-applies the filter to the last plugin info whenever the toggle changes. Because
            // this reads the shared view model's value, switching works without waiting for the
            // next poll. The switch is also set from the value, so both stay in sync.
            val devices =
                if (isShowAll)
                    websocketViewModelApp.pluginInfoLiveData.value?.data?.deviceInfoList
                else
                    websocketViewModelApp.pluginInfoLiveData.value?.data?.deviceInfoList?.filter { it.isCanAcc() || it.isUnknown() }
            deviceAdapter.setDatas(devices)
            // 判断当前是否有设备
            if (devices.isNullOrEmpty()) {
                binding.layBind.visibility = View.VISIBLE
                binding.layException.visibility = View.GONE
                binding.recyclerDevice.visibility = View.GONE
            } else {
                binding.layBind.visibility = View.GONE
                binding.layException.visibility = View.GONE
                binding.recyclerDevice.visibility = View.VISIBLE
            }
        }
        // 插件更新检测
        observe(websocketViewModel.pluginUpdateCheckLiveData) { model ->
            when (model.state) {
                // 更新检测成功
                1 -> {
                    // Only update == 1 raises the prompt. Its positive action is built from this
                    // fragment and the check result.
                    if (model.data?.update == 1) {
                        // Dismissed before the reference is replaced; otherwise the earlier dialog
                        // would stay on screen with nothing pointing to it.
                        pluginUpdateDialog?.dismiss()
                        pluginUpdateDialog = PromptDialog(requireContext())
                            .setMessage("当前插件有更新内容")
                            .setPositive("立即更新", listener = RouterFragmentPluginUpdate(this, model))
                        pluginUpdateDialog?.show()
                    }
                }
                else -> Unit
            }
        }
        // 插件更新
        observe(websocketViewModel.pluginUpdateLiveData) { model ->
            when (model.state) {
                2 -> {
                    pluginUpdateProgressDialog.setMessage(getString(R.string.plugin_updating))
                        .setProgress(model.progress)
                    // Each progress step updates the message and progress value, but the dialog is
                    // shown only once, so repeated steps don't call show again on an open dialog.
                    if (!pluginUpdateProgressDialog.isShowing) pluginUpdateProgressDialog.show()
                }
                1 -> {
                    pluginUpdateProgressDialog.dismiss()
                    Toast.makeText(requireContext(), "更新成功", Toast.LENGTH_SHORT).show()
                }
                -1 -> {
                    pluginUpdateProgressDialog.dismiss()
                    PromptDialog(requireContext()).setMessage(
                        model.error?.message ?: "更新失败，请检查网络设置后重试"
                    ).show()
                }
                else -> {
                }
            }
        }
        // 插件更新设备
        observe(websocketViewModel.pluginUpdateDeviceLiveData) { model ->
            when (model.state) {
                2 -> {
                    showLoading()
                }
                1 -> {
                    // After a device edit succeeds, plugin info is fetched once through pluginInfo
                    // rather than pollPluginInfo, using the same router fields as polling, so the
                    // list reflects the change.
                    dismissLoading()
                    // 刷新插件数据
                    websocketViewModelApp.pluginInfo(
                        userViewModel.user?.userId,
                        routerViewModel.relationRouterLiveData.value?.data?.routerVendor,
                        routerViewModel.relationRouterLiveData.value?.data?.routerModel,
                        routerViewModel.relationRouterLiveData.value?.data?.routerId
                    )
                }
                -1 -> {
                    dismissLoading()
                }
                else -> {
                }
            }
        }
        // 监听是否需要唤醒
        observe(websocketViewModel.pluginWakenLiveData) { model ->
            when (model.state) {
                // A successful wake restarts polling with the relation query's router fields. A
                // failed wake leaves the idle layout in place.
                1 -> {
                    // 轮询插件数据
                    websocketViewModelApp.pollPluginInfo(
                        userViewModel.user?.userId,
                        routerViewModel.relationRouterLiveData.value?.data?.routerVendor,
                        routerViewModel.relationRouterLiveData.value?.data?.routerModel,
                        routerViewModel.relationRouterLiveData.value?.data?.routerId
                    )
                }
                else -> Unit
            }
        }
        // 监听停止加速
        observe(websocketViewModel.pluginAccelerateStopLiveData) { model ->
            when (model.state) {
                2 -> {
                    showLoading(false)
                }
                1 -> {
                    dismissLoading()
                    // Once the previous acceleration has stopped, the accelerate screen opens for
                    // the device carried in the stop result. Its outcome returns to
                    // routerAccelerateActivityLauncher's error handling.
                    routerAccelerateActivityLauncher.launch(
                        Intent(
                            requireContext(),
                            RouterAccelerateActivity::class.java
                        ).putExtra("ROUTER_DEVICE", model.device)
                    )
                }
                -1 -> {
                    dismissLoading()
                    // When stopping fails, the toast appears only if the last plugin info says the
                    // plugin is not accelerating. If that info is absent, the comparison with
                    // false is not true, so the accelerate screen is launched anyway.
                    if (websocketViewModelApp.pluginInfoLiveData.value?.data?.isPluginAcc() == false) {
                        Toast.makeText(requireContext(), "停止前一个设备加速失败", Toast.LENGTH_SHORT).show()
                    } else {
                        routerAccelerateActivityLauncher.launch(
                            Intent(
                                requireContext(),
                                RouterAccelerateActivity::class.java
                            ).putExtra("ROUTER_DEVICE", model.device)
                        )
                    }
                }
                else -> {
                }
            }
        }
        // 支持插件的设备型号
        deviceViewModel.getSupportDeviceList()
        // The login observer may also issue this query when the login status is delivered, so the
        // relation query can run more than once at startup.
        if (loginViewModel.isLogin()) {
            // 查询关联路由器信息
            routerViewModel.relationRouter(userViewModel.user?.userId)
        }
    }

    override fun initListener() {
        // Unlike btnRefresh, the header icon first checks login and offers the login screen. With
        // no linked router id it re-queries the relation. It polls only when the last connect
        // state is success and the last disconnect state is not, because a connect success
        // followed by a disconnect success leaves the connect value at 1. Otherwise it reconnects.
        binding.ivDeviceRefresh.setOnClickListener {
            if (!loginViewModel.isLogin()) {
                PromptDialog(requireContext())
                    .setTitle("尚未登录")
                    .setPositive("去登录") {
                        startActivity(Intent(requireContext(), LoginAliyunActivity::class.java))
                    }
                    .show()
                return@setOnClickListener
            }
            if (routerViewModel.relationRouterLiveData.value?.data?.routerId.isNullOrEmpty()) {
                // 刷新路由器关系数据
                routerViewModel.relationRouter(userViewModel.user?.userId)
            } else if (websocketViewModelApp.websocketConnectLiveData.value?.state == 1 &&
                websocketViewModelApp.websocketDisconnectLiveData.value?.state != 1
            ) {
                // 长连接已连接，轮询插件数据
                websocketViewModelApp.pollPluginInfo(
                    userViewModel.user?.userId,
                    routerViewModel.relationRouterLiveData.value?.data?.routerVendor,
                    routerViewModel.relationRouterLiveData.value?.data?.routerModel,
                    routerViewModel.relationRouterLiveData.value?.data?.routerId
                )
            } else {
                websocketViewModelApp.connectWebsocket()
            }
        }
        // Same three-way choice as the header icon but without the login check; this button is
        // visible only after initRefresh, which the logged-in paths call.
        binding.btnRefresh.setOnClickListener {
            if (routerViewModel.relationRouterLiveData.value?.data?.routerId.isNullOrEmpty()) {
                // 刷新路由器关系数据
                routerViewModel.relationRouter(userViewModel.user?.userId)
            } else if (websocketViewModelApp.websocketConnectLiveData.value?.state == 1 &&
                websocketViewModelApp.websocketDisconnectLiveData.value?.state != 1
            ) {
                // 长连接已连接，轮询插件数据
                websocketViewModelApp.pollPluginInfo(
                    userViewModel.user?.userId,
                    routerViewModel.relationRouterLiveData.value?.data?.routerVendor,
                    routerViewModel.relationRouterLiveData.value?.data?.routerModel,
                    routerViewModel.relationRouterLiveData.value?.data?.routerId
                )
            } else {
                websocketViewModelApp.connectWebsocket()
            }
        }
        // The switch only reports to the fragment's view model. The list is rebuilt by the
        // show-all observer, which also writes the switch state back.
        binding.switchDevice.setOnCheckedChangeListener { _, isChecked ->
            websocketViewModel.showAllDevice(isChecked)
        }
        binding.btnLogin.setOnClickListener {
            startActivity(Intent(requireContext(), LoginAliyunActivity::class.java))
        }
        binding.btnBind.setOnClickListener {
            // Binding needs the phone on the router's network. Any type other than 1 from NetUtil
            // gets the prompt asking to join the router's Wi‑Fi, and the bind screen is not
            // opened.
            if (1 != NetUtil.getNetType(requireContext())) {
                PromptDialog(requireContext())
                    .setTitle("未连接WIFI")
                    .setMessage("请将手机连接至需要绑定插件的路由器WIFI")
                    .show()
                return@setOnClickListener
            }
            startActivity(Intent(requireContext(), RouterBindActivity::class.java))
        }
        binding.btnRebind.setOnClickListener {
            if (1 != NetUtil.getNetType(requireContext())) {
                PromptDialog(requireContext())
                    .setTitle("未连接WIFI")
                    .setMessage("请将手机连接至需要绑定插件的路由器WIFI")
                    .show()
                return@setOnClickListener
            }
            startActivity(Intent(requireContext(), RouterBindActivity::class.java))
        }
        binding.btnCustomer.setOnClickListener {
            CustomerHandler.enterCustomer(requireContext(), userViewModel.user)
        }
        // One edit dialog is reused for all devices. Each tap sets the device and a fresh positive
        // action before showing it, and show is skipped if the dialog is already open.
        deviceAdapter.setOnDeviceEditListener { device ->
            pluginDeviceEditDialog
                .setDevice(device)
                .setPositive(RouterFragmentPluginDeviceUpdate(this, device))
            if (!pluginDeviceEditDialog.isShowing) pluginDeviceEditDialog.show()
        }
        deviceAdapter.setOnGameSelectListener { device ->
            gameActivityLauncher.launch(
                Intent(
                    requireContext(),
                    GameRouterActivity::class.java
                ).putExtra("ROUTER_DEVICE", device)
            )
        }
        // With no recorded game or zone, the user picks a game first. A single-server zone has
        // nothing to choose, so the tap does nothing. Otherwise the server picker opens with both
        // the game and the device, and its result also returns through gameActivityLauncher.
        deviceAdapter.setOnServerSelectListener { device ->
            if (device.recordGame == null || device.recordGame?.gameZone == null) {
                gameActivityLauncher.launch(
                    Intent(
                        requireContext(),
                        GameRouterActivity::class.java
                    ).putExtra("ROUTER_DEVICE", device)
                )
                return@setOnServerSelectListener
            }
            if (device.recordGame?.gameZone?.isServerSingle() == true) return@setOnServerSelectListener
            gameActivityLauncher.launch(
                Intent(requireContext(), GameRouterServerActivity::class.java).apply {
                    putExtra("GAME", device.recordGame)
                    putExtra("ROUTER_DEVICE", device)
                }
            )
        }
        // Acceleration needs a recorded game with an area id; otherwise the game picker opens
        // first. If the plugin reports accelerate info and is accelerating, a prompt offers to
        // continue through an accelerate-stop action, whose result the stop observer handles. Only
        // when neither case applies does the accelerate screen open directly.
        deviceAdapter.setOnStartAccelerateListener { device ->
            if (device.recordGame == null || device.recordGame?.areaId == null) {
                gameActivityLauncher.launch(
                    Intent(
                        requireContext(),
                        GameRouterActivity::class.java
                    ).putExtra("ROUTER_DEVICE", device)
                )
                return@setOnStartAccelerateListener
            }
            if (websocketViewModelApp.pluginInfoLiveData.value?.data?.accelerateInfo != null && websocketViewModelApp.pluginInfoLiveData.value?.data?.isPluginAcc() == true) {
                PromptDialog(requireContext())
                    .setMessage(getString(R.string.router_accelerate_exist))
                    .setPositive(getString(R.string.router_accelerate_still), listener = RouterFragmentAccelerateStop(this, device))
                    .show()
                return@setOnStartAccelerateListener
            }
            routerAccelerateActivityLauncher.launch(
                Intent(
                    requireContext(),
                    RouterAccelerateActivity::class.java
                ).putExtra("ROUTER_DEVICE", device)
            )
        }
        // The success screen opens only while the plugin reports accelerate info and an active
        // acceleration. In any other state the tap does nothing.
        deviceAdapter.setOnAccelerateListener { device ->
            if (websocketViewModelApp.pluginInfoLiveData.value?.data?.accelerateInfo != null && websocketViewModelApp.pluginInfoLiveData.value?.data?.isPluginAcc() == true) {
                startActivity(
                    Intent(
                        requireContext(),
                        RouterAccelerateSuccessActivity::class.java
                    ).putExtra(
                        "ROUTER_DEVICE",
                        device
                    )
                )
            }
        }
    }

    /**
     * Resets the screen to its unbound state: the device list is cleared, and the user sees login
     * when logged out or bind when logged in. The refresh controls return to idle and the model
     * label is cleared.
     */
    private fun initBind() {
        binding.layBind.visibility = View.VISIBLE
        binding.layException.visibility = View.GONE
        binding.recyclerDevice.visibility = View.GONE
        deviceAdapter.clearDatas()
        if (loginViewModel.isLogin()) {
            binding.btnLogin.visibility = View.GONE
            binding.btnBind.visibility = View.VISIBLE
        } else {
            binding.btnLogin.visibility = View.VISIBLE
            binding.btnBind.visibility = View.GONE
        }
        binding.btnRefresh.visibility = View.GONE
        binding.ivDeviceRefresh.clearAnimation()
        binding.ivDeviceRefresh.isClickable = true
        binding.tvRouterModel.text = null
    }

    /**
     * Ends the busy state started by showRefresh: it stops the rotation, lets the icon be clicked
     * again, and re-enables btnRefresh with its normal text. It also hides login and bind, so it
     * belongs only to the logged-in paths.
     */
    private fun initRefresh() {
        binding.btnLogin.visibility = View.GONE
        binding.btnBind.visibility = View.GONE
        binding.btnRefresh.visibility = View.VISIBLE
        binding.ivDeviceRefresh.clearAnimation()
        binding.ivDeviceRefresh.isClickable = true
        binding.btnRefresh.isEnabled = true
        binding.btnRefresh.text = getString(R.string.router_refresh_device)
    }

    /**
     * Starts the rotation and blocks both refresh controls until initRefresh or initBind clears
     * them, so a second tap cannot start another query or connection while one is in progress.
     */
    private fun showRefresh() {
        val rotationAnimation: Animation =
            AnimationUtils.loadAnimation(requireContext(), R.anim.anim_rotate)
        binding.ivDeviceRefresh.startAnimation(rotationAnimation)
        binding.ivDeviceRefresh.isClickable = false
        binding.btnRefresh.isEnabled = false
        binding.btnRefresh.text = getString(R.string.router_wait)
    }

}
