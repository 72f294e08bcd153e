/*
 * Runs the sign-up screen, where a user registers with either a phone number or an email address,
 * and keeps its state in a LoginViewModel shared across the activity. The mode is read from the
 * fragment arguments, passed to the view model, and then shown again through the signUpType flow.
 * Five flows are collected only while the view is STARTED. On submit, the input is validated, then
 * the agreement gate runs, then the view model is asked to check whether the account exists. When
 * navToVerifySmsCode emits, the input is validated again, a code is requested and
 * VerificationCodeFragment is opened. The agreement checkbox keeps its state as a "true"/"false"
 * string tag, and that tag is copied into viewModel.isSignUpAgreeProtocol.
 */
package im.whale.alivia.login.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.transition.TransitionInflater
import dagger.hilt.android.AndroidEntryPoint
import im.whale.alivia.R
import im.whale.alivia.common.URLConst
import im.whale.alivia.databinding.FragmentSingUpBinding
import im.whale.alivia.login.ui.mode.ApiVCType
import im.whale.alivia.login.ui.mode.SignUpType
import im.whale.alivia.login.ui.model.LoginViewModel
import im.whale.alivia.login.ui.mode.LoginData
import im.whale.alivia.login.utils.back
import im.whale.alivia.login.utils.buildSpannableString
import im.whale.alivia.login.utils.emailMatches
import im.whale.alivia.login.utils.setErrorInputBackground
import im.whale.alivia.login.utils.setVisibility
import im.whale.alivia.login.utils.startSpringAnimation
import im.whale.alivia.mine.ui.activity.BrowserActivity
import im.whale.isd.common.track.WhalePage
import im.whale.isd.common.utils.KeyboardUtils
import im.whale.isd.common.utils.LanguageUtils
import java.util.regex.Pattern
import kotlinx.coroutines.launch

@AndroidEntryPoint
@WhalePage(pageName = "user_register")
class SingUpFragment : Hilt_SingUpFragment<FragmentSingUpBinding>(), View.OnClickListener {

    /**
     * activityViewModels scopes this instance to the host activity, so other fragments in that
     * activity that obtain LoginViewModel the same way share mLoginParams, the chosen country and
     * the agreement state with this screen.
     */
    private val viewModel: LoginViewModel by activityViewModels()

    // 1: sign up by phone, 2: sign up by email
    private var signUpType = SignUpType.SIGN_UP_PHONE

    /**
     * The transition is lazy because requireContext only works once the fragment is attached; it
     * is first read in onCreate, when a context exists.
     */
    private val fadeTransition by lazy {
        TransitionInflater.from(requireContext())
            .inflateTransition(R.transition.fade)
    }

    private val slideRightTransition by lazy {
        TransitionInflater.from(requireContext())
            .inflateTransition(R.transition.slide_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Transitions are assigned in onCreate, before the view exists, so the fragment manager
        // can use them when this fragment enters or leaves.
        enterTransition = slideRightTransition
        exitTransition = fadeTransition
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Copies the phone field's focus onto the container's selected state, so the whole phone
        // row reflects focus and not just the text field.
        binding.layoutPhone.etPhone.setOnFocusChangeListener { _, hasFocus ->
            binding.layoutPhone.root.isSelected = hasFocus
        }
        // Builds the agreement sentence from four spans: a grey lead-in, a clickable user
        // agreement link, a separator, and a clickable privacy policy link.
        binding.cbLoginText.buildSpannableString {
            addText(getString(R.string.login_agree)) {
                setForegroundColor(R.color.color_7f8798)
            }
            addText(getString(R.string.mine_about_user_agreement)) {
                setBackgroundColor(R.color.transparent)
                onClick(false) {
                    val lang = viewModel.mLoginParams.lang
                    // Only three exact language codes map to fixed pages; anything else, such as
                    // "fr-FR" or an empty string, falls back to URLConst.getUserUrl(). All results
                    // then pass through getH5UrlLanguageSuffix.
                    val userUrl = when (lang) {
                        "en-US" -> "https://agreement.app.example/agi/en-US/user-terms-of-service.html"
                        "ja-JP" -> "https://agreement.app.example/agi/ja-JP/user-terms-of-service.html"
                        "zh-CN" -> "https://agreement.app.example/agi/zh-CN/user-terms-of-service.html"
                        else -> URLConst.getUserUrl()
                    }
                    BrowserActivity.openActivity(
                        activity,
                        LanguageUtils.getH5UrlLanguageSuffix(userUrl, activity),
                        getString(R.string.mine_about_user_agreement)
                    )
                }
                setForegroundColor(R.color.blue)
            }

            addText("、") {
                setForegroundColor(R.color.black_191A1B)
            }
            addText(getString(R.string.mine_about_privacy_policy)) {
                setBackgroundColor(R.color.transparent)
                onClick(false) {
                    val lang = viewModel.mLoginParams.lang
                    // Uses the same three-language lookup as the user agreement span, with
                    // URLConst.getPrivacyPolicyUrl() as the fallback.
                    val userUrl = when (lang) {
                        "en-US" -> "https://agreement.app.example/agi/en-US/privacy-policy.html"
                        "ja-JP" -> "https://agreement.app.example/agi/ja-JP/privacy-policy.html"
                        "zh-CN" -> "https://agreement.app.example/agi/zh-CN/privacy-policy.html"
                        else -> URLConst.getPrivacyPolicyUrl()
                    }
                    BrowserActivity.openActivity(
                        activity,
                        LanguageUtils.getH5UrlLanguageSuffix(userUrl, activity),
                        getString(R.string.mine_about_privacy_policy)
                    )
                }
                setForegroundColor(R.color.blue)
            }
        }
        // If the fragment has no arguments, signUpType stays SIGN_UP_PHONE and setSignType is
        // never called. If arguments exist but lack the key, the value defaults to 1. A value that
        // matches neither SignUpType branch makes the submit button do nothing.
        arguments?.apply {
            signUpType = getInt("sing_up_type", 1)
            viewModel.setSignType(signUpType)
        }
        // repeatOnLifecycle on the view lifecycle starts collecting at STARTED, cancels at STOPPED
        // and collects again from the start when the view returns, so none of these collectors
        // touch the binding while the view is stopped.
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Only SignUpMode emissions change the layout. changeMode does not assign
                // signUpType, so submit validation still follows the value read from the
                // arguments.
                viewModel.signUpType.collect { loginData ->
                    when (loginData) {
                        is LoginData.SignUpMode -> changeMode(loginData.type)
                        else -> {}
                    }
                }
            }
        }

        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.btnEnable.collect { loginData ->
                    when (loginData) {
                        is LoginData.BtnEnable -> binding.btnLogin.isEnabled = loginData.isEnable
                        else -> {}
                    }
                }
            }
        }

        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Any emission ticks the box, whatever its payload. The tag is set to "true" so
                // that onResume and later toggles read the box as checked.
                viewModel.signUpProtocolAgree.collect {
                    binding.cbLogin.tag = "true"
                    binding.cbLogin.setImageResource(R.drawable.ic_checked)
                }
            }
        }

        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Besides showing the new country code, this stores ccc and regex into
                // mLoginParams. checkInfo later matches the typed phone number against that regex.
                viewModel.selectCountryInfo.collect { loginData ->
                    when (loginData) {
                        is LoginData.SelectCountryMode -> {
                            val data = loginData.data
                            binding.layoutPhone.tvCountryCode.text = data.ccc
                            viewModel.mLoginParams.apply {
                                ccc = loginData.data.ccc
                                regex = loginData.data.regex
                            }
                        }

                        else -> {}
                    }
                }
            }
        }

        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The fields are read again at emission time instead of reusing the values stored
                // at submit, so an edit made in between is validated before a code is requested.
                viewModel.navToVerifySmsCode.collect {
                    navToVerifySmsCodePage()
                }
            }
        }
        initViews()
    }

    override fun onResume() {
        super.onResume()
        // Syncs the view model flag from the checkbox tag each time the fragment resumes. A tag
        // that was never set becomes the string "null", which toBoolean reads as false.
        viewModel.isSignUpAgreeProtocol = (binding.cbLogin.tag.toString().toBoolean())
    }

    /**
     * Left empty. All view setup happens in onViewCreated through initViews.
     */
    override fun initView() {

    }

    override fun initData() {
    }

    private fun initViews() {
        with(binding) {
            btnLogin.setOnClickListener(this@SingUpFragment)
            tvLogin.setOnClickListener(this@SingUpFragment)
            ivBack.setOnClickListener(this@SingUpFragment)
            cbLogin.setOnClickListener(this@SingUpFragment)
            layoutPhone.tvCountryCode.setOnClickListener(this@SingUpFragment)
        }
    }

    /**
     * Type 1 shows the phone row and type 2 shows the email group; each also swaps the title and
     * hint and raises the keyboard on the visible field. Any other value leaves the screen as it
     * is.
     */
    private fun changeMode(type: Int) {
        when (type) {
            1 -> {
                with(binding) {
                    KeyboardUtils.showSoftInput(layoutPhone.etPhone)
                    tvTitle.text = getString(R.string.login_register_by_phone)
                    tvTips.text = getString(R.string.login_input_phone_sign_up)
                    groupEmail.setVisibility(false)
                    layoutPhone.root.setVisibility(true)
                }
            }

            2 -> {
                with(binding) {
                    KeyboardUtils.showSoftInput(etEmail)
                    tvTitle.text = getString(R.string.login_register_by_email)
                    tvTips.text = getString(R.string.login_input_email_sign_up)
                    groupEmail.setVisibility(true)
                    layoutPhone.root.setVisibility(false)
                }
            }

            else -> {}
        }
    }

    override fun onClick(v: View) {
        when {
            // The login link and the back arrow behave the same way: hide the keyboard, then leave
            // through activity.back().
            v.id == binding.tvLogin.id -> {
                KeyboardUtils.hideSoftInput(requireActivity())
                activity?.back()
            }

            v.id == binding.btnLogin.id -> {
                // Clears the phone and email error states first, so only the errors from this
                // attempt stay visible.
                resetErrorTip()
                KeyboardUtils.hideSoftInput(requireActivity())
                when (signUpType) {
                    SignUpType.SIGN_UP_PHONE -> {
                        val phone = binding.layoutPhone.etPhone.text.toString().trim()
                        // checkInfo shows the phone error UI itself when it fails. The phone is
                        // stored, and the agreement gate runs, only when the number is non-empty
                        // and matches the regex.
                        if (checkInfo(viewModel.mLoginParams.regex, phone)) {
                            viewModel.mLoginParams.phone = phone
                            checkConfirmAgreement {
                                viewModel.requestCheckPhoneExists()
                            }
                        }
                    }

                    SignUpType.SIGN_UP_EMAIL -> {
                        val email = binding.etEmail.text.toString().trim()
                        // Unlike the phone branch, the email branch shows its error animation,
                        // background and message inline here.
                        if (email.emailMatches()) {
                            viewModel.mLoginParams.email = email
                            checkConfirmAgreement {
                                viewModel.requestCheckMailExists()
                            }
                        } else {
                            binding.etEmail.startSpringAnimation()
                            binding.etEmail.setErrorInputBackground(true)
                            binding.tvEmailError.setVisibility(true)
                        }
                    }
                }
            }

            v.id == binding.ivBack.id -> {
                KeyboardUtils.hideSoftInput(requireActivity())
                activity?.back()
            }

            // Opens the country picker. An existing ChangeFragment found by tag is shown again;
            // otherwise a new one is added and pushed onto the back stack under that tag. Both
            // cases receive change type 1.
            v.id == binding.layoutPhone.tvCountryCode.id -> {
                activity?.apply {
                    val tag = ChangeFragment.TAG
                    val bundle = Bundle().apply {
                        putInt("ChangeFragment_KEY_CHANGE_TYPE", 1)
                    }
                    val fragment = supportFragmentManager.findFragmentByTag(tag) ?: ChangeFragment()
                    supportFragmentManager.beginTransaction().apply {
                        if (supportFragmentManager.findFragmentByTag(tag) != null) {
                            show(fragment)
                        } else {
                            add(R.id.fragment_container_view, fragment, tag)
                            addToBackStack(tag)
                        }
                        fragment.arguments = bundle
                        setReorderingAllowed(true)
                    }.commit()
                }
            }

            v.id == binding.cbLogin.id -> {
                // Flips the tag between "true" and "false". An unset tag reads as "null", which
                // counts as false, so the first tap checks the box. The view model flag and the
                // icon then follow the new tag.
                binding.cbLogin.tag = if (binding.cbLogin.tag.toString().toBoolean()) {
                    "false"
                } else {
                    "true"
                }
                viewModel.isSignUpAgreeProtocol = (binding.cbLogin.tag.toString().toBoolean())
                if (binding.cbLogin.tag.toString().toBoolean()) {
                    binding.cbLogin.setImageResource(R.drawable.ic_checked)
                } else {
                    binding.cbLogin.setImageResource(R.drawable.ic_uncheck)
                }
            }

            else -> {}
        }
    }

    /**
     * Each path stores the input, marks the request as API_VC_SIGN_UP and calls requestVCCode. The
     * phone path passes true with vc_type 3, and the email path passes false with vc_type 6.
     */
    private fun navToVerifySmsCodePage() {
        when (signUpType) {
            SignUpType.SIGN_UP_PHONE -> {
                val phone = binding.layoutPhone.etPhone.text.toString().trim()
                if (checkInfo(viewModel.mLoginParams.regex, phone)) {
                    viewModel.mLoginParams.phone = phone
                    // mLoginParams is filled before requestVCCode runs, because the call receives
                    // only the phone/email flag as an argument.
                    viewModel.mLoginParams.type = ApiVCType.API_VC_SIGN_UP
                    viewModel.requestVCCode(true)
                    activity?.apply {
                        val bundle = Bundle().apply {
                            putInt("vc_type", 3)
                        }
                        // Reuses a VerificationCodeFragment already registered under this tag and
                        // only shows it; otherwise a new one is added to the container and the
                        // back stack.
                        val fragment = supportFragmentManager.findFragmentByTag("VerificationCodeFragment") ?: VerificationCodeFragment()
                        supportFragmentManager.beginTransaction().apply {
                            if (supportFragmentManager.findFragmentByTag("VerificationCodeFragment") != null) {
                                show(fragment)
                            } else {
                                add(R.id.fragment_container_view, fragment, "VerificationCodeFragment")
                                addToBackStack("VerificationCodeFragment")
                            }
                            fragment.arguments = bundle
                            setReorderingAllowed(true)
                        }.commit()
                    }
                }
            }

            SignUpType.SIGN_UP_EMAIL -> {
                val email = binding.etEmail.text.toString().trim()
                if (email.emailMatches()) {
                    viewModel.mLoginParams.email = email
                    viewModel.mLoginParams.type = ApiVCType.API_VC_SIGN_UP
                    viewModel.requestVCCode(false)
                    activity?.apply {
                        val bundle = Bundle().apply {
                            putInt("vc_type", 6)
                        }
                        val fragment = supportFragmentManager.findFragmentByTag("VerificationCodeFragment") ?: VerificationCodeFragment()
                        supportFragmentManager.beginTransaction().apply {
                            if (supportFragmentManager.findFragmentByTag("VerificationCodeFragment") != null) {
                                show(fragment)
                            } else {
                                add(R.id.fragment_container_view, fragment, "VerificationCodeFragment")
                                addToBackStack("VerificationCodeFragment")
                            }
                            fragment.arguments = bundle
                            setReorderingAllowed(true)
                        }.commit()
                    }
                } else {
                    binding.etEmail.startSpringAnimation()
                    binding.etEmail.setErrorInputBackground(true)
                    binding.tvEmailError.setVisibility(true)
                }
            }
        }
    }

    /**
     * Both failure cases drive the phone row's error UI, so this check is meant only for phone
     * input. Pattern.matches needs the whole string to match: with regex "\\d{11}", the 10-digit
     * "1380013800" fails. A malformed regex throws PatternSyntaxException.
     */
    private fun checkInfo(regex: String, name: String): Boolean {
        return when {
            TextUtils.isEmpty(name) -> {
                binding.layoutPhone.root.startSpringAnimation()
                binding.layoutPhone.root.setErrorInputBackground(true)
                binding.tvPhoneError.setVisibility(true)
                false
            }

            !Pattern.matches(regex, name) -> {
                binding.layoutPhone.root.startSpringAnimation()
                binding.layoutPhone.root.setErrorInputBackground(true)
                binding.tvPhoneError.setVisibility(true)
                false
            }

            else -> true
        }
    }

    /**
     * Resets both inputs whatever the current mode, so switching modes cannot leave a stale error
     * showing.
     */
    private fun resetErrorTip() {
        with(binding) {
            tvPhoneError.setVisibility(false)
            tvEmailError.setVisibility(false)
            layoutPhone.root.setErrorInputBackground(false)
            etEmail.setErrorInputBackground(false)
        }
    }

    /**
     * If the protocol is already agreed, block runs at once. Otherwise the agreement dialog is
     * shown, reused by tag if one exists, and block runs only after onAccept. When activity is
     * null, block never runs.
     */
    fun checkConfirmAgreement(block: () -> Unit) {
        if (viewModel.isSignUpProtocolAgree()) {
            block()
        } else {
            activity?.apply {
                val tag = "AgreementConfirmDialog"
                val bottomDialogFragment: AgreementConfirmDialog =
                    supportFragmentManager.findFragmentByTag(tag) as? AgreementConfirmDialog ?: AgreementConfirmDialog()
                bottomDialogFragment.setAcceptAgreementCallback(object : AgreementConfirmDialog.OnAcceptAgreementCallback {
                    override fun onAccept() {
                        // block runs before signUpProtocolAgree is reported to the view model, so
                        // the existence check starts first and the checkbox state follows
                        // afterwards.
                        block()
                        viewModel.signUpProtocolAgree()
                    }
                })
                bottomDialogFragment.show(supportFragmentManager, tag)
            }
        }
    }

    companion object {
        /**
         * simpleName is non-null for this named class, so the !! cannot fail here.
         */
        val TAG = SingUpFragment::class.simpleName!!
    }
}
