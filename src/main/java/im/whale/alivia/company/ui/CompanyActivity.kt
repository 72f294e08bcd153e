/*
 * Hosts the company screens: it reads the launch extras into fields and the shared view model,
 * then shows either a CompanyFragment chosen by the enter type or a CompanyRequestFragment chosen
 * by a status. While the activity is at least STARTED it collects the view model's event flows to
 * show loading and toasts, return a result, go back to login or open the main screen. The scan
 * launcher is registered in init and sends the scan result through navigateByStatus, the same path
 * the applying entry and status events use. Both fragment paths reuse a fragment already found by
 * its tag and only back-stack one they add.
 */
package im.whale.alivia.company.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import dagger.hilt.android.AndroidEntryPoint

import im.whale.alivia.R
import im.whale.alivia.company.bean.rsp.JoinCompanyWithCodeResp
import im.whale.alivia.company.mode.CompanyViewModel
import im.whale.alivia.databinding.ActivityCompanyBaseBinding
import im.whale.alivia.login.data.NewLoginRequest
import im.whale.alivia.login.engine.LoginEngine
import im.whale.alivia.login.ui.NewLoginActivity
import im.whale.alivia.main.MainActivity
import im.whale.isd.common.DataCenter
import im.whale.isd.common.track.WhalePage
import im.whale.isd.company.utils.companyTag
import im.whale.isd.company.utils.shareViewModels

import com.tellalor.base.utils.ToastUtil

import kotlinx.coroutines.launch

@AndroidEntryPoint
@WhalePage(pageName = "user_login_success")
class CompanyActivity : Hilt_CompanyActivity<NoViewModel, ActivityCompanyBaseBinding>() {
    /**
     * Shared by key "COMPANY_STORE"; init writes the register phone, code and CCC into it before
     * any collector starts.
     */
    internal val viewModel: CompanyViewModel by shareViewModels("COMPANY_STORE")

    /**
     * Stays -1 unless the launch intent carries BUNDLE_APPLY_COMPANY_STATUS, because init reads it
     * with -1 as the default.
     */
    private var applyCompanyStatus: Int = -1
    private var applyCompanyId: String? = null
    private var applyCompanyName: String? = null
    /**
     * Read again by the navigateAfterUserCreated and navigateToLoginEvent collectors, so it picks
     * their branch long after init.
     */
    internal var enterType: String? = null
    private var registerPhone: String? = null
    private var registerSmsCode: String? = null
    private var registerCCC: String? = null

    /**
     * The COMPANY_ values are enter types stored under BUNDLE_TAG; the BUNDLE_ keys name both
     * intent extras and fragment argument entries.
     */
    companion object {
        const val COMPANY_FROM_LOGIN = "COMPANY_FROM_LOGIN"
        const val COMPANY_FROM_SELF_CENTER = "COMPANY_FROM_SELF_CENTER"
        const val COMPANY_FROM_REGISTER = "COMPANY_FROM_REGISTER"
        const val COMPANY_APPLYING = "COMPANY_APPLYING"
        const val COMPANY_FROM_FRAGMENT = "COMPANY_FROM_FRAGMENT"
        const val COMPANY_FROM_JOIN_FAILED = "COMPANY_FROM_JOIN_FAILED"

        const val BUNDLE_TAG = "company_type"

        const val BUNDLE_REGISTER_PHONE = "register_phone"
        const val BUNDLE_REGISTER_SMS_CODE = "register_sms_code"
        const val BUNDLE_REGISTER_CCC = "register_ccc"
        const val BUNDLE_APPLY_COMPANY_STATUS = "apply_status"
        const val BUNDLE_APPLY_COMPANY_NAME = "apply_company_name"
        const val BUNDLE_APPLY_COMPANY_ID = "apply_company_id"

        /**
         * Passes only the enter type, so init finds the register and apply fields null and the
         * apply status -1.
         */
        @JvmStatic
        fun openCompanyActivity(
            context: Context,
            fragmentState: String,
        ) {
            val intent = Intent(context, CompanyActivity::class.java)
            intent.putExtra(BUNDLE_TAG, fragmentState)
            context.startActivity(intent)
        }

        /**
         * Forces COMPANY_APPLYING, which sends init straight to navigateByStatus(0, status,
         * companyName); no company id is passed.
         */
        @JvmStatic
        fun openApplyCompany(
            context: Activity,
            status: Int,
            companyName: String
        ) {
            val intent = Intent(context, CompanyActivity::class.java)
            intent.putExtra(BUNDLE_TAG, COMPANY_APPLYING)
            intent.putExtra(BUNDLE_APPLY_COMPANY_NAME, companyName)
            intent.putExtra(BUNDLE_APPLY_COMPANY_STATUS, status)
            context.startActivity(intent)
        }

        @JvmStatic
        fun openCompanyActivity(
            context: Activity,
            fragmentState: String,
            registerPhone: String,
            registerSmsCode: String,
            registerCCC: String,
            applyCompanyName: String,
            applyCompanyId: String,
            requestCode: Int = 0
        ) {
            val intent = Intent(context, CompanyActivity::class.java)
            intent.putExtra(BUNDLE_TAG, fragmentState)
            intent.putExtra(BUNDLE_REGISTER_PHONE, registerPhone)
            intent.putExtra(BUNDLE_REGISTER_SMS_CODE, registerSmsCode)
            intent.putExtra(BUNDLE_REGISTER_CCC, registerCCC)
            intent.putExtra(BUNDLE_APPLY_COMPANY_NAME, applyCompanyName)
            intent.putExtra(BUNDLE_APPLY_COMPANY_ID, applyCompanyId)
            // Only a positive code starts for a result; with the default 0 the caller never
            // receives the RESULT_OK data set when a user is created.
            if (requestCode > 0) {
                context.startActivityForResult(intent, requestCode)
            } else {
                context.startActivity(intent)
            }

        }
    }

    override fun init(savedInstanceState: Bundle?) {
        // Every field comes from the intent, so a recreated activity reads the same values again.
        enterType = intent.getStringExtra(BUNDLE_TAG)
        registerPhone = intent.getStringExtra(BUNDLE_REGISTER_PHONE)
        registerSmsCode = intent.getStringExtra(BUNDLE_REGISTER_SMS_CODE)
        registerCCC = intent.getStringExtra(BUNDLE_REGISTER_CCC)
        applyCompanyStatus = intent.getIntExtra(BUNDLE_APPLY_COMPANY_STATUS, -1)
        applyCompanyName = intent.getStringExtra(BUNDLE_APPLY_COMPANY_NAME)
        applyCompanyId = intent.getStringExtra(BUNDLE_APPLY_COMPANY_ID)

        // orEmpty hands the view model "" rather than null when an extra is missing.
        viewModel.registerPhone = registerPhone.orEmpty()
        viewModel.registerCode = registerSmsCode.orEmpty()
        viewModel.registerCCC = registerCCC.orEmpty()
        // The applying entry skips both the CompanyFragment and getBusinessInfo.
        if (enterType == COMPANY_APPLYING) {
            // 审核中
            navigateByStatus(0, applyCompanyStatus, applyCompanyName.orEmpty())
        } else {
            // A null enter type adds no fragment but still reaches getBusinessInfo below.
            enterType?.let {
                // 1: opened from login or register, 2: opened from the self center
                val tag = when (it) {
                    // Login and register share 1, self center gets 2, and any other type, such as
                    // COMPANY_FROM_FRAGMENT or COMPANY_FROM_JOIN_FAILED, gets -1 before companyTag
                    // turns the number into a tag.
                    COMPANY_FROM_LOGIN, COMPANY_FROM_REGISTER -> {
                        1
                    }
                    COMPANY_FROM_SELF_CENTER -> {
                        2
                    }
                    else -> -1
                }.companyTag
                val by = supportFragmentManager.beginTransaction()
                // The bundle carries no CCC; fragments can read it from viewModel.registerCCC set
                // above.
                val bundle = Bundle().apply {
                    putString(BUNDLE_TAG, enterType)
                    putString(BUNDLE_REGISTER_PHONE, registerPhone)
                    putString(BUNDLE_REGISTER_SMS_CODE, registerSmsCode)
                    putString(BUNDLE_APPLY_COMPANY_NAME, applyCompanyName)
                    putString(BUNDLE_APPLY_COMPANY_ID, applyCompanyId)
                }

                // An existing fragment with this tag is shown rather than added twice, so only the
                // first add creates a back stack entry.
                val fragment = supportFragmentManager.findFragmentByTag(tag) ?: CompanyFragment()
                if (supportFragmentManager.findFragmentByTag(tag) != null) {
                    by.show(fragment)
                } else {
                    by.add(R.id.fragment_container_view, fragment, tag)
                    by.addToBackStack(tag)
                }
                fragment.arguments = bundle
                by.setReorderingAllowed(true)
                by.commit()
            }
            // Runs for every entry except COMPANY_APPLYING.
            viewModel.getBusinessInfo()
        }

        // repeatOnLifecycle cancels this collection when the activity stops and starts it again on
        // each start, so the loading dialog is only touched while visible.
        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.showLoadingEvent.collect {
                    if (it.isLoading) {
                        showLoadingDialog(it.content)
                    } else {
                        dismissLoadingDialog()
                    }
                }
            }
        }

        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.showToastEvent.collect {
                    ToastUtil.toastMsg(it)
                }
            }
        }

        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.navigateAfterUserCreated.collect {
                    // Opened from login, which has closed itself: no caller takes the result, so the
                    // token exchange happens here and its 16072 reaches closeLoginEvent (main screen).
                    if (enterType == COMPANY_FROM_LOGIN) {
                        LoginEngine.getInstance().createTokenByAcToken(NewLoginRequest.CreateTokenByAcTokenReq(it.token))
                        return@collect
                    }
                    // Any other entry returns the three flags to the caller, which only gets them
                    // when it used openCompanyActivity with a positive requestCode.
                    val data = Intent().apply {
                        putExtra("need_set_password", it.needSetPassword)
                        putExtra("need_set_real_name", it.needSetRealName)
                        putExtra("only_need_set_passwd", it.onlyNeedSetPassword)
                    }
                    setResult(RESULT_OK, data)
                    finish()
                }
            }
        }

        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // COMPANY_FROM_FRAGMENT and a null enter type match no branch, so the event is
                // ignored for them.
                viewModel.navigateToLoginEvent.collect {
                    when (enterType) {
                        COMPANY_APPLYING -> finish()
                        COMPANY_FROM_LOGIN ->
                            // CompanyFragment 状态
                            supportFragmentManager.popBackStack(
                                1.companyTag,
                                0
                            )
                        COMPANY_FROM_JOIN_FAILED -> finish()
                        COMPANY_FROM_SELF_CENTER -> finish()
                        // Register entries clear the login state before opening the login screen,
                        // then close this activity.
                        COMPANY_FROM_REGISTER -> {
                            DataCenter.getInstance().quitLogin()
                            NewLoginActivity.startLoginActivity(this@CompanyActivity)
                            finish()
                        }
                    }
                }
            }
        }

        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Opens the main screen and closes this one, whatever the enter type.
                viewModel.closeLoginEvent.collect {
                    MainActivity.openMainActivity(this@CompanyActivity)
                    finish()
                }
            }
        }

        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.navigateByStatusEvent.collect {
                    // Only statuses 4 and 5 open the request fragment, with applyStatus 0; the
                    // comparison rules out null before the !!. Any other status, null included,
                    // shows a code error instead.
                    if (it.status == 4 || it.status == 5){
                        navigateByStatus(it.status!!,0,it.companyName)
                    } else{
                        viewModel.showCodeError(null)
                    }
                }
            }
        }

        // Registered inside init, before the activity is started, which registerForActivityResult
        // requires.
        scanLauncher = registerForActivityResult(
            object : ActivityResultContract<Unit, JoinCompanyWithCodeResp>() {
                override fun createIntent(context: Context, input: Unit) =
                    Intent(context, ScanCompanyActivity::class.java)

                // A result counts only with RESULT_OK and a non-null intent; a missing "status"
                // extra still gives -1. Example: a cancelled scan returns the default
                // JoinCompanyWithCodeResp().
                override fun parseResult(resultCode: Int, intent: Intent?): JoinCompanyWithCodeResp {
                    val status = intent?.getIntExtra("status", -1)
                    val companyName = intent?.getStringExtra("company_name") ?: ""
                    return if (resultCode == RESULT_OK && status != null) {
                        JoinCompanyWithCodeResp(
                            companyName,
                            status = status
                        )
                    } else {
                        JoinCompanyWithCodeResp()
                    }
                }
            }
        ) {
            // A status of -1 from the scan is dropped by navigateByStatus.
            navigateByStatus(it.status, companyName = it.company_name)
        }
    }

    /**
     * Assigned in init; launching it before init has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var scanLauncher: ActivityResultLauncher<Unit>


    /**
     * -1 means nothing to show. Example: openApplyCompany with status 2 arrives as status 0 and
     * applyStatus 2, so the fragment arguments hold status 0 and apply_status 2.
     */
    internal fun navigateByStatus(
        status: Int,
        applyStatus: Int = 0,
        companyName: String?
    ) {

        if (status != -1) {
            val tag = CompanyRequestFragment.TAG
            val bundle = Bundle().apply {
                putInt("status", status)
                putInt("apply_status", applyStatus)
                putString("company_name", companyName)
            }

            // Same show-or-add pattern as init, keyed on CompanyRequestFragment.TAG, so repeated
            // calls replace the arguments instead of stacking new fragments.
            val fragment = supportFragmentManager.findFragmentByTag(tag) ?: CompanyRequestFragment()
            val by = supportFragmentManager.beginTransaction()
            if (supportFragmentManager.findFragmentByTag(tag) != null) {
                by.show(fragment)
            } else {
                by.add(R.id.fragment_container_view, fragment, tag)
                by.addToBackStack(tag)
            }
            fragment.arguments = bundle
            by.setReorderingAllowed(true)
            by.commit()
        }
    }

    override fun onBackPressed() {
        // With a single entry the default would pop the only fragment and leave the container
        // empty, so the activity closes instead.
        if (supportFragmentManager.backStackEntryCount == 1) {
            finish()
        } else {
            super.onBackPressed()
        }
    }
}
