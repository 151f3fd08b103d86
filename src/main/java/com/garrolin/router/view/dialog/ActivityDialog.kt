/*
 * Shows a single bitmap in a dialog that closes through its confirm button. The picture must be
 * passed to setImage before initView runs, because initView hands the stored bitmap to Glide only
 * once. After each show the window background is made transparent, so only the inflated layout is
 * visible.
 */
package com.garrolin.router.view.dialog

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import com.garrolin.router.App
import com.garrolin.router.R
import com.garrolin.router.databinding.DialogActivityBinding
import com.garrolin.router.view.BaseDialog

class ActivityDialog(context: Context)
    : BaseDialog(context, R.style.DialogStyle) {

    private val bindingLazy by lazy { DialogActivityBinding.inflate(layoutInflater) }
    override val binding: DialogActivityBinding get() = bindingLazy

    private var mImage: Bitmap? = null

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        setCancelable(true)
        setCanceledOnTouchOutside(false)
        // The load is tied to the application instance rather than to the dialog, and it happens
        // only here, so a later setImage does not change the picture that is already shown.
        Glide.with(App.instance).load(mImage)
            .dontAnimate()
            .into(binding.ivActivity)

    }

    override fun initData() {

    }

    override fun initListener() {
        binding.btnConfirm.setOnClickListener {
            dismiss()
        }
    }

    override fun show() {
        super.show()
        // This runs on every show, after super.show, so the window behind the layout stays
        // transparent.
        window?.setBackgroundDrawableResource(R.color.transparent)
    }

    fun setImage(image: Bitmap?): ActivityDialog {
        // The bitmap is only stored and returned for chaining; it is displayed when initView loads
        // it.
        mImage = image
        return this
    }

}
