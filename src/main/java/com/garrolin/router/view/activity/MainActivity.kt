/*
 * Hosts three tab fragments behind a bottom navigation bar and keeps exactly one of them visible
 * by hiding and showing them instead of replacing them. It also watches view models for login,
 * network, activity and user data and reacts with refreshes or dialogs. initData must assign the
 * three lateinit fragment fields before initListener's handler or switchFragment reads them, or an
 * UninitializedPropertyAccessException is thrown. switchFragment tags each fragment with its class
 * name, and initData looks fragments up by that same tag when the activity is recreated.
 */
package com.garrolin.router.view.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.garrolin.router.App
import com.garrolin.router.R
import com.garrolin.router.databinding.ActivityMainBinding
import com.garrolin.router.ext.observe
import com.garrolin.router.util.KLog
import com.garrolin.router.view.BaseActivity
import com.garrolin.router.view.dialog.ActivityDialog
import com.garrolin.router.view.dialog.PromptDialog
import com.garrolin.router.view.fragment.AccelerateFragment
import com.garrolin.router.view.fragment.MineFragment
import com.garrolin.router.view.fragment.RouterFragment
import com.garrolin.router.viewmodel.ActivityViewModel
import com.garrolin.router.viewmodel.ActivityViewModelFactory
import com.garrolin.router.viewmodel.LogViewModel
import com.garrolin.router.viewmodel.LogViewModelFactory
import com.garrolin.router.viewmodel.LoginViewModel
import com.garrolin.router.viewmodel.LoginViewModelFactory
import com.garrolin.router.viewmodel.SettingViewModel
import com.garrolin.router.viewmodel.SettingViewModelFactory
import com.garrolin.router.viewmodel.UserViewModel
import com.garrolin.router.viewmodel.UserViewModelFactory

class MainActivity : BaseActivity() {

    override val binding: ActivityMainBinding by lazy {
        ActivityMainBinding.inflate(layoutInflater)
    }

    /**
     * Holds the fragment shown now; it is null until the first switch, so that first switch hides
     * nothing.
     */
    private var currentFragment: Fragment? = null
    private val settingViewModel: SettingViewModel by lazy {
        // The store owner is App.instance, not this activity, so these view models live outside
        // this activity's lifecycle and can be shared with other screens that use the same owner.
        ViewModelProvider(App.instance as ViewModelStoreOwner, SettingViewModelFactory() as ViewModelProvider.Factory).get(SettingViewModel::class.java)
    }


    private lateinit var routerFragment: Fragment
    private lateinit var accelerateFragment: Fragment
    private lateinit var mineFragment: Fragment

    private val loginViewModel: LoginViewModel by lazy {
        ViewModelProvider(App.instance as ViewModelStoreOwner, LoginViewModelFactory() as ViewModelProvider.Factory).get(LoginViewModel::class.java)
    }

    private val userViewModel: UserViewModel by lazy {
        ViewModelProvider(App.instance as ViewModelStoreOwner, UserViewModelFactory() as ViewModelProvider.Factory).get(UserViewModel::class.java)
    }

    private val logViewModel: LogViewModel by lazy {
        ViewModelProvider(App.instance as ViewModelStoreOwner, LogViewModelFactory() as ViewModelProvider.Factory).get(LogViewModel::class.java)
    }
    private val activityViewModel: ActivityViewModel by lazy {
        ViewModelProvider(App.instance as ViewModelStoreOwner, ActivityViewModelFactory() as ViewModelProvider.Factory).get(ActivityViewModel::class.java)
    }

    private val activityDialog: ActivityDialog by lazy { ActivityDialog(this) }
    private var mPromptDialog: PromptDialog? = null


    override fun initView(view: View?, savedInstanceState: Bundle?) {
        // A null tint list makes the bar draw each menu icon in its own colours instead of one
        // tint colour.
        binding.bottomNavigation.itemIconTintList = null
    }

    override fun isTransStatusBars(): Boolean {
        // 设置是否启用沉浸式状态栏
        return true
    }

    override fun initData() {
        // After recreation the fragment manager re-adds the old fragments but currentFragment is
        // null again, so switchFragment would not hide them; they are hidden here to avoid several
        // tabs overlapping.
        val transaction = supportFragmentManager.beginTransaction()
        // 复用已恢复的Fragment实例并先隐藏，否则新建
        routerFragment =
            supportFragmentManager.findFragmentByTag(RouterFragment::class.java.name)?.also { transaction.hide(it) } as RouterFragment? ?: RouterFragment()
        accelerateFragment =
            supportFragmentManager.findFragmentByTag(AccelerateFragment::class.java.name)?.also { transaction.hide(it) } as AccelerateFragment? ?: AccelerateFragment()
        mineFragment =
            supportFragmentManager.findFragmentByTag(MineFragment::class.java.name)?.also { transaction.hide(it) } as MineFragment? ?: MineFragment()

        transaction.commit()

        // The router tab is always the first one shown, even when another tab was selected before
        // recreation.
        switchFragment(routerFragment)
        // The emitted Boolean is ignored; isLogin() is read again to decide whether to refresh
        // user data.
        observe(loginViewModel.loginStatusLiveData) { _: Boolean ->
            KLog.i("用户登录", "用户登录状态：" + loginViewModel.isLogin())
            if (loginViewModel.isLogin()) {
                userViewModel.refreshVip();
                userViewModel.getUserPassword();
            }
        }
        // State 0 means no network and shows a dialog that cannot be dismissed by the user; any
        // other value, null included, closes it.
        observe(settingViewModel.getNetworkLiveData()) { state: Int? ->
            if (state == 0) {
                // If a second 0 arrives while the dialog is up, this return prevents a second
                // stacked dialog.
                if (mPromptDialog != null && mPromptDialog!!.isShowing) {
                    return@observe
                }
                mPromptDialog = PromptDialog(this)
                    .setTitle(getString(R.string.not_network))
                    .setAlone()
                    .setCancel(false)
                    .setTouchOutside(false)
                mPromptDialog?.show()
            } else {
                mPromptDialog?.dismiss()
            }
        }
        observe(activityViewModel.activityLiveData) {
            // Only state 1 refreshes VIP data and shows the activity image; other states do
            // nothing.
            if (it.state == 1) {
                userViewModel.refreshVip();
                activityDialog.setImage(it.img).show();
            }
        }
        // Runs once at start-up for a user who is already logged in, and also refreshes the token,
        // which the observer above never does.
        if (loginViewModel.isLogin()) {
            userViewModel.refreshVip();
            userViewModel.getUserPassword();
            loginViewModel.refreshToken();
        }
        // Both log folders are reported on every initData call, normal logs first and then crash
        // logs.
        logViewModel.reportLogFile("Log/Normal")
        logViewModel.reportLogFile("Log/Crash")
    }

    override fun initListener() {
        // 为BottomNavigationView设置选择事件监听器
        binding.bottomNavigation.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.menu_router -> {
                    switchFragment(routerFragment)
                    true
                }
                R.id.menu_accelerate -> {
                    switchFragment(accelerateFragment)
                    true
                }
                R.id.menu_mine -> {
                    switchFragment(mineFragment)
                    true
                }
                else -> false
            }
        }
    }

    /**
     * Hides the current fragment and shows the target in one transaction, so exactly one fragment
     * is visible once it runs.
     */
    private fun switchFragment(targetFragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        currentFragment?.let {
            transaction.hide(it)
        }
        if (!targetFragment.isAdded) {
            // The class-name tag is the same key initData uses to find this fragment after
            // recreation.
            transaction.add(R.id.fragment_container, targetFragment, targetFragment.javaClass.name)
        } else {
            transaction.show(targetFragment)
        }
        currentFragment = targetFragment
        if (targetFragment is AccelerateFragment) {
            // 切换到加速页时切换状态栏模式
            setStatusBarMode(true)
        } else {
            // 切换到其他Fragment时，恢复为原有状态栏模式
            setStatusBarMode(false)
        }
        // The commit is asynchronous, so currentFragment and the status bar mode change before the
        // fragments are actually swapped on screen.
        transaction.commit()
    }
}
