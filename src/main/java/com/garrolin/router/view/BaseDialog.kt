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

    override val lifecycle: Lifecycle
        get() = mLifecycleRegistry

    /**
     * Each read returns a new ViewModelStore, so nothing put in it is kept for the next read.
     */
    override val viewModelStore: ViewModelStore
        get() = ViewModelStore()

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
        // Both dismiss and detach send ON_DESTROY; the second call has no effect once the state is
        // DESTROYED.
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        super.dismiss()
    }

    override fun onDetachedFromWindow() {
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        super.onDetachedFromWindow()
    }
}
