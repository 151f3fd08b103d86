/*
 * Shows a fixed-width dialog that cannot be cancelled and records whether the user accepts the
 * user and privacy agreements. initView sizes the window and makes the two title substrings inside
 * the combined agreement text clickable, each opening its own document in WebActivity.
 * initListener stores the user's choice in SettingViewModel and then dismisses the dialog.
 * initData does nothing.
 */
package com.garrolin.router.view.dialog

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import com.garrolin.router.App
import com.garrolin.router.R
import com.garrolin.router.databinding.DialogUserAgreementBinding
import com.garrolin.router.view.BaseDialog
import com.garrolin.router.view.activity.WebActivity
import com.garrolin.router.viewmodel.IViewModelFactory
import com.garrolin.router.viewmodel.SettingViewModel
import com.garrolin.router.viewmodel.SettingViewModelFactory

class UserAgreementDialog(context: Context) : BaseDialog(context, R.style.DialogStyle) {

    override val binding: DialogUserAgreementBinding by lazy { DialogUserAgreementBinding.inflate(layoutInflater) }

    /**
     * The view model comes from the App-owned store, so the stored choice goes to the same
     * SettingViewModel instance that other screens get from that owner.
     */
    private val settingViewModel: SettingViewModel by lazy {
        ViewModelProvider(App.getInstance(),
            SettingViewModelFactory() as IViewModelFactory<SettingViewModel>)[SettingViewModel::class.java]
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        window?.run {
            // The padding is cleared so the visible dialog width is exactly the 330dp set below.
            decorView.setPadding(0, 0, 0, 0)
            attributes.run {
                width = context.resources.getDimensionPixelSize(R.dimen.dp_330)
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
            window?.attributes = attributes
        }
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // getText keeps any styling from the resource, and the builder copies that text so spans
        // can be attached to it.
        val contentStr = context.getText(R.string.user_and_privacy_agreement_link)
        val contentStrSpanned = SpannableStringBuilder(contentStr)
        run {
            val userAgreementStr = context.getString(R.string.user_agreement_title)
            // indexOf returns the first occurrence. The title must appear in contentStr, because
            // setSpan rejects a start index of -1.
            val userAgreementIndex = contentStr.indexOf(userAgreementStr)
            contentStrSpanned.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    context.startActivity(Intent(context, WebActivity::class.java).apply {
                        putExtra("web_title",
                            context.getString(R.string.user_agreement))
                        putExtra("web_url",
                            "https://pay.vendor.example/html/userduty.htm")
                    })
                }

                // Draws the link in the accent color and removes the default underline.
                override fun updateDrawState(paint: TextPaint) {
                    paint.color = context.getColor(R.color.color_0AD198)
                    paint.isUnderlineText = false
                }
            },
                userAgreementIndex,
                userAgreementIndex + userAgreementStr.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        run {
            val privacyAgreementStr = context.getString(R.string.privacy_agreement_title)
            // Same steps as for the user agreement. The span runs from the index to index plus
            // length, so a title at index 10 with length 4 covers characters 10 to 13.
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
            val privacyAgreementIndex = contentStr.indexOf(privacyAgreementStr)
            contentStrSpanned.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    context.startActivity(Intent(context, WebActivity::class.java).apply {
                        putExtra("web_title",
                            context.getString(R.string.privacy_agreement))
                        putExtra("web_url",
                            "http://router.vendor.example/j.php?a=9")
                    })
                }

                override fun updateDrawState(paint: TextPaint) {
                    paint.color = context.getColor(R.color.color_0AD198)
                    paint.isUnderlineText = false
                }
            },
                privacyAgreementIndex,
                privacyAgreementIndex + privacyAgreementStr.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Without LinkMovementMethod, the TextView would not pass touches to the ClickableSpans,
        // and the titles could not be clicked.
        binding.tvUserAgreementWhole.movementMethod = LinkMovementMethod.getInstance()
        binding.tvUserAgreementWhole.text = contentStrSpanned
    }

    override fun initData() {
    }

    override fun initListener() {
        binding.btnCancel.setOnClickListener {
            // Each button records a choice before dismissing, and cancel stores false. Because
            // back and outside taps are disabled, these two buttons are the only way to close the
            // dialog.
            settingViewModel.setAgreeUserAgreement(false)
            dismiss()
        }
        binding.btnSure.setOnClickListener {
            settingViewModel.setAgreeUserAgreement(true)
            dismiss()
        }
    }
}
