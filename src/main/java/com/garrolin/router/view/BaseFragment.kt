/*
 * Base fragment that returns the subclass binding's root as its view and, once that view exists,
 * calls the IView init steps in a fixed order. It also provides a lazily built loading dialog.
 */
package com.garrolin.router.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.garrolin.router.view.dialog.LoadingDialog

/**
 * 基础Fragment类
 */
abstract class BaseFragment : Fragment(), IView {

    /**
     * @return ViewBinding 对象
     */
    abstract val binding: ViewBinding

    /**
     * Uses requireContext, so the first showLoading or dismissLoading call must happen while the
     * fragment is attached, or it throws.
     */
    private val loadingDialog: LoadingDialog by lazy {
        requireContext().run {
            LoadingDialog(this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflater and container are unused; the view comes entirely from the subclass's
        // binding.
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view, savedInstanceState)
        initData()
        initListener()
    }

    /**
     * 显示加载框
     * @param isCancel 是否可点击框外或返回取消
     */
    fun showLoading(isCancel: Boolean = true) {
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
}
