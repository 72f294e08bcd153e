/*
 * Confirms and performs account logout. The confirm button shows a CommonDialog that is built once
 * and reused. The dialog's confirm action dismisses it and calls MineViewModel.accountLogout().
 * The observer on accountLogoutState then shows a loading dialog while loading. On success it
 * opens the login screen and finishes this activity, and on error it toasts the error message.
 */
package im.whale.alivia.mine.ui.activity

import android.os.Bundle

import androidx.core.content.ContextCompat

import com.tellalor.base.utils.ToastUtil

import im.whale.alivia.R
import im.whale.alivia.databinding.ActivityMineLogoutBinding
import im.whale.alivia.login.ui.NewLoginActivity
import im.whale.alivia.mine.viewmodel.MineViewModel
import im.whale.isd.common.base.BaseVMActivity
import im.whale.isd.common.http.ResultState
import im.whale.isd.common.widget.dialog.CommonDialog

class MineLogoutActivity : BaseVMActivity<MineViewModel, ActivityMineLogoutBinding>() {
    override fun init(savedInstanceState: Bundle?) {
        initUI()
        initListener()
    }

    override fun createObserver() {
        mViewModel.accountLogoutState.observe(this) {
            when (it) {
                is ResultState.Loading -> {
                    showLoadingDialog()
                }

                is ResultState.Success -> {
                    dismissLoadingDialog()
                    // Finishing after starting login removes this screen from the back stack.
                    NewLoginActivity.startLoginActivity(this)
                    finish()
                }

                is ResultState.Error -> {
                    dismissLoadingDialog()
                    ToastUtil.toastMsg(it.error.errorMsg)
                }
            }
        }
    }

    /**
     * Created on first use and reused, so later taps show the same instance under the tag
     * logout_dialog.
     */
    private var configDialog: CommonDialog? = null

    private fun showLogout() {
        if (configDialog == null) {
            configDialog = CommonDialog().apply {
                setTitle(this@MineLogoutActivity.getString(R.string.mine_logout_account), true)
                val cancelText = this@MineLogoutActivity.getString(R.string.common_cancel)
                setLeftText(cancelText, ContextCompat.getColor(this@MineLogoutActivity, R.color.black_a_65)) {
                    // Cancel only dismisses; no logout request is made.
                    dismissAllowingStateLoss()
                }

                val confirmText = this@MineLogoutActivity.getString(R.string.common_confirm)
                setRightText(confirmText, ContextCompat.getColor(this@MineLogoutActivity, R.color.blue)) {
                    dismissAllowingStateLoss()
                    // Dismisses first and then starts the logout, whose progress arrives through
                    // accountLogoutState.
                    mViewModel.accountLogout()
                }
                setContent(this@MineLogoutActivity.getString(R.string.mine_logout_account_confirm_tip), true)
            }
        }
        configDialog?.show(supportFragmentManager, "logout_dialog")
    }

    private fun initUI() {

    }

    private fun initListener() {
        binding.ivBack.setOnClickListener {
            finish()
        }

        binding.tvCancel.setOnClickListener() {
            finish()
        }

        binding.tvConfirm.setOnClickListener() {
            showLogout()
        }
    }
}
