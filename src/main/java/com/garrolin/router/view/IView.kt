package com.garrolin.router.view

import android.os.Bundle
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner

/**
 * 构架约束类
 */
interface IView : LifecycleOwner, ViewModelStoreOwner, SavedStateRegistryOwner {

    /**
     * 初始化View
     * @param view 根 View
     * @param savedInstanceState Bundle
     */
    fun initView(view: View?, savedInstanceState: Bundle?)

    /**
     * 初始化数据
     */
    fun initData()

    /**
     * 初始化监听
     */
    fun initListener()
}
