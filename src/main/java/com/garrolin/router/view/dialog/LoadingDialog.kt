/*
 * Shows a full-screen loading dialog with an optional message and a progress ring that loops
 * without end. The setters only store values, and initView reads them, so they must be called
 * before the view is initialised. initData builds a ValueAnimator that fills the ring from 0 to
 * 100 every two seconds. onStop cancels the animator and onStart starts it again, so the animation
 * runs only while the dialog is visible.
 */
package com.garrolin.router.view.dialog

import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import com.garrolin.router.R
import com.garrolin.router.databinding.DialogLoadingBinding
import com.garrolin.router.view.BaseDialog
import kotlin.math.ceil

class LoadingDialog(context: Context)
    : BaseDialog(context, R.style.DialogStyle) {

    private val bindingLazy by lazy { DialogLoadingBinding.inflate(layoutInflater) }
    override val binding: DialogLoadingBinding get() = bindingLazy

    /**
     * A null or empty message hides the text view entirely.
     */
    private var mMessage: String? = null
    private var mCancelable = true
    private var mTouchOutside = true
    /**
     * The animator is kept so that onStart and onStop can start and cancel the same animation.
     */
    private var mAnimator: ValueAnimator? = null

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        window?.run {
            decorView.setPadding(0, 0, 0, 0)
            val attr = attributes
            attr.width = ViewGroup.LayoutParams.MATCH_PARENT
            attr.height = ViewGroup.LayoutParams.MATCH_PARENT
            attributes = attr
        }
        // The flags are read once here, so calling setCancel or setTouchOutside after
        // initialisation has no effect.
        this.setCancelable(mCancelable)
        this.setCanceledOnTouchOutside(mTouchOutside)
        if (mMessage.isNullOrEmpty()) {
            binding.tvMessage.visibility = View.GONE
        } else {
            binding.tvMessage.visibility = View.VISIBLE
            binding.tvMessage.text = mMessage
        }
    }

    override fun initData() {
        // One cycle goes from 0 to 100 over 2000 ms with ease-in-out. RESTART jumps back to 0
        // instead of reversing.
        val animator = ValueAnimator.ofFloat(0f, 100f)
        animator.repeatCount = ValueAnimator.INFINITE
        animator.repeatMode = ValueAnimator.RESTART
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.addUpdateListener { animation ->
            val animVal = animation.animatedValue as Float
            // ceil rounds up, so 37.2 becomes 38. The ring leaves 0 at once and reaches 100 at the
            // end of the cycle.
            binding.progressRing.setProgress(ceil(animVal).toInt())
        }
        animator.duration = 2000
        animator.start()
        mAnimator = animator
    }

    override fun onStart() {
        super.onStart()
        // A cancelled animator reports that it is not started, so reopening the dialog restarts
        // the loop. The check skips the start when the animator is already running, for example
        // after initData.
        mAnimator?.let { if (!it.isStarted) it.start() }
    }

    override fun onStop() {
        mAnimator?.cancel()
        super.onStop()
    }

    fun setMessage(message: String?): LoadingDialog {
        mMessage = message
        return this
    }

    fun setCancel(able: Boolean): LoadingDialog {
        mCancelable = able
        return this
    }

    fun setTouchOutside(able: Boolean): LoadingDialog {
        mTouchOutside = able
        return this
    }

    override fun initListener() {

    }

}
