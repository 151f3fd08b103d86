/*
 * Shows a non-cancellable dialog that asks for a password and submits an account logoff request
 * through a user view model scoped to the dialog. The logoff live data then drives the UI: a
 * pending state shows a loading dialog, a failure shows the error text, and success logs out
 * through the login view model held by the app instance.
 */
package com.garrolin.router.view.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.garrolin.router.App
import com.garrolin.router.R
import com.garrolin.router.databinding.DialogUserLogoffAcountBinding
import com.garrolin.router.ext.observe
import com.garrolin.router.view.BaseDialog
import com.garrolin.router.viewmodel.LoginViewModel
import com.garrolin.router.viewmodel.LoginViewModelFactory
import com.garrolin.router.viewmodel.UserViewModel
import com.garrolin.router.viewmodel.UserViewModelFactory

class UserLogoffAccountDialog(context: Context) : BaseDialog(context, R.style.DialogStyle) {

    override val binding: DialogUserLogoffAcountBinding by lazy {
        DialogUserLogoffAcountBinding.inflate(layoutInflater)
    }

    var onLogoffListener: (() -> Unit)? = null

    private val loginViewModel: LoginViewModel by lazy {
        // Owned by App.instance, so this logout reaches state shared beyond this dialog.
        ViewModelProvider(App.instance as ViewModelStoreOwner, LoginViewModelFactory() as ViewModelProvider.Factory).get(LoginViewModel::class.java)
    }

    private val userViewModel: UserViewModel by lazy {
        // Owned by this dialog, unlike loginViewModel.
        ViewModelProvider(this, UserViewModelFactory() as ViewModelProvider.Factory).get(UserViewModel::class.java)
    }

    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(context) }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        this.window?.apply {
            decorView.setPadding(0, 0, 0, 0)
            val attr = attributes
            attr.width = context.resources.getDimensionPixelSize(R.dimen.dp_300)
            attr.height = ViewGroup.LayoutParams.WRAP_CONTENT
            attributes = attr
        }
        // Back and outside taps are both disabled, so only the two buttons close the dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    override fun initData() {
        observe(userViewModel.userLogoffLiveData) {
            // 2: in progress, -1: failed, 1: succeeded
            when (it.state) {
                2 -> {
                    // Clears the previous attempt's error while the new request runs.
                    binding.tvFail.text = null
                    loadingDialog.setCancel(false).setTouchOutside(false).show()
                }
                -1 -> {
                    binding.tvFail.text = it.error?.message ?: "注销失败"
                    loadingDialog.dismiss()
                }
                // Logs out before closing, and invokes the listener last, after both dialogs are
                // dismissed.
                1 -> {
                    loginViewModel.logout()
                    loadingDialog.dismiss()
                    dismiss()
                    onLogoffListener?.invoke()
                }
            }
        }
    }

    override fun initListener() {
        binding.btnNegative.setOnClickListener {
            dismiss()
        }
        binding.btnPositive.setOnClickListener {
            // The trimmed text is sent even when empty; no check runs here.
            userViewModel.logoffUser("passwd", binding.editPassword.text.toString().trim())
        }
    }

}
