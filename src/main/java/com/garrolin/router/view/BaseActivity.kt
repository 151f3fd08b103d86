/*
 * Base activity that sets the content view, system bar visibility, status bar color and cutout
 * mode in onCreate, using hook methods that subclasses can override. After that it calls the IView
 * init steps in order. The public setters change the same window settings later, at runtime. It
 * also owns a lazily built loading dialog and a helper that registers back-press callbacks.
 */
package com.garrolin.router.view

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.viewbinding.ViewBinding
import com.garrolin.router.view.dialog.LoadingDialog

/**
 * 基础Activity类
 */
abstract class BaseActivity : AppCompatActivity(), IView {

    /**
     * Kept from onCreate so setStatusBarMode can change the icon color later; it stays null until
     * onCreate runs, so calls made before then do nothing.
     */
    private var controller: WindowInsetsControllerCompat? = null
    /**
     * Built on the first showLoading or dismissLoading call, not when the activity is created.
     */
    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }

    /**
     * @return ViewBinding 对象
     */
    abstract val binding: ViewBinding?

    /**
     * @return 状态栏是否是浅色主题，true为状态栏字体是黑色，false为状态栏字体是白色
     */
    open fun isLightStatusBars(): Boolean {
        return true
    }

    /**
     * @return 是否显示状态栏
     */
    open fun isShowStatusBars(): Boolean {
        return true
    }

    /**
     * @return 是否显示导航栏
     */
    open fun isShowNavigationBars(): Boolean {
        return true
    }

    /**
     * @return 状态栏颜色
     */
    open fun statusBarColor(): Int {
        return Color.WHITE
    }

    /**
     * @return 是否状态栏透明，与 statusBarColor 方法互斥
     */
    open fun isTransStatusBars(): Boolean {
        return false
    }

    /**
     * 安全缺口模式
     * @return 安全缺口模式,默认 WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    open fun displayCutoutMode(): Int {
        // SHORT_EDGES lets content extend into the cutout area on the short edges of the screen,
        // in both orientations.
        return WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When binding is null no content view is set here, and initView below receives
        // null as its root.
        binding?.run {
            setContentView(root)
        }
        WindowCompat.getInsetsController(window, window.decorView)?.run {
            controller = this
            if (isShowStatusBars()) {
                show(WindowInsetsCompat.Type.statusBars())
            } else {
                hide(WindowInsetsCompat.Type.statusBars())
            }
            if (isShowNavigationBars()) {
                show(WindowInsetsCompat.Type.navigationBars())
            } else {
                hide(WindowInsetsCompat.Type.navigationBars())
            }
            // True gives dark status bar icons, which suits the default white color from
            // statusBarColor.
            isAppearanceLightStatusBars = isLightStatusBars()
        }

        window.also {
            it.statusBarColor = statusBarColor()
            // Cutout mode exists only from API 28, so older devices skip this and
            // displayCutoutMode is never called there.
            if (Build.VERSION.SDK_INT >= 28) {
                it.attributes.layoutInDisplayCutoutMode = displayCutoutMode()
            }
            // Runs after statusBarColor was applied, so the transparent color replaces the hook's
            // color; the layout flags let content draw beneath the status bar while keeping insets
            // stable.
            if (isTransStatusBars()) {
                it.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                it.decorView.systemUiVisibility = it.decorView.systemUiVisibility or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                it.statusBarColor = Color.TRANSPARENT
            }
        }
        // The init steps run only after the window setup, so initView sees the final bar state;
        // root is null when binding is null.
        initView(binding?.root, savedInstanceState)
        initData()
        initListener()
    }

    /**
     * 获取状态栏高度
     */
    fun getStatusBarHeight(): Int {
        // Reads the platform's own status_bar_height dimension by name and returns it in pixels
        // for the current density.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return resources.getDimensionPixelSize(resourceId)
    }

    /**
     * 替换状态栏颜色
     */
    fun setStatusBarColor(color: Int) {
        window.statusBarColor = color
    }

    /**
     * 透明状态栏
     */
    fun setStatusBarTrans() {
        window.also {
            it.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            it.decorView.systemUiVisibility = it.decorView.systemUiVisibility or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            it.statusBarColor = Color.TRANSPARENT
        }
    }

    /**
     * 替换状态栏颜色模式
     * @param isLight 是否浅色
     */
    fun setStatusBarMode(isLight: Boolean) {
        controller?.isAppearanceLightStatusBars = isLight
    }

    /**
     * 设置安全缺口模式，可以在适当的时机中调用
     * @param mode 缺口模式
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    fun setCutoutMode(mode: Int) {
        if (Build.VERSION.SDK_INT >= 28) {
            // Reassigning attributes makes the window apply the changed layout params; editing the
            // returned object alone does not push the update.
            window.attributes = window.attributes.apply {
                layoutInDisplayCutoutMode = mode
            }
        }
    }

    /**
     * 给view设置顶部偏移
     * @param view 要偏移的view
     * @param padding 顶部偏移
     */
    fun setViewPaddingTop(view: View, padding: Int) {
        view.apply {
            // Nothing changes when the view has no layout params yet, for example before it is
            // added to a parent.
            layoutParams?.run {
                // Only a fixed height, which is a positive pixel value, grows so the content keeps
                // its space under the extra padding; MATCH_PARENT and WRAP_CONTENT are negative
                // and stay as they are. Example: height 100 with padding 24 gives height 124, and
                // paddingTop 0 becomes 24.
                if (this.height > 0) {
                    this.height = this.height + padding
                }
                setPadding(
                    paddingLeft,
                    paddingTop + padding,
                    paddingRight,
                    paddingBottom
                )
            }
        }
    }

    /**
     * 显示加载框
     * @param isCancel 是否可点击框外或返回取消
     */
    fun showLoading(isCancel: Boolean = true) {
        // One flag controls both cancelling with the back key and cancelling by touching outside;
        // the dialog is then shown.
        loadingDialog.setCancel(isCancel)
            .setTouchOutside(isCancel)
            .show()
    }

    /**
     * 隐藏加载框
     */
    fun dismissLoading() {
        loadingDialog.dismiss()
    }

    /**
     * 注册返回键回调
     * @param isEnabled 回调是否启用
     * @param callback 返回键按下时执行
     */
    fun AppCompatActivity.onBackPressed(isEnabled: Boolean, callback: () -> Unit) {
        // Registered with this activity as lifecycle owner, so the callback runs only while the
        // activity is at least started and is removed on destroy; each call adds another callback,
        // and the latest enabled one handles the back press.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(isEnabled) {
            override fun handleOnBackPressed() {
                callback()
            }
        })
    }
}
