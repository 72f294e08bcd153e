/*
 * Hosts a login screen with phone and email login pages in a pager linked to tabs, and reports the
 * chosen login mode to a LoginViewModel shared with the host activity. Clicks on the language
 * label, the sign-up link and the environment button either open overlay fragments in
 * R.id.fragment_container_view of the activity or cycle a setting. Overlays are looked up by tag
 * and reused rather than created twice. The language label reflects the SpUtils keys "lang" and
 * "lang_name"; a selection emitted by the view model writes both keys and restarts the app from
 * SplashActivity. Helper dialogs explain how to enable third-party login sources and gate actions
 * behind the privacy agreement.
 */
package im.whale.alivia.login.ui

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.transition.Transition
import androidx.transition.TransitionInflater

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.tellalor.base.utils.SpUtils

import dagger.hilt.android.AndroidEntryPoint

import im.whale.alivia.R
import im.whale.alivia.common.URLConst
import im.whale.alivia.databinding.FragmentLoginBinding
import im.whale.alivia.login.ui.adapter.LoginAdapter
import im.whale.alivia.login.ui.mode.InputType
import im.whale.alivia.login.ui.mode.LoginData
import im.whale.alivia.login.ui.mode.SMSType
import im.whale.alivia.login.ui.mode.SignUpType
import im.whale.alivia.login.ui.model.LoginViewModel
import im.whale.alivia.login.utils.buildSpannableString
import im.whale.alivia.login.utils.setVisibility
import im.whale.alivia.login.widget.SignUpSelectDialog
import im.whale.alivia.mine.ui.activity.BrowserActivity
import im.whale.alivia.splash.ui.activity.SplashActivity
import im.whale.alivia.thirdparty.ThirdPartyLoginManager
import im.whale.isd.branch.BranchManager
import im.whale.isd.common.DataCenter
import im.whale.isd.common.config.WIConfigCenter
import im.whale.isd.common.i18n.MultiLanguages
import im.whale.isd.common.widget.dialog.CommonDialog

import kotlin.reflect.full.createInstance

import kotlinx.coroutines.launch

@AndroidEntryPoint
class LoginFragment : Hilt_LoginFragment<FragmentLoginBinding, ViewModel>(),
    View.OnClickListener {
    /**
     * Created on the first sign-up click and then kept, so its item callback is installed once and
     * later clicks only show the same instance again.
     */
    private var signUpSelectDialog: SignUpSelectDialog? = null

    /**
     * Read from the config center on first access only. It maps source keys such as "feishu",
     * "dingding" and "qiwei" to help URLs, and may be null.
     */
    private val helpDocConfig by lazy {
        WIConfigCenter.getMap("enterprise_login_helper")
    }

    companion object {
        val TAG: String = LoginFragment::class.simpleName!!
        const val KEY_ZH_CN = "zh-CN"
        const val KEY_EN_US = "en-US"
        const val KEY_JA_JP = "ja-JP"

        const val TAG_COMMON_LIST = "TAG_COMMON_LIST"
    }

    // 与宿主Activity共享同一个ViewModel
    internal val viewModel: LoginViewModel by activityViewModels()

    /**
     * Lazy because requireContext() needs the fragment to be attached; the first read happens in
     * onCreate, after attachment.
     */
    private val fadeTransition: Transition by lazy {
        TransitionInflater.from(requireContext()).inflateTransition(R.transition.fade)
    }
    private val slideRightTransition: Transition by lazy {
        TransitionInflater.from(requireContext()).inflateTransition(R.transition.slide_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned in onCreate so the transitions are in place before the fragment manager runs
        // the add or show animation.
        enterTransition = slideRightTransition
        exitTransition = fadeTransition
    }

    override fun initData() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btSwitchEnr.setVisibility(false)

        binding.tvSignUp.setOnClickListener(this)
        binding.btnWechat.setOnClickListener(this)
        binding.btnFeishu.setOnClickListener(this)
        binding.btnDingding.setOnClickListener(this)
        binding.btnWorkWechat.setOnClickListener(this)

        // 把上次登录成功的三方登录高亮，其余置灰
        when(ThirdPartyLoginManager.getSuccessLoginType()) {
            ThirdPartyLoginManager.Type.FeiShu -> {
                binding.btnFeishu.alpha = 1f
                binding.btnDingding.alpha = 0.4f
                binding.btnWorkWechat.alpha = 0.4f
            }
            ThirdPartyLoginManager.Type.WorkWechat -> {
                binding.btnFeishu.alpha = 0.4f
                binding.btnDingding.alpha = 0.4f
                binding.btnWorkWechat.alpha = 1f
            }
            ThirdPartyLoginManager.Type.DingDing -> {
                binding.btnFeishu.alpha = 0.4f
                binding.btnDingding.alpha = 1f
                binding.btnWorkWechat.alpha = 0.4f
            }
            else -> {}
        }
        initViews()
    }

    private fun initViews() {
        if (BranchManager.isPrivate()) {//私有化不展示切换语言
            binding.tvLanguage.visibility = View.GONE
        }

        binding.tvLanguage.setOnClickListener(this)
        binding.btSwitchEnr.setOnClickListener(this)

        // Create ViewPager2 with LoginAdapter
        val list = listOf<Fragment>(
            PhoneLoginFragment(),
            EmailLoginFragment()
        )
        val btvAdapter = LoginAdapter(requireActivity(), list)
        binding.vpLogin.adapter = btvAdapter
        // Tab titles are chosen by position, so a page added to the list needs a matching branch
        // here or its tab stays without text.
        TabLayoutMediator(binding.tlType, binding.vpLogin) { tab, position ->
            when (position) {
                0 -> tab.text = getString(R.string.login_phone_number)
                1 -> tab.text = getString(R.string.login_email)
            }
        }.attach()

        binding.tlType.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                changeLoginType(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }

        })

        // Called directly instead of being left to the listener. Tab 0 starts out selected, and
        // select() on an already selected tab fires onTabReselected, which does nothing. The match
        // is a substring test against "zh-CN", so "zh-CN" or "zh" picks tab 0 (phone) while
        // "en-US" picks tab 1 (email).
        changeLoginType(if (KEY_ZH_CN.contains(getCurrentLanguage())) 0 else 1)
        binding.tlType.getTabAt(if (KEY_ZH_CN.contains(getCurrentLanguage())) 0 else 1)?.select()

        val langName = SpUtils.getString("lang_name")
        // A missing or empty saved name falls back to the display name of the system language.
        if (langName.isNullOrEmpty()) {
            binding.tvLanguage.text = MultiLanguages.getSystemLanguageName(activity)
        } else {
            binding.tvLanguage.text = langName
        }

        val lang = SpUtils.getString("lang")
        // Only a non-empty saved language overrides the lang already held in the login params.
        if (lang != null && !TextUtils.isEmpty(lang)) {
            viewModel.mLoginParams.lang = lang
        }

        // Launched in the fragment's scope but collected only while the view is at least STARTED.
        // A new view restarts collection, so binding is touched only while a view exists.
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.selectLangInfo.collect { loginData ->
                    if (loginData is LoginData.SelectLangMode) {
                        binding.tvLanguage.text = loginData.data.lang_name
                        // Both keys are saved before the restart, so on relaunch initViews shows
                        // lang_name and getCurrentLanguage reads lang.
                        SpUtils.saveString("lang_name", loginData.data.lang_name)
                        SpUtils.saveString("lang", loginData.data.lang)
                        MultiLanguages.setAppLanguagesAndRestartApp(MultiLanguages.getLocaleByLang(loginData.data.lang), activity, SplashActivity::class.java)
                    }
                }
            }
        }

    }

    // 1: 手机号登录，3: 邮箱登录
    private fun changeLoginType(position: Int) {
        // Tab 0 maps to type 1 and every other position maps to type 3.
        viewModel.setLoginType(if (position == 0) 1 else 3)
    }

    override fun onClick(v: View) {
        when (v.id) {
            binding.tvLanguage.id -> {
                // ChangeFragment receives change type 2 through its arguments. If one is already
                // attached under ChangeFragment.TAG it is only shown again; otherwise it is added
                // to the container and pushed on the back stack so Back removes it.
                activity?.supportFragmentManager?.apply {
                    val fragmentTag = ChangeFragment.TAG
                    val data = Bundle()
                    data.putInt("ChangeFragment_KEY_CHANGE_TYPE", 2)
                    val existing = findFragmentByTag(fragmentTag)
                    val fragment = existing
                        ?: ChangeFragment::class.createInstance()
                    beginTransaction()
                        .apply {
                            if (existing != null) {
                                show(fragment)
                            } else {
                                add(R.id.fragment_container_view, fragment, fragmentTag)
                                addToBackStack(fragmentTag)
                            }
                            fragment.arguments = data
                        }
                        .setReorderingAllowed(true)
                        .commit()
                }
            }
            binding.tvSignUp.id -> {//注册账号
                if (signUpSelectDialog == null) {
                    signUpSelectDialog = SignUpSelectDialog()
                    signUpSelectDialog?.onItemClickCallback = {
                        when (it) {
                            0 -> {
                                viewModel.mLoginParams.signUpType = SignUpType.SIGN_UP_PHONE
                                viewModel.mLoginParams.inputType = InputType.PHONE_SING_UP_SET_PSW
                            }
                            1 -> {
                                viewModel.mLoginParams.signUpType = SignUpType.SIGN_UP_EMAIL
                                viewModel.mLoginParams.inputType = InputType.EMAIL_SING_UP_SET_PSW
                            }
                        }
                        viewModel.smsType = SMSType.SMS_REGISTER
                        activity?.supportFragmentManager?.apply {
                            val fragmentTag = SingUpFragment.TAG
                            val data = Bundle()
                            data.putInt("sing_up_type", viewModel.mLoginParams.signUpType)
                            val existing = findFragmentByTag(fragmentTag)
                            val fragment = existing
                                ?: SingUpFragment::class.createInstance()
                            beginTransaction()
                                .apply {
                                    if (existing != null) {
                                        show(fragment)
                                    } else {
                                        add(R.id.fragment_container_view, fragment, fragmentTag)
                                        addToBackStack(fragmentTag)
                                    }
                                    fragment.arguments = data
                                }
                                .setReorderingAllowed(true)
                                .commit()
                        }
                    }
                }

                signUpSelectDialog?.show(requireActivity().supportFragmentManager, SignUpSelectDialog.TAG)
            }

            // 三方登录按钮点击不做处理
            binding.btnFeishu.id, binding.btnDingding.id, binding.btnWechat.id, binding.btnWorkWechat.id -> {
            }
            // Cycles the environment on each click: DEV to PROD, PROD to STAGE, STAGE to TEST,
            // TEST to DEV. The label is upper-cased before matching, so a label in another case
            // still matches. A label outside these four leaves the environment unchanged.
            binding.btSwitchEnr.id -> {
                when (binding.btSwitchEnr.text.toString().uppercase()) {
                    "当前环境:DEV" -> {
                        DataCenter.getInstance().setEnvValue("prod")
                        binding.btSwitchEnr.text = "当前环境:PROD"
                    }
                    "当前环境:STAGE" -> {
                        DataCenter.getInstance().setEnvValue("test")
                        binding.btSwitchEnr.text = "当前环境:TEST"
                    }
                    "当前环境:TEST" -> {
                        DataCenter.getInstance().setEnvValue("dev")
                        binding.btSwitchEnr.text = "当前环境:DEV"
                    }
                    "当前环境:PROD" -> {
                        DataCenter.getInstance().setEnvValue("stage")
                        binding.btSwitchEnr.text = "当前环境:STAGE"
                    }
                }
                // Runs after every click, matched or not, so the base URL is re-derived from
                // whatever environment DataCenter now holds.
                URLConst.debugSwitchBaseUrl()
            }
        }
    }

    /**
     * Same opening sequence as the sign-up dialog's callback, but with phone sign-up fixed and no
     * selection dialog shown first.
     */
    private fun navToSignUpPage() {
        viewModel.mLoginParams.signUpType = SignUpType.SIGN_UP_PHONE
        viewModel.mLoginParams.inputType = InputType.PHONE_SING_UP_SET_PSW

        viewModel.smsType = SMSType.SMS_REGISTER
        activity?.supportFragmentManager?.apply {
            val fragmentTag = SingUpFragment.TAG
            val data = Bundle()
            data.putInt("sing_up_type", viewModel.mLoginParams.signUpType)
            val existing = findFragmentByTag(fragmentTag)
            val fragment = existing
                ?: SingUpFragment::class.createInstance()
            beginTransaction()
                .apply {
                    if (existing != null) {
                        show(fragment)
                    } else {
                        add(R.id.fragment_container_view, fragment, fragmentTag)
                        addToBackStack(fragmentTag)
                    }
                    fragment.arguments = data
                }
                .setReorderingAllowed(true)
                .commit()
        }
    }
    /**
     * 获取当前语言
     * 优先读取sp中保存的语言，否则使用系统语言
     */
    private fun getCurrentLanguage(): String {
        // Fallback chain: a non-empty saved "lang", then the system tag, then "zh-CN". The result
        // is therefore never null.
        return SpUtils.getString("lang")
            ?.takeIf { it.isNotEmpty() } ?: (MultiLanguages.getSystemLanguageTagFormat() ?: KEY_ZH_CN)
    }
    // 飞书未开通登录来源提示
    private fun showFeishuNotApply() {
        // A missing or non-string config entry, or a string that URLConst.isHttpUrl rejects, falls
        // back to a fixed help address.
        val url = helpDocConfig?.get("feishu") as? String
        val title = getString(R.string.have_not_opened_lark_login)
        val ref = getString(R.string.login_help_doc_lark)
        showNotApplyDialog(title, ref, url.takeIf { it != null && URLConst.isHttpUrl(it) } ?: "https://help.example/feishu", "NotApplyDialogFeishu")
    }
    // 钉钉未开通登录来源提示
    private fun showDingDingNotApply() {
        // Same lookup as the Feishu case, keyed by "dingding".
        val url = helpDocConfig?.get("dingding") as? String
        val title = getString(R.string.have_not_opened_dingtalk_login)
        val ref = getString(R.string.login_help_doc_dingtalk)
        showNotApplyDialog(title, ref, url.takeIf { it != null && URLConst.isHttpUrl(it) } ?: "https://help.example/dingding", "NotApplyDialogDingDing")
    }
    // 企业微信未开通登录来源提示
    private fun showWorkWechatNotApply() {
        // Same lookup keyed by "qiwei", for the work WeChat source.
        val url = helpDocConfig?.get("qiwei") as? String
        val title = getString(R.string.have_not_opened_wxwork_login)
        val ref = getString(R.string.login_help_doc_wxwork)
        showNotApplyDialog(title, ref, url.takeIf { it != null && URLConst.isHttpUrl(it) } ?: "https://help.example/qiwei", "NotApplyDialogWorkWechat")
    }

    private fun showNotApplyDialog(title: String, content: String, url: String, tag: String?) {
        activity?.supportFragmentManager?.apply {
            // Reuses a dialog already registered under the tag, so a repeated call updates the
            // title and content instead of stacking a second dialog. Title, content and button are
            // reset on every call, before the isAdded check.
            val dialog = findFragmentByTag(tag) as? CommonDialog ?: CommonDialog()
            dialog.setTitle(title, true, true)
            val view = TextView(activity).also {
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                it.layoutParams = FrameLayout.LayoutParams(-1, -2)
                it.buildSpannableString {
                    addText(getString(R.string.contact_manager_to_open_login)) {
                        setForegroundColor(R.color.color_7f8798)
                    }
                    // The help text is the clickable span. It opens the URL in BrowserActivity
                    // with that text as the title, then dismisses the dialog while tolerating
                    // state loss.
                    addText(content) {
                        setBackgroundColor(R.color.transparent)
                        onClick(false) {
                            BrowserActivity.openActivity(activity, url, content)
                            dialog.dismissAllowingStateLoss()
                        }
                        setForegroundColor(R.color.blue)
                    }
                }
            }
            dialog.setContent(view)
            dialog.setSingleButton(getString(R.string.login_know), Color.parseColor("#006BD6")) {
                dialog.dismissAllowingStateLoss()
            }
            // Shown only when not yet added; a dialog that is already visible just picks up the
            // new content. A null tag is looked up as null but shown under "notApplyDialog".
            if (!dialog.isAdded) {
                dialog.show(this, tag ?: "notApplyDialog")
            }
        }
    }

    /**
     * 以回调的方式处理隐私政策同意
     */
    fun checkConfirmAgreement(block: () -> Unit) {
        // Runs the action immediately once agreement has been recorded; otherwise it defers the
        // action to the dialog's accept callback.
        if (viewModel.isProtocolAgree()) {
            block()
        } else {
            activity?.apply {
                // The dialog is reused by tag and its callback is replaced with the newest block,
                // so only the latest pending action runs on accept.
                val dialog = supportFragmentManager.findFragmentByTag("AgreementConfirmDialog") as? AgreementConfirmDialog
                    ?: AgreementConfirmDialog()
                dialog.setAcceptAgreementCallback(object : AgreementConfirmDialog.OnAcceptAgreementCallback {
                    override fun onAccept() {
                        // block runs before the agreement is stored, so a block that reads
                        // isProtocolAgree still sees false.
                        block()
                        viewModel.protocolAgree()
                    }
                })
                dialog.show(supportFragmentManager, "AgreementConfirmDialog")
            }
        }
    }

    override fun initView() {
    }
}
