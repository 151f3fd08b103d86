/*
 * Shows a fixed-width progress dialog that the user cannot dismiss, with an optional message, a
 * progress bar and formatted progress text. The message is read once in initView. setProgress
 * stores the value and, while the dialog is showing, writes it straight to both views, so it can
 * be called repeatedly during a long task. A value set before showing is applied later by
 * initView.
 */
package com.garrolin.router.view.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.garrolin.router.R
import com.garrolin.router.databinding.DialogProgressBinding
import com.garrolin.router.view.BaseDialog

class ProgressDialog(context: Context)
    : BaseDialog(context, R.style.DialogStyle) {

    private val bindingLazy by lazy { DialogProgressBinding.inflate(layoutInflater) }
    override val binding: DialogProgressBinding get() = bindingLazy

    private var mMessage: String? = null
    /**
     * The value is passed unchanged to the format string and to the bar, with no clamping.
     */
    private var mProgress: Int = 0

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        window?.run {
            decorView.setPadding(0, 0, 0, 0)
            val attr = attributes
            attr.width = context.resources.getDimensionPixelSize(R.dimen.dp_300)
            attr.height = ViewGroup.LayoutParams.WRAP_CONTENT
            attributes = attr
        }
        // Neither the back key nor an outside touch closes this dialog, so the caller must dismiss
        // it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        if (mMessage.isNullOrEmpty()) {
            binding.tvMessage.visibility = View.GONE
        } else {
            binding.tvMessage.visibility = View.VISIBLE
            binding.tvMessage.text = mMessage
        }
        // With a progress of 45, the dialog_progress format receives 45 as its argument.
        binding.tvProgress.text = context.getString(R.string.dialog_progress, mProgress)
        binding.progress.setProgress(mProgress)
    }

    override fun initData() {

    }

    fun setMessage(message: String?): ProgressDialog {
        mMessage = message
        return this
    }

    fun setProgress(progress: Int): ProgressDialog {
        mProgress = progress
        // Before the dialog is shown, only the stored value changes, and initView applies it
        // later.
        if (isShowing) {
            binding.tvProgress.text = context.getString(R.string.dialog_progress, mProgress)
            binding.progress.setProgress(mProgress)
        }
        return this
    }

    override fun initListener() {

    }

}
