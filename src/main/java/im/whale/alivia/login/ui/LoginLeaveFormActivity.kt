/*
 * Collects an application form (name, company, mobile, position, email, industry) and submits it
 * through NewLoginViewModel.applyAI. On success it opens LoginQueueActivity and closes itself.
 * Text watchers on the name, company, mobile and email fields update their tip labels and then
 * re-evaluate the submit button. The industry is picked from a list dialog whose entries come from
 * getPosition, observed in createObserver. Both requests show the loading dialog while they run
 * and report errors as a toast.
 */
package im.whale.alivia.login.ui

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.core.view.isVisible
import com.tellalor.base.utils.ToastUtil
import im.whale.alivia.R
import im.whale.alivia.databinding.ActivityLoginLeaveFormBinding
import im.whale.alivia.login.entitys.req.ApplyAIRequest
import im.whale.alivia.login.ui.model.NewLoginViewModel
import im.whale.isd.common.base.BaseVMActivity
import im.whale.isd.common.http.ResultState
import im.whale.isd.common.utils.RegTool
import im.whale.isd.common.widget.dialog.CommonListDialog

class LoginLeaveFormActivity : BaseVMActivity<NewLoginViewModel, ActivityLoginLeaveFormBinding>() {

    private var listDialog: CommonListDialog? = null
    /**
     * Holds the list last given to the dialog, so the selection callback can map the chosen index
     * back to a string.
     */
    private var industryList: List<String> = arrayListOf()

    override fun init(bundle: Bundle?) {
        initUI()
        initListener()
    }

    private fun initUI() {
        binding.btCommit.setContent(getString(R.string.common_commit))
        // Starts disabled because the required fields are empty; checkButtonStatus takes over
        // after the first edit.
        binding.btCommit.isEnabled = false
        binding.btCommit.setState(1)
    }

    private fun initListener() {
        binding.ivBack.setOnClickListener {
            finish()
        }
        binding.llIndustry.setOnClickListener {
            // Only requests the industries; the dialog opens from the getPositionState observer
            // once that request succeeds.
            mViewModel.getPosition()
        }
        binding.etName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                checkButtonStatus()

            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        binding.etCompany.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                checkButtonStatus()

            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        binding.etMobile.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val editable = binding.etMobile.text
                // The mobile tip shows only while the field is empty; the number's format is not
                // checked here.
                if (editable.isNotEmpty()) {
                    binding.tvMobileTip.isVisible = false
                } else {
                    binding.tvMobileTip.isVisible = true
                }
                checkButtonStatus()

            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        binding.etEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The tip must be updated before checkButtonStatus runs, because that method reads
                // the tip's visibility as the email validity flag.
                if (RegTool.isEmail(binding.etEmail.text.toString())) {
                    binding.tvEmailTip.isVisible = false
                } else {
                    binding.tvEmailTip.isVisible = true
                }
                checkButtonStatus()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        binding.btCommit.setOnClickListener {
            val request = ApplyAIRequest()
            request.real_name = binding.etName.text.toString()
            request.company_name = binding.etCompany.text.toString()
            request.phone = binding.etMobile.text.toString()
            request.position = binding.etPosition.text.toString()
            request.email = binding.etEmail.text.toString()
            // Industry comes from the label set by the list dialog; position is sent as typed,
            // with no check.
            request.industry = binding.tvIndustry.text.toString()
            mViewModel.applyAI(request)
        }
    }

    // Button state 1 goes with a disabled button, state 2 with an enabled one.
    private fun checkButtonStatus() {
        // Name, company and mobile must be non-empty and the email tip hidden. For example, with
        // all three filled but the tip shown by the email watcher, the button stays disabled in
        // state 1. Position and industry never affect the result.
        val nameFilled = binding.etName.text.isNotEmpty()
        val companyFilled = binding.etCompany.text.isNotEmpty()
        val phoneFilled = binding.etMobile.text.isNotEmpty()
        if (nameFilled && companyFilled && phoneFilled) {
            if (binding.tvEmailTip.isVisible) {
                binding.btCommit.isEnabled = false
                binding.btCommit.setState(1)
            } else {
                binding.btCommit.isEnabled = true
                binding.btCommit.setState(2)
            }
        } else {
            binding.btCommit.isEnabled = false
            binding.btCommit.setState(1)
        }
    }

    override fun createObserver() {
        mViewModel.getPositionState.observe(this) {
            when (it) {
                is ResultState.Loading -> {
                    showLoadingDialog()
                }
                is ResultState.Success -> {
                    dismissLoadingDialog()
                    // A null payload or null industries opens the dialog with an empty list.
                    showListDialog(it.data?.industries ?: arrayListOf())
                }
                is ResultState.Error -> {
                    dismissLoadingDialog()
                    ToastUtil.toastMsg(it.error.errorMsg)
                }
            }
        }
        mViewModel.applyAIState.observe(this) {
            when (it) {
                is ResultState.Loading -> {
                    showLoadingDialog()
                }
                is ResultState.Success -> {
                    dismissLoadingDialog()
                    startActivity(Intent(this, LoginQueueActivity::class.java))
                    // Finishing after starting the queue screen removes the form from the back
                    // stack.
                    finish()
                }
                is ResultState.Error -> {
                    dismissLoadingDialog()
                    ToastUtil.toastMsg(it.error.errorMsg)
                }
            }
        }
    }

    private fun showListDialog(listData: List<String> = arrayListOf()) {
        // The dialog and its callback are built once and reused for every later list.
        if (null == listDialog) {
            listDialog = CommonListDialog().apply {
                setCallback(object : CommonListDialog.CallBack {
                    override fun callback(ret: Int) {
                        listDialog?.dismissAllowingStateLoss()
                        // ret indexes industryList, which was replaced just before the dialog was
                        // shown, so it matches the entries on screen. Picking an industry does not
                        // re-run checkButtonStatus.
                        this@LoginLeaveFormActivity.binding.tvIndustry.text = industryList[ret]
                    }

                    override fun onDismiss() {}

                })
            }
        }
        // indexOf gives -1 when the current label text is not among the new entries.
        val indexOf = listData.indexOf(binding.tvIndustry.text.toString())
        listDialog?.setIndex(indexOf)
        industryList = listData
        listDialog?.setData(listData.toTypedArray())
        listDialog?.show(supportFragmentManager, "CommonListDialog")
    }

}
