/*
 * Shows a fixed-width dialog with two buttons. The certificate button treats its own label text as
 * a link and opens it with ACTION_VIEW in whatever app handles it. The positive button closes the
 * dialog. Window size is set once in initView, and there is no state beyond the bound layout.
 */
package com.garrolin.router.view.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.garrolin.router.R
import com.garrolin.router.databinding.DialogCdnDownloadBinding
import com.garrolin.router.view.BaseDialog

class CdnDownloadDialog(context: Context)
    : BaseDialog(context, R.style.DialogStyle) {

    private val bindingLazy by lazy { DialogCdnDownloadBinding.inflate(layoutInflater) }
    override val binding: DialogCdnDownloadBinding get() = bindingLazy

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        window?.run {
            decorView.setPadding(0, 0, 0, 0)
            val attr = attributes
            // The width comes from the dp_300 dimension resource and the height wraps the content.
            // The attributes are assigned back so the window applies them.
            attr.width = context.resources.getDimensionPixelSize(R.dimen.dp_300)
            attr.height = ViewGroup.LayoutParams.WRAP_CONTENT
            attributes = attr
        }
    }

    override fun initListener() {
        // The button text holds the link that is opened
        binding.btnCertificate.setOnClickListener {
            // Any failure to start an activity, such as no app being able to handle the Uri, is
            // only printed, and the dialog stays open.
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                // Uri.parse does not validate, so a label without a scheme still becomes a Uri,
                // and starting the activity may then fail into the catch.
                intent.data = Uri.parse(binding.btnCertificate.text.toString())
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        binding.btnPositive.setOnClickListener {
            dismiss()
        }
    }

    override fun initData() {

    }

}
