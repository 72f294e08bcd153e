package im.whale.alivia.mine.ui.activity

import android.os.Bundle

import com.tellalor.base.utils.ToastUtil

import im.whale.alivia.R
import im.whale.alivia.databinding.ActivityMineUpdateUserNameBinding
import im.whale.alivia.mine.viewmodel.MineViewModel
import im.whale.isd.common.DataCenter
import im.whale.isd.common.base.BaseVMActivity
import im.whale.isd.common.http.ResultState

/**
 * Edits the display name: the current name is shown for editing, and save sends the trimmed
 * name as the profile's new real_name. An empty name is refused before any request.
 */
class MineUpdateUserNameActivity : BaseVMActivity<MineViewModel, ActivityMineUpdateUserNameBinding>() {
    override fun init(savedInstanceState: Bundle?) {
        val name = DataCenter.getInstance().loginInfo?.user_info?.real_name.orEmpty()
        binding.etName.setText(name)
        binding.etName.setSelection(binding.etName.text.length)
        binding.ivBack.setOnClickListener { finish() }
        binding.tvSave.setOnClickListener {
            val newName = binding.etName.text.toString().trim()
            if (newName.isEmpty()) {
                ToastUtil.toastMsg(getString(R.string.login_account_name_empty))
                return@setOnClickListener
            }
            mViewModel.updateUserInfo(newName, "")
        }
    }

    override fun createObserver() {
        // MineEngine stores the new name in the login info before Success, so the Mine tab shows
        // it when it is visible again.
        mViewModel.updateUserInfoState.observe(this) {
            when (it) {
                is ResultState.Loading -> {
                    showLoadingDialog()
                }

                is ResultState.Success -> {
                    dismissLoadingDialog()
                    finish()
                }

                is ResultState.Error -> {
                    dismissLoadingDialog()
                    ToastUtil.toastMsg(it.error.errorMsg)
                }
            }
        }
    }
}
