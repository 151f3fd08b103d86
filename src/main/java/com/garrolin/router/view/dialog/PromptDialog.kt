/*
 * A builder-style prompt dialog with either two buttons or a single button. Callers chain the
 * setters, and each one stores a value in a field and returns this same instance. initView reads
 * the text, visibility and cancel fields only once, so any change made after it runs is not shown.
 * initListener's click handlers read the listener and dismiss fields at click time, so those
 * fields take effect whenever they are set.
 */
package com.garrolin.router.view.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.garrolin.router.R
import com.garrolin.router.databinding.DialogPromptBinding
import com.garrolin.router.view.BaseDialog

class PromptDialog(context: Context) : BaseDialog(context, R.style.DialogStyle) {

    /**
     * The lazy holder inflates the layout on the first access to binding, through layoutInflater,
     * and every later access reuses that one inflated layout.
     */
    private val bindingHolder = lazy { DialogPromptBinding.inflate(layoutInflater) }

    override val binding: DialogPromptBinding get() = bindingHolder.value

    private var mTitle: String? = null
    private var mMessage: String? = null
    /**
     * Switches initView between the single-button layout and the two-button layout. Only setAlone
     * sets it, and nothing sets it back to false.
     */
    private var mIsAlone = false
    private var mAlone: String? = null
    private var mNegative: String? = null
    private var mPositive: String? = null
    private var mCancelable: Boolean = true
    private var mTouchOutside: Boolean = true
    // Decides whether a click on the single button dismisses
    private var mDismiss: Boolean = true
    private var mNegativeDismiss: Boolean = true
    private var mPositiveDismiss: Boolean = true
    private var onNegativeClickListener: (() -> Unit)? = null
    private var onPositiveClickListener: (() -> Unit)? = null
    private var onAloneClickListener: (() -> Unit)? = null

    override fun initData() {
    }

    /**
     * The window's width is fixed to the dp_300 dimension and its height wraps the content. A null
     * or empty title or message hides its view, so setMessage("") leaves tvMessage GONE.
     */
    override fun initView(view: View?, savedInstanceState: Bundle?) {
        window?.also {
            it.decorView.setPadding(0, 0, 0, 0)
            val layoutParams = it.attributes
            layoutParams.width = it.context.resources.getDimensionPixelSize(R.dimen.dp_300)
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = layoutParams
        }
        setCancelable(mCancelable)
        setCanceledOnTouchOutside(mTouchOutside)
        if (mTitle.isNullOrEmpty()) {
            binding.tvTitle.visibility = View.GONE
        } else {
            binding.tvTitle.visibility = View.VISIBLE
            binding.tvTitle.text = mTitle
        }
        if (mMessage.isNullOrEmpty()) {
            binding.tvMessage.visibility = View.GONE
        } else {
            binding.tvMessage.visibility = View.VISIBLE
            binding.tvMessage.text = mMessage
        }
        if (mIsAlone) {
            binding.btnAlone.visibility = View.VISIBLE
            binding.btnNegative.visibility = View.GONE
            binding.btnPositive.visibility = View.GONE
            // A null or empty label leaves the text that the layout defines for the button.
            mAlone?.also {
                if (it.isNotEmpty()) {
                    binding.btnAlone.text = it
                }
            }
        } else {
            binding.btnAlone.visibility = View.GONE
            binding.btnNegative.visibility = View.VISIBLE
            binding.btnPositive.visibility = View.VISIBLE
        }
        // Negative and positive labels are applied even in single-button mode, where those two
        // buttons are hidden.
        mNegative?.also {
            if (it.isNotEmpty()) {
                binding.btnNegative.text = it
            }
        }
        mPositive?.also {
            if (it.isNotEmpty()) {
                binding.btnPositive.text = it
            }
        }
    }

    /**
     * Each click runs its listener first and then dismisses only when that button's flag is true.
     * With dismiss = false the dialog stays open after the listener returns.
     */
    override fun initListener() {
        binding.btnNegative.setOnClickListener {
            onNegativeClickListener?.invoke()
            if (mNegativeDismiss) dismiss()
        }
        binding.btnPositive.setOnClickListener {
            onPositiveClickListener?.invoke()
            if (mPositiveDismiss) dismiss()
        }
        binding.btnAlone.setOnClickListener {
            onAloneClickListener?.invoke()
            if (mDismiss) dismiss()
        }
    }

    /**
     * Every setter returns this, so calls can be chained before the dialog is shown.
     */
    fun setTitle(title: String? = null): PromptDialog {
        this.mTitle = title
        return this
    }

    fun setMessage(message: String?): PromptDialog {
        this.mMessage = message
        return this
    }

    fun setNegative(
        negative: String? = null,
        dismiss: Boolean = true,
        listener: (() -> Unit)? = null
    ): PromptDialog {
        this.mNegative = negative
        // Sets whether a click on the negative button dismisses; other buttons keep their own flag.
        this.mNegativeDismiss = dismiss
        this.onNegativeClickListener = listener
        return this
    }

    fun setPositive(
        positive: String? = null,
        dismiss: Boolean = true,
        listener: (() -> Unit)? = null
    ): PromptDialog {
        this.mPositive = positive
        this.mPositiveDismiss = dismiss
        this.onPositiveClickListener = listener
        return this
    }

    /**
     * Calling this puts the dialog in single-button mode for good. Later setNegative or
     * setPositive calls store labels but do not bring back the two buttons.
     */
    fun setAlone(alone: String? = null, dismiss: Boolean = true, listener: (() -> Unit)? = null): PromptDialog {
        this.mIsAlone = true
        this.mAlone = alone
        this.mDismiss = dismiss
        this.onAloneClickListener = listener
        return this
    }

    /**
     * Stored for initView, which passes it to setCancelable to control whether the back key
     * cancels the dialog.
     */
    fun setCancel(able: Boolean): PromptDialog {
        this.mCancelable = able
        return this
    }

    /**
     * Stored for initView, which passes it to setCanceledOnTouchOutside.
     */
    fun setTouchOutside(able: Boolean): PromptDialog {
        this.mTouchOutside = able
        return this
    }
}
