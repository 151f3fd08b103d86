/*
 * Enables the login button only while the user name is non-blank and the password is non-empty,
 * and rechecks this after every edit of either field. A tap sends the trimmed name, the password
 * as typed and the state of the host's agreement box. loginLiveData then shows loading, closes the
 * host on 1, or shows the error on -1.
 */
package com.garrolin.router.view.fragment

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModelProvider
import com.garrolin.router.R
import com.garrolin.router.databinding.FragmentLoginAccountBinding
import com.garrolin.router.ext.observe
import com.garrolin.router.view.BaseFragment
import com.garrolin.router.viewmodel.LoginViewModel
import com.garrolin.router.viewmodel.LoginViewModelFactory

/**
 * Account (user name and password) login screen, the second tab of LoginActivity. It logs in
 * through LoginViewModel.loginAccount and closes the host activity once that succeeds.
 */
class LoginAccountFragment : BaseFragment() {

    override val binding by lazy {
        FragmentLoginAccountBinding.inflate(layoutInflater)
    }
    /**
     * Scoped to this fragment, so loginLiveData reports only this screen's logins.
     */
    private val loginViewModel by lazy {
        ViewModelProvider(this, LoginViewModelFactory()).get(LoginViewModel::class.java)
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        // Sets the button state for the fields as first shown, before any edit fires.
        checkInput()
    }

    override fun initData() {
        observe(loginViewModel.loginLiveData) {
            when (it.state) {
                2 -> {
                    showLoading()
                    binding.tvFail.text = null
                }
                1 -> {
                    dismissLoading()
                    // Finishes the whole host activity, not just this tab.
                    requireActivity().finish()
                }
                -1 -> {
                    dismissLoading()
                    // Uses the server message when there is one, otherwise the generic login
                    // error.
                    binding.tvFail.text = it.error?.message ?: getString(R.string.error_login)
                }
            }
        }
    }

    override fun initListener() {
        binding.editUsername.doAfterTextChanged {
            checkInput()
        }
        binding.editPassword.doAfterTextChanged {
            checkInput()
        }
        binding.btnLogin.setOnClickListener {
            val username = binding.editUsername.text.toString().trim()
            // Not trimmed, so spaces in a password are kept, and checkInput lets a password made
            // only of spaces enable the button.
            val password = binding.editPassword.text.toString()
            // The agreement box belongs to the host activity, as for the phone login.
            loginViewModel.loginAccount(activity?.findViewById<CheckBox>(R.id.cb_agreement)?.isChecked, username, password)
        }
    }

    private fun checkInput() {
        binding.btnLogin.isEnabled =
            binding.editUsername.text.isNotBlank() && binding.editPassword.text.isNotEmpty()
    }
}
