/*
 * Hosts the login flow, with every step appearing as a fragment in one container and all steps
 * sharing the activity-scoped LoginViewModel and its mLoginParams. onCreate submits the MobSDK
 * policy grant, stores the current language in the login params and tells Flutter to clear group
 * info. init then shows the login page and starts collecting the view model's navigation, loading,
 * toast and re-login streams. Back presses are routed by the name of the top back-stack entry. A
 * company-creation result either exchanges the token or moves on to password setup.
 */
package im.whale.alivia.login.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.mob.MobSDK
import com.tellalor.base.utils.SpUtils
import dagger.hilt.android.AndroidEntryPoint
import im.whale.alivia.R
import im.whale.alivia.databinding.ActivityCompanyBinding
import im.whale.alivia.flutter.plugin.FlutterPluginHelper
import im.whale.alivia.login.ui.mode.ApiVCType
import im.whale.alivia.login.ui.mode.VCType
import im.whale.alivia.login.ui.model.LoginViewModel
import im.whale.alivia.login.utils.back
import im.whale.alivia.login.utils.removeFragment
import im.whale.isd.common.DataCenter
import im.whale.isd.common.i18n.MultiLanguages
import im.whale.isd.common.track.WhalePage
import kotlinx.coroutines.launch
import java.util.LinkedHashMap
import java.util.Locale

@AndroidEntryPoint
@WhalePage(pageName = "user_register")
class NewLoginActivity : Hilt_NewLoginActivity<ActivityCompanyBinding>() {

    companion object {
        @JvmStatic
        fun startLoginActivity(context: Context?) {
            // A null context makes this a no-op.
            context ?: return
            val intent = Intent(context, NewLoginActivity::class.java)
            // NEW_TASK is required when the context is not an activity, and CLEAR_TASK leaves this
            // screen as the only activity in its task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }

        const val TAG = "NewLoginActivity"

        /**
         * Matched in onActivityResult to handle the create-company result.
         */
        const val REQ_CODE_CREATE_COMPANY = 161
    }

    /**
     * Fragments in the module read the same instance, so mLoginParams fields such as lang, id,
     * inputType and type written here are seen by them.
     */
    internal val viewModel: LoginViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MobSDK.submitPolicyGrantResult(true, null)
        viewModel.mLoginParams.lang = getCurrentLanguage()
        FlutterPluginHelper.sendNotificationToFlutter("clearGroupInfo", LinkedHashMap<String, Any>())
    }

    override fun init(bundle: Bundle?) {
        val fgManager = supportFragmentManager
        val fgTag = LoginFragment.TAG
        // If a fragment with this tag already exists in the manager, it is shown instead of adding
        // a second copy.
        val fgNow = fgManager.findFragmentByTag(fgTag)
        val fg = fgNow ?: LoginFragment()

        val ft = fgManager.beginTransaction()
        if (fgNow != null) {
            ft.show(fg)
        } else {
            // This is the first back-stack entry, and the count == 1 check in onBackPressed relies
            // on it.
            ft.add(R.id.fragment_container_view, fg, fgTag)
                .addToBackStack(fgTag)
        }
        // The login page always starts without arguments.
        fg.arguments = null
        ft.setReorderingAllowed(true)
        ft.commit()

        // The navigation, loading, toast and re-login events of the login flows (CollectNavigation*, CollectCloseLoginEvent,
        // CollectNavToCreateOrJoinCompany, Observe*)
        val collectors: List<suspend NewLoginActivity.() -> Unit> = listOf(
            { collectNavigationToLoginAction() }, { collectNavigationToSetPsw() },
            { collectNavigationToCompanySelect() }, { collectCloseLoginEvent() },
            { collectNavToCreateOrJoinCompany() }, { observeBindPhone() }, { observeCompanyApplyStatus() },
            { observeLeaveForm() }, { observeLoading() }, { observeReLogin() }, { observeToast() }
        )
        // Each collector runs in its own coroutine, so one suspended stream doesn't block the
        // others. repeatOnLifecycle cancels collection below STARTED and restarts it on return, so
        // no event is handled while the activity is stopped.
        collectors.forEach { collector ->
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) { collector() }
            }
        }
    }

    /**
     * Uses the same find-or-add pattern as init, so repeated calls reuse one success page.
     */
    private fun showCreateUserAndCompanyResultPage() {
        val fm = supportFragmentManager
        val bundle = Bundle()
        val tag = "RegisterAndCreateCompanySuccessFragment"
        val fg = fm.findFragmentByTag(tag)
        val fg2 = fg ?: RegisterAndCreateCompanySuccessFragment()
        fm.beginTransaction().run {
            if (fg != null) {
                show(fg2)
            } else {
                add(R.id.fragment_container_view, fg2, tag)
                addToBackStack(tag)
            }
            // An empty Bundle replaces any previous arguments on every call.
            fg2.arguments = bundle
            setReorderingAllowed(true)
            commit()
        }
    }

    override fun onBackPressed() {
        val fragmentManager = supportFragmentManager
        val count = fragmentManager.backStackEntryCount
        // With only the login entry left, popping would leave an empty container, so the activity
        // closes instead.
        if (count == 1) {
            finish()
            return
        }
        val now = fragmentManager.getBackStackEntryAt(fragmentManager.backStackEntryCount - 1)

        // The entry name is the tag given to addToBackStack. For example, "InputFragment_10"
        // ignores back entirely.
        when (now.name) {
            "InputFragment_10" -> {
                // 无回退
            }
            "InputFragment_1",
            "InputFragment_2",
            "InputFragment_3",
            "InputFragment_4",
            BindPhoneFragment.TAG -> {
                // These pages pass the login tag to the back helper instead of popping a single
                // entry.
                back(LoginFragment.TAG)
            }
            "InputFragment_5", "InputFragment_6" -> {
                // For API_VC_LOGIN the whole activity is closed. Otherwise a fragment tagged
                // VerificationCodeFragment must exist, because !! throws if it is absent.
                if (viewModel.mLoginParams.type == ApiVCType.API_VC_LOGIN) {
                    finish()
                } else {
                    val f = fragmentManager.findFragmentByTag("VerificationCodeFragment")!!
                    fragmentManager.removeFragment(f)
                    // Two pops remove both the input entry and the verification entry. For
                    // example, [login, VerificationCodeFragment, InputFragment_5] becomes [login].
                    fragmentManager.popBackStack()
                    fragmentManager.popBackStack()
                }
            }
            else -> {
                // popBackStackImmediate returns false when nothing can be popped, and the activity
                // then finishes.
                val succ = fragmentManager.popBackStackImmediate()
                if (!succ) {
                    finish()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQ_CODE_CREATE_COMPANY ->
                if (resultCode == Activity.RESULT_OK) {
                    // With null data all three values are null, and null == false is false, so the
                    // else branch runs.
                    val needSetPassword = data?.getBooleanExtra("need_set_password", false)
                    val needSetRealName = data?.getBooleanExtra("need_set_real_name", false)
                    val onlyNeedSetPassword = data?.getBooleanExtra("only_need_set_passwd", false)
                    // The uid is stored before either path, so both branches see it.
                    viewModel.mLoginParams.id = DataCenter.getInstance().uid
                    // The token exchange happens only when all three extras are explicitly false.
                    if (needSetPassword == false && needSetRealName == false && onlyNeedSetPassword == false) {
                        viewModel.createTokenByAcToken(DataCenter.getInstance().token)
                    } else {
                        // inputType is set before navigating, so the password page reads 8.
                        viewModel.mLoginParams.inputType = 8
                        viewModel.navToSetPassword(onlyNeedSetPassword)
                    }
                }
        }
    }

    // 第三方登录
    fun wechatLogin() {
    }

    fun feishuLogin(appId: String) {

    }

    fun dingdingLogin(appKey: String?) {

    }

    fun workWechatLogin(appId: String?, corpId: String?) {

    }

    private fun getCurrentLanguage(): String {
        // A saved "lang" preference wins. If it is null or empty, the system language tag (e.g.
        // "en-US") is used, and "zh-CN" is used when no system language is available.
        var lang = SpUtils.getString("lang")
        if (lang.isNullOrEmpty()) {
            lang = MultiLanguages.getSystemLanguage()?.toLanguageTag() ?: "zh-CN"
        }
        return lang
    }

    /**
     * 显示绑定手机号后获取短信验证码页面
     */
    fun showBindPhoneSmsCodePage() {
        // The stack is returned to the login page first, so the verification page sits directly
        // above it.
        back(LoginFragment.TAG)
        val fm = supportFragmentManager
        val params = Bundle().apply {
            // The vc_type argument tells the verification page which flow it is serving. The
            // arguments are replaced on every call.
            putInt("vc_type", VCType.VC_WECHAT_BIND_PHONE)
        }
        val tag = "VerificationCodeFragment"
        val fg = fm.findFragmentByTag(tag)
        val fg2 = fg ?: VerificationCodeFragment()
        fm.beginTransaction().run {
            if (fg != null) {
                show(fg2)
            } else {
                add(R.id.fragment_container_view, fg2, tag)
                addToBackStack(tag)
            }
            fg2.arguments = params
            setReorderingAllowed(true)
            commit()
        }
    }
}
