package com.garrolin.router.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStore
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryController
import androidx.viewbinding.ViewBinding

/**
 * 基础弹窗类
 */
abstract class BaseDialog : Dialog, IView {

    private val mLifecycleRegistry: LifecycleRegistry by lazy {
        LifecycleRegistry(this)
    }
    private val mSavedStateRegistryController: SavedStateRegistryController by lazy {
        SavedStateRegistryController.create(this)
    }

    private val mViewModelStore: ViewModelStore by lazy {
        ViewModelStore()
    }

    override val lifecycle: Lifecycle
        get() = mLifecycleRegistry

    /**
     * Every read returns the same ViewModelStore, so what is put in it is kept for the dialog's life.
     */
    override val viewModelStore: ViewModelStore
        get() = mViewModelStore

    /**
     * @return ViewBinding 对象
     */
    abstract val binding: ViewBinding

    constructor(context: Context) : super(context) {
        // The lifecycle reaches CREATED at construction, so observers can attach before show().
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding must be ready by the first onCreate, because its root is set as content here.
        setContentView(binding.root)
        initView(binding.root, savedInstanceState)
        initData()
        initListener()
    }

    override val savedStateRegistry: SavedStateRegistry
        get() = mSavedStateRegistryController.savedStateRegistry

    override fun onStart() {
        super.onStart()
        // Each start moves the state through CREATED to STARTED.
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    override fun onStop() {
        // ON_STOP is sent before super.onStop, while the dialog is still attached.
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        super.onStop()
    }

    override fun dismiss() {
        // Both dismiss and detach send ON_STOP; repeated calls have no effect once the state is
        // CREATED, and observers are kept so the dialog can be shown again.
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        super.dismiss()
    }

    override fun onDetachedFromWindow() {
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        super.onDetachedFromWindow()
    }
}
