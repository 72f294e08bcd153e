/*
 * Runs email sign-in in two modes, an emailed verification code (type 2) or a password (type 3),
 * using the activity-scoped LoginViewModel for state. onViewCreated restores saved input, builds
 * the agreement text, wires the clicks, and collects view-model flows while the view is STARTED;
 * those flows switch the mode, enable the login button, tick the agreement box and clear input.
 * The agreement box keeps its state as the string "true" or "false" in its tag, which is copied
 * into viewModel.isEmailAgreeProtocol on every tap and on resume. Every login tap goes through
 * checkConfirmAgreement first, then checks the input and either requests a code and shows
 * VerificationCodeFragment or calls emailPswLogin.
 */
package im.whale.alivia.login.ui

import android.os.Bundle
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.tellalor.base.utils.SpUtils
import dagger.hilt.android.AndroidEntryPoint
import im.whale.alivia.R
import im.whale.alivia.common.URLConst
import im.whale.alivia.login.ui.mode.ApiVCType
import im.whale.alivia.login.ui.mode.InputType
import im.whale.alivia.login.ui.mode.LoginData
import im.whale.alivia.login.ui.mode.VCType
import im.whale.alivia.login.ui.model.LoginViewModel
import im.whale.alivia.login.utils.buildSpannableString
import im.whale.alivia.login.utils.emailMatches
import im.whale.alivia.login.utils.getIntPutTag
import im.whale.alivia.login.utils.startSpringAnimation
import im.whale.alivia.login.utils.setErrorInputBackground
import im.whale.alivia.login.utils.setVisibility
import im.whale.alivia.databinding.ItemEmalLoginBinding
import im.whale.alivia.mine.ui.activity.BrowserActivity
import im.whale.isd.common.track.WhalePage
import im.whale.isd.common.utils.KeyboardUtils
import im.whale.isd.common.utils.LanguageUtils
import kotlin.reflect.full.createInstance
import kotlinx.coroutines.launch

@AndroidEntryPoint
@WhalePage(pageName = "user_mail_login")
class EmailLoginFragment : Hilt_EmailLoginFragment<ItemEmalLoginBinding>(), View.OnClickListener {

    /**
     * Whether the password shows as plain text; it starts false and only the eye icon flips it,
     * through changeSeePswType.
     */
    private var isShowPsw = false
    /**
     * Scoped to the host activity, so any fragment there that also uses activityViewModels gets
     * this same instance, with its mode, params and agreement flag.
     */
    private val viewModel: LoginViewModel by activityViewModels()
    override fun initView() {}

    override fun initData() {}


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fills both fields from SpUtils before any listener or collector is set up.
        resetLoginInfo()

        // Builds one spannable: grey lead-in, blue clickable user agreement, grey separator, blue
        // clickable privacy policy.
        binding.cbLoginText.buildSpannableString {
            addText(getString(R.string.login_agree)) {
                setForegroundColor(R.color.color_7f8798)
            }
            addText(getString(R.string.mine_about_user_agreement)) {
                setBackgroundColor(R.color.transparent)
                onClick(useUnderLine = false) {
                    // Only the three listed lang values get fixed pages; any other value, null
                    // included, falls back to the URLConst address.
                    val url = when (viewModel.mLoginParams.lang) {
                        "zh-CN" -> "https://agreement.provider.example/agi/zh-CN/user-terms-of-service.html"
                        "en-US" -> "https://agreement.provider.example/agi/en-US/user-terms-of-service.html"
                        "ja-JP" -> "https://agreement.provider.example/agi/ja-JP/user-terms-of-service.html"
                        else -> URLConst.getUserUrl()
                    }
                    // The URL is passed through getH5UrlLanguageSuffix before opening, so the
                    // activity's language can still change the final address.
                    BrowserActivity.openActivity(
                        activity,
                        LanguageUtils.getH5UrlLanguageSuffix(url, activity),
                        getString(R.string.mine_about_user_agreement)
                    )
                }
                setForegroundColor(R.color.blue)
            }
            addText("、") {
                setForegroundColor(R.color.color_7f8798)
            }
            addText(getString(R.string.mine_about_privacy_policy), false) {
                setBackgroundColor(R.color.transparent)
                onClick(useUnderLine = false) {
                    val url = when (viewModel.mLoginParams.lang) {
                        "zh-CN" -> "https://agreement.provider.example/agi/zh-CN/privacy-policy.html"
                        "en-US" -> "https://agreement.provider.example/agi/en-US/privacy-policy.html"
                        "ja-JP" -> "https://agreement.provider.example/agi/ja-JP/privacy-policy.html"
                        else -> URLConst.getPrivacyPolicyUrl()
                    }
                    BrowserActivity.openActivity(
                        activity,
                        LanguageUtils.getH5UrlLanguageSuffix(url, activity),
                        getString(R.string.mine_about_privacy_policy)
                    )
                }
                setForegroundColor(R.color.blue)
            }
        }

        binding.btnLogin.setOnClickListener(this)
        binding.tvSms.setOnClickListener(this)
        binding.tvFindPsw.setOnClickListener(this)
        binding.layoutPsw.ivSeePassword.setOnClickListener(this)
        binding.cbLogin.setOnClickListener(this)

        // Each collector runs only while the view lifecycle is at least STARTED and starts a fresh
        // collection each time it gets back there.
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.loginType.collect {
                    // Only LoginMode values reach changeLoginType; every other LoginData value is
                    // ignored here.
                    if (it is LoginData.LoginMode) {
                        val type = it.type
                        changeLoginType(type)
                    }
                }
            }
        }

        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Any emission, whatever its value, ticks the box by tag and image;
                // viewModel.isEmailAgreeProtocol is synced from that tag later, on resume or on
                // the next tap.
                viewModel.emailProtocolAgree.collect {
                    binding.cbLogin.tag = "true"
                    binding.cbLogin.setImageResource(R.drawable.ic_checked)
                }
            }
        }

        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Only BtnEnable values change the button; other LoginData values leave it as it
                // is.
                viewModel.btnEnable.collect {
                    if (it is LoginData.BtnEnable) {
                        binding.btnLogin.isEnabled = it.isEnable
                    }
                }
            }
        }

        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Clears both fields before hiding the error tips, so no red state stays on the
                // emptied inputs.
                viewModel.resetErrorEvent.collect {
                    clearInput()
                    resetErrorTips()
                }
            }
        }

        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.protocolNotAgree.collect {
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // A null tag becomes the string "null", and toBoolean() is true only for "true" in any
        // case, so an untagged box counts as not agreed.
        viewModel.isEmailAgreeProtocol = (binding.cbLogin.tag.toString().toBoolean())
    }

    /**
     * Reads the same keys that the password branch of onClick writes.
     */
    private fun resetLoginInfo() {
        binding.etEmail.setText(SpUtils.getString("email"))
        binding.layoutPsw.etPsw.setText(SpUtils.getString("email_password"))
    }

    /**
     * 变更密码显示状态
     */
    private fun changeSeePswType(isShow: Boolean) {
        if (isShow) {
            binding.run {
                layoutPsw.ivSeePassword.setImageResource(R.drawable.ic_on)
                layoutPsw.etPsw.run {
                    transformationMethod = HideReturnsTransformationMethod.getInstance()
                    // Moves the cursor to the end after the transformation swap, so typing goes on
                    // after the last character.
                    setSelection(text.length)
                }
            }
        } else {
            binding.run {
                layoutPsw.ivSeePassword.setImageResource(R.drawable.ic_off)
                layoutPsw.etPsw.run {
                    transformationMethod = PasswordTransformationMethod.getInstance()
                    setSelection(text.length)
                }
            }
        }
    }

    /**
     * 切换登录方式 (可通过 viewModel 改变login_type修改)
     */
    internal fun changeLoginType(type: Int) {
        // Only types 2 and 3 are handled; any other value leaves every view as it is. In each mode
        // tvSms is labelled as the way to the other mode.
        binding.run {
            when (type) {
                // email verification code
                2 -> {
                    tvSms.text = getString(R.string.login_mail_psw)
                    tvSms.setVisibility(true)

                    btnLogin.text = getString(R.string.login_send_verification)
                    // Code mode hides the whole password layout and the find-password link; the
                    // email group stays visible.
                    layoutPsw.root.setVisibility(false)
                    groupEmail.setVisibility(true)
                    tvFindPsw.setVisibility(false)
                }

                // email and password
                3 -> {
                    tvSms.text = getString(R.string.login_sms_login)
                    tvSms.setVisibility(true)

                    btnLogin.text = getString(R.string.login)
                    layoutPsw.root.setVisibility(true)
                    groupEmail.setVisibility(true)
                    tvFindPsw.setVisibility(true)
                }
            }
        }

    }

    /**
     * Dispatches on view id; each branch compares against the id of a bound view.
     */
    override fun onClick(v: View) {
        binding.run {
            when (v.id) {
                btnLogin.id -> {
                    // Clears old error tips and hides the keyboard before the agreement check, so
                    // they are cleared even when the dialog defers the action.
                    resetErrorTips()
                    KeyboardUtils.hideSoftInput(requireActivity())
                    checkConfirmAgreement {
                        // The mode is read when the block runs, so if the agreement dialog defers
                        // it, the mode at accept time decides the branch.
                        when (viewModel.loginTypeValue) {

                            2 -> {
                                val account = binding.etEmail.text.toString()
                                // A bad address shows the tip, shakes the tip and the field,
                                // reddens the field, and return@checkConfirmAgreement leaves only
                                // this lambda.
                                if (!account.emailMatches()) {
                                    tvEmailError.setVisibility(true)
                                    tvEmailError.startSpringAnimation()
                                    etEmail.startSpringAnimation()
                                    etEmail.setErrorInputBackground(true)
                                    return@checkConfirmAgreement
                                }
                                // Email and request type are set on mLoginParams before
                                // requestVCCode is called.
                                viewModel.mLoginParams.run {
                                    email = account
                                    type = ApiVCType.API_VC_LOGIN
                                }
                                viewModel.smsType = 1
                                viewModel.requestVCCode(isPhone = false)
                                // Show-or-add pattern: an existing fragment found by tag is only
                                // shown, while a new one is added to fragment_container_view and
                                // pushed to the back stack, so repeated taps never stack copies.
                                activity?.supportFragmentManager?.let { fragmentManager ->
                                    val parentType = VCType.VC_EMAIL
                                    val args = Bundle().apply {
                                        putInt("vc_type", parentType)
                                    }
                                    val targetTag = "VerificationCodeFragment"
                                    var fragment =
                                        fragmentManager.findFragmentByTag(targetTag)
                                    val isExist = if (fragment == null) {
                                        // createInstance needs a no-argument constructor and
                                        // throws if the class has none.
                                        fragment = VerificationCodeFragment::class.createInstance()
                                        false
                                    } else {
                                        true
                                    }
                                    fragmentManager.beginTransaction().apply {
                                        if (isExist) {
                                            show(fragment)
                                        } else {
                                            add(
                                                R.id.fragment_container_view,
                                                fragment,
                                                targetTag
                                            )
                                            addToBackStack(targetTag)
                                        }
                                        // Arguments carry vc_type = VC_EMAIL and are set on both
                                        // the new and the reused fragment before commit.
                                        fragment.arguments = args
                                        setReorderingAllowed(true)
                                        commit()
                                    }
                                }
                            }

                            // Password mode stores the email before validating it, so even an
                            // invalid address is saved; the password key is written as an empty
                            // string.
                            3 -> {
                                val email = binding.etEmail.text.toString()
                                val psw = binding.layoutPsw.etPsw.text.toString()
                                SpUtils.saveString("email", email)
                                SpUtils.saveString("email_password", "")
                                // Email is checked before the password, and each failure returns,
                                // so at most one error tip shows per tap.
                                if (!email.emailMatches()) {
                                    tvEmailError.setVisibility(true)
                                    tvEmailError.startSpringAnimation()
                                    etEmail.startSpringAnimation()
                                    etEmail.setErrorInputBackground(true)
                                    return@checkConfirmAgreement
                                }
                                if (TextUtils.isEmpty(psw)) {
                                    tvPswError.setVisibility(true)
                                    tvPswError.startSpringAnimation()
                                    layoutPsw.root.startSpringAnimation()
                                    layoutPsw.root.setErrorInputBackground(true)
                                    return@checkConfirmAgreement
                                }
                                // The button is turned off and loading is shown before the
                                // request, so a second tap can't submit again until btnEnable
                                // emits a new state.
                                viewModel.setButtonEnable(false)
                                viewModel.setLoadingEvent(true)
                                resetErrorTips()

                                // Only the request type is set here; the email and password go to
                                // emailPswLogin as arguments.
                                viewModel.mLoginParams.type = ApiVCType.API_VC_LOGIN

                                viewModel.emailPswLogin(email, psw)
                            }
                        }
                    }
                }

                tvSms.id -> {
                    viewModel.run {
                        // Any mode other than 3 switches to 3, and 3 switches to 2; the layout
                        // itself changes only when loginType emits a LoginMode.
                        if (loginTypeValue != 3) {
                            setLoginType(3)
                        } else {
                            setLoginType(2)
                        }
                    }
                }

                tvFindPsw.id -> {
                    // inputType must be set first because the back-stack tag on the next line
                    // comes from it.
                    viewModel.mLoginParams.inputType = InputType.FIND_EMAIL_PSW
                    activity?.supportFragmentManager?.let { fragmentManager ->
                        val targetTag = viewModel.mLoginParams.inputType.getIntPutTag()
                        var fragment = fragmentManager.findFragmentByTag(targetTag)
                        val isExist = if (fragment == null) {
                            fragment = InputFragment::class.createInstance()
                            false
                        } else {
                            true
                        }
                        fragmentManager.beginTransaction().apply {
                            if (isExist) {
                                show(fragment)
                            } else {
                                add(
                                    R.id.fragment_container_view,
                                    fragment,
                                    targetTag
                                )
                                addToBackStack(targetTag)
                            }
                            // Clears arguments so that a reused InputFragment is not left with old
                            // ones.
                            fragment.arguments = null
                            setReorderingAllowed(true)
                            commit()
                        }
                    }
                }

                layoutPsw.ivSeePassword.id -> {
                    // Flips the flag and then applies it, so the icon and the text mode always
                    // follow isShowPsw.
                    isShowPsw = !isShowPsw
                    changeSeePswType(isShowPsw)
                }

                cbLogin.id -> {
                    // A null or non-"true" tag counts as unchecked, so the first tap on an
                    // untagged box checks it.
                    if (binding.cbLogin.tag.toString().toBoolean()) {
                        binding.cbLogin.tag = "false"
                    } else {
                        binding.cbLogin.tag = "true"
                    }
                    // The view-model flag is updated from the new tag before the image is changed.
                    viewModel.isEmailAgreeProtocol = (binding.cbLogin.tag.toString().toBoolean())

                    if (binding.cbLogin.tag.toString().toBoolean()) {
                        binding.cbLogin.setImageResource(R.drawable.ic_checked)
                    } else {
                        binding.cbLogin.setImageResource(R.drawable.ic_uncheck)
                    }
                }
            }
        }
    }

    /**
     * Empties both fields; called when resetErrorEvent is collected.
     */
    internal fun clearInput() {
        binding.etEmail.setText("")
        binding.layoutPsw.etPsw.setText("")
    }

    /**
     * Hides both error tips and clears the red backgrounds; called before each login attempt,
     * after password-mode validation passes, and on resetErrorEvent.
     */
    internal fun resetErrorTips() {
        binding.run {
            tvEmailError.setVisibility(false)
            etEmail.setErrorInputBackground(false)
            tvPswError.setVisibility(false)
            layoutPsw.root.setErrorInputBackground(false)
        }
    }

    /**
     * Runs block at once when viewModel.isEmailProtocolAgree() is true; otherwise block runs only
     * if the user accepts the dialog. If the fragment has no activity, block is dropped.
     */
    fun checkConfirmAgreement(block: () -> Unit) {
        if (viewModel.isEmailProtocolAgree()) {
            block()
        } else {
            activity?.let {
                (it.supportFragmentManager.findFragmentByTag("AgreementConfirmDialog") as? AgreementConfirmDialog
                    ?: AgreementConfirmDialog()).apply {
                    // The callback is set again on each call, so a reused dialog runs the latest
                    // block.
                    setAcceptAgreementCallback(object : AgreementConfirmDialog.OnAcceptAgreementCallback {
                        override fun onAccept() {
                            // The pending action runs first, and only then is
                            // viewModel.emailProtocolAgree() called.
                            block()
                            viewModel.emailProtocolAgree()
                        }
                    })
                    // Shows the dialog, found by tag or newly made, under the same tag so the next
                    // call can find it again.
                    show(it.supportFragmentManager, "AgreementConfirmDialog")
                }
            }
        }
    }
}
