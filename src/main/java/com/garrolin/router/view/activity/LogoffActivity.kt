/*
 * Drives the account-deletion screen: the delete button is enabled only while the agreement box is
 * ticked, and a confirmation prompt then opens a deletion dialog chosen by the current user's
 * userType. Phone-based accounts get a dialog that can open a region picker through an
 * activity-result launcher, and the picked region is handed back to that same dialog instance.
 * Each deletion dialog closes this activity through its logoff callback. The launcher is lateinit
 * and assigned in initData, so initData must run, while the activity is still being created,
 * before any region tap.
 */
package com.garrolin.router.view.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import com.garrolin.router.App
import com.garrolin.router.R
import com.garrolin.router.databinding.ActivityLogoffBinding
import com.garrolin.router.view.BaseActivity
import com.garrolin.router.view.dialog.PromptDialog
import com.garrolin.router.view.dialog.UserLogoffAccountDialog
import com.garrolin.router.view.dialog.UserLogoffPhoneDialog
import com.garrolin.router.viewmodel.LoginViewModel
import com.garrolin.router.viewmodel.LoginViewModelFactory
import com.garrolin.router.viewmodel.UserViewModel
import com.garrolin.router.viewmodel.UserViewModelFactory

class LogoffActivity : BaseActivity() {

    private val viewBinding: ActivityLogoffBinding by lazy {
        ActivityLogoffBinding.inflate(layoutInflater)
    }
    /**
     * Scoped to the application object rather than this activity, so this instance outlives the
     * screen, unlike userViewModel below.
     */
    private val loginViewModel by lazy {
        ViewModelProvider(
            App.getInstance(),
            LoginViewModelFactory()
        ).get(LoginViewModel::class.java)
    }
    private val userViewModel by lazy {
        ViewModelProvider(
            this,
            UserViewModelFactory()
        ).get(UserViewModel::class.java)
    }

    private lateinit var regionActivityLauncher: ActivityResultLauncher<Intent>

    /**
     * Kept as fields so a region result can reach the dialog that is open, and so a second tap
     * does not stack a duplicate dialog over one still showing.
     */
    private var userLogoffAccountDialog: UserLogoffAccountDialog? = null
    private var userLogoffPhoneDialog: UserLogoffPhoneDialog? = null

    override val binding: ActivityLogoffBinding
        get() = viewBinding

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        viewBinding.apply {
            layToolbar.apply {
                toolbar.setNavigationIcon(R.mipmap.ic_arrow_back)
                toolbarTitle.text = getString(R.string.logoff_title)
            }
            setSupportActionBar(layToolbar.toolbar)
        }
    }

    override fun initData() {
        // registerForActivityResult must be called before the activity reaches STARTED, which is
        // why registration happens here and not inside the click handler.
        regionActivityLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                // Only RESULT_OK with a non-null Intent is forwarded; a cancelled picker leaves
                // the dialog unchanged. Absent extras arrive as null region or bitmap and are
                // passed on as they are.
                if (it.resultCode == Activity.RESULT_OK) run {
                    val data = it.data
                    if (data != null) {
                        val region = data.getStringExtra("REGION_CODE")
                        val bitmap = data.getParcelableExtra<Bitmap>("REGION_BITMAP")
                        // If no phone dialog has been created, the safe call drops the result.
                        userLogoffPhoneDialog?.setRegion(region, bitmap)
                    }
                }
            }
    }

    override fun initListener() {
        viewBinding.apply {
            layToolbar.toolbar.setNavigationOnClickListener { finish() }
            cbAgreement.setOnCheckedChangeListener { buttonView, isChecked ->
                btnLogoff.isEnabled = isChecked
            }
            btnLogoff.setOnClickListener { view ->
                PromptDialog(this@LogoffActivity)
                    .setTitle(getString(R.string.dialog_delete_title))
                    .setMessage(getString(R.string.dialog_delete_check_tips))
                    .setPositive(getString(R.string.dialog_delete_confirm)) {
                        // "zf" opens the account dialog, while "aliyun" and "sj" open the phone
                        // dialog. Any other type, or a null user, confirms the prompt without
                        // showing anything.
                        when (userViewModel.user?.userType) {
                            "zf" -> {
                                userLogoffAccountDialog.let {
                                    // A dismissed dialog is replaced by a fresh one, so its
                                    // earlier input is not kept; a dialog still showing is left as
                                    // it is.
                                    if (it == null || !it.isShowing) {
                                        userLogoffAccountDialog = UserLogoffAccountDialog(this@LogoffActivity).apply {
                                            onLogoffListener = { this@LogoffActivity.finish() }
                                        }
                                        userLogoffAccountDialog?.show()
                                    }
                                }
                            }
                            "aliyun", "sj" -> {
                                userLogoffPhoneDialog.let {
                                    if (it == null || !it.isShowing) {
                                        userLogoffPhoneDialog = UserLogoffPhoneDialog(this@LogoffActivity).apply {
                                            // The picker's answer returns through the callback
                                            // registered in initData, which calls setRegion on
                                            // this dialog.
                                            setOnRegionListener {
                                                regionActivityLauncher.launch(
                                                    Intent(this@LogoffActivity, RegionActivity::class.java)
                                                )
                                            }
                                            setOnLogoffListener { this@LogoffActivity.finish() }
                                        }
                                        userLogoffPhoneDialog?.show()
                                    }
                                }
                            }
                        }
                    }
                    .setNegative("再想想").show()
            }
        }
    }
}
