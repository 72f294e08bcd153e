/*
 * Drives the phone-number login screen, where the user enters a phone number and then either a
 * password or a request for an SMS code, after accepting the user agreement. onViewCreated fills
 * in the phone from SpUtils, builds the agreement text, routes every button to onClick, and starts
 * six lifecycle-bound collectors that keep the views in step with the activity-shared
 * LoginViewModel. A login click is gated by checkConfirmAgreement and validated by checkInputInfo.
 * It then either calls phonePswLogin or requests a code and opens VerificationCodeFragment. Other
 * screens are shown by reusing a fragment found by tag or by adding a new one to the back stack.
 */
package im.whale.alivia.login.ui

import android.os.Bundle
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.tellalor.base.utils.SpUtils
import dagger.hilt.android.AndroidEntryPoint
import im.whale.alivia.R
import im.whale.alivia.databinding.ItemLoginPhoneBinding
import im.whale.alivia.login.ui.mode.ApiVCType
import im.whale.alivia.login.ui.mode.InputType
import im.whale.alivia.login.ui.mode.LoginType
import im.whale.alivia.login.ui.mode.SMSType
import im.whale.alivia.login.ui.mode.VCType
import im.whale.alivia.login.ui.model.LoginViewModel
import im.whale.alivia.login.utils.buildSpannableString
import im.whale.alivia.login.utils.getIntPutTag
import im.whale.alivia.login.utils.pswMatches
import im.whale.alivia.login.utils.setErrorInputBackground
import im.whale.alivia.login.utils.setVisibility
import im.whale.alivia.login.utils.startSpringAnimation
import im.whale.isd.common.track.WhalePage
import im.whale.isd.common.utils.KeyboardUtils
import java.util.regex.Pattern
import kotlinx.coroutines.launch

/**
 * Hilt-injected fragment that is its own View.OnClickListener, so a single onClick branches on the
 * view id for all of its clickable views.
 */
@AndroidEntryPoint
@WhalePage(pageName = "user_phone_login")
class PhoneLoginFragment : Hilt_PhoneLoginFragment<ItemLoginPhoneBinding>(), View.OnClickListener {
    /**
     * Obtained with activityViewModels, so the same LoginViewModel instance, with its login type,
     * params and agreement flag, is shared with the other fragments of the hosting activity.
     */
    internal val viewModel: LoginViewModel by activityViewModels()
    override fun initData() {
    }

    override fun initView() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Copies focus into the phone row's selected state, so a selector drawable on that row can
        // react while the field is focused.
        binding.layoutPhone.etPhone.setOnFocusChangeListener { _, hasFocus ->
            binding.layoutPhone.root.isSelected = hasFocus
        }
        // Fills in the phone from the stored "name" entry and blanks the stored "password" entry
        // before any listener is attached.
        resetLoginInfo()
        // Builds the agreement line from four styled segments in order: the lead-in text, the user
        // agreement link, a separator and the privacy policy link. The link styles receive this
        // fragment.
        binding.cbLoginText.buildSpannableString {
            addText(
                getString(R.string.login_agree),
                method = GrayTextStyle
            )
            addText(
                getString(R.string.mine_about_user_agreement),
                method = UserAgreementLinkStyle(this@PhoneLoginFragment)
            )

            addText("、", method = SecondaryGrayTextStyle)
            addText(
                getString(R.string.mine_about_privacy_policy),
                false,
                method = PrivacyPolicyLinkStyle(this@PhoneLoginFragment)
            )
        }
        // All six views go to onClick below, which branches on the view id.
        binding.btnLogin.setOnClickListener(this)
        binding.tvFindPsw.setOnClickListener(this)
        binding.tvSms.setOnClickListener(this)
        binding.layoutPhone.tvCountryCode.setOnClickListener(this)
        binding.layoutPsw.ivSeePassword.setOnClickListener(this)
        binding.cbLogin.setOnClickListener(this)
        // Each collector runs in its own coroutine, so one that suspends while collecting does not
        // hold back the others. repeatOnLifecycle cancels it when the view drops below STARTED and
        // restarts it on the next start.
        this.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectBtnEnable()
            }
        }

        this.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectLoginType()
            }
        }
        this.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectProtocolAgree()
            }
        }
        this.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectProtocolNotAgree()
            }
        }
        this.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectResetErrorEvent()
            }
        }
        this.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectSelectCountryInfo()
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // Reads the checkbox state back from its tag. parseBoolean yields true only for "true",
        // ignoring case, so any other tag value counts as not agreed. This realigns the
        // activity-scoped flag with this checkbox each time the screen resumes.
        viewModel.isAgreeProtocol = (java.lang.Boolean.parseBoolean(binding.cbLogin.tag.toString()))
    }
    private fun resetLoginInfo() {
        // The same "name" key is written with the typed phone on each login attempt in onClick, so
        // the last number entered comes back here.
        binding.layoutPhone.etPhone.setText(SpUtils.getString("name"))
        SpUtils.saveString("password", "")
    }

    /**
     * Starts false to match the hidden password state. Only the eye icon in onClick toggles it.
     */
    private var isShowPsw = false
    /**
     * Swaps both the eye icon and the field's transformation method. It then puts the cursor at
     * the end of the typed text so it stays there after the display mode changes.
     */
    private fun changeSeePswType(isShow: Boolean) {
        // 默认隐藏密码(password)
        if (isShow) {
            binding.layoutPsw.ivSeePassword.setImageResource(R.drawable.ic_on)
            binding.layoutPsw.etPsw.apply {
                transformationMethod = HideReturnsTransformationMethod.getInstance()
                setSelection(text.length) // 光标最后
            }
        } else {
            binding.layoutPsw.ivSeePassword.setImageResource(R.drawable.ic_off)
            binding.layoutPsw.etPsw.apply {
                transformationMethod = PasswordTransformationMethod.getInstance()
                setSelection(text.length) // 光标最后
            }
        }
    }

    /**
     * Switches the form between password and SMS modes. tvSms is the toggle, so its label names
     * the other mode. Values other than PSW and SMS match no branch and leave the views as they
     * are.
     */
    internal fun changeLoginType(type: Int) {
        when (type) {
            // 密码登录
            LoginType.PSW -> {
                binding.run {
                    tvSms.setVisibility(true)
                    tvSms.text = getString(R.string.login_sms_login)
                    btnLogin.text = getString(R.string.login)
                    layoutPsw.root.setVisibility(true)
                    layoutPhone.root.setVisibility(true)
                    tvSms.setVisibility(true)
                    tvFindPsw.setVisibility(true)
                }
            }
            // 短信验证码登录
            LoginType.SMS -> {
                // SMS mode hides the password row and the recovery link, and the main button sends
                // a code instead of logging in.
                binding.run {
                    tvSms.setVisibility(true)
                    tvSms.text = getString(R.string.login_mobile_password_login)
                    btnLogin.text = getString(R.string.login_send_verification)
                    layoutPsw.root.setVisibility(false)
                    layoutPhone.root.setVisibility(true)
                    tvSms.setVisibility(true)
                    tvFindPsw.setVisibility(false)

                }
            }
        }
    }

    override fun onClick(v: View) {
        val id = v.id
        when (id) {
            // 登录
            binding.btnLogin.id -> {
                // Clears earlier error tips and hides the keyboard before the agreement check, so
                // a dialog or a new error appears on a clean form.
                resetErrorTips()
                KeyboardUtils.hideSoftInput(requireActivity())
                // The block runs at once if the agreement is accepted. Otherwise it is handed to
                // the confirmation dialog and runs only after acceptance.
                checkConfirmAgreement {
                    when (viewModel.loginTypeValue) {
                        LoginType.PSW -> {
                            val phone = binding.layoutPhone.etPhone.text.toString()
                            val pwd = binding.layoutPsw.etPsw.text.toString()
                            // The typed phone is saved before validation, so it is filled in next
                            // time even if this attempt fails checkInputInfo.
                            SpUtils.saveString("name", phone)
                            SpUtils.saveString("password", "")
                            // checkPsw is false here, so the password only has to be non-empty and
                            // pswMatches is not applied on login.
                            if (checkInputInfo(viewModel.mLoginParams.regex, phone, pwd, false)) {
                                // Disables the button and shows loading before the request, which
                                // keeps a second tap from sending another login.
                                viewModel.setButtonEnable(false)
                                viewModel.setLoadingEvent(true)
                                SpUtils.saveString("name", phone)
                                SpUtils.saveString("password", "")
                                viewModel.mLoginParams.phone = phone
                                viewModel.mLoginParams.type = ApiVCType.API_VC_LOGIN

                                resetErrorTips()
                                viewModel.phonePswLogin(viewModel.mLoginParams.ccc, phone, pwd)

                            }
                        }
                        LoginType.SMS -> {
                            val phone = binding.layoutPhone.etPhone.text.toString()
                            // A null password makes checkInputInfo skip every password check, so
                            // only the phone is validated against the regex.
                            if (checkInputInfo(viewModel.mLoginParams.regex, phone, null)) {
                                viewModel.mLoginParams.phone = phone
                                viewModel.mLoginParams.type = ApiVCType.API_VC_LOGIN
                                viewModel.smsType = SMSType.SMS_LOGIN
                                resetErrorTips()
                                // The code is requested before navigating, and the code page is
                                // opened with vc_type VC_PHONE.
                                viewModel.requestVCCode(true)
                                navToVerificationCodePage()
                            }
                        }
                    }
                }

            }
            // 切换国家
            binding.layoutPhone.tvCountryCode.id -> {
                // Does nothing if the fragment is not attached to an activity. A ChangeFragment
                // found by tag is shown again. Otherwise a new one is added to
                // fragment_container_view and pushed on the back stack under that tag.
                activity?.let {
                    val fragmentManager = it.supportFragmentManager
                    val tag = ChangeFragment.TAG
                    val args = Bundle().apply {
                        // Arguments are rebuilt on every click and assigned before commit, whether
                        // the fragment is new or reused.
                        putInt("ChangeFragment_KEY_CHANGE_TYPE", 1)
                    }
                    val existingFragment: Fragment? = fragmentManager.findFragmentByTag(tag)

                    val fragmentToShow: Fragment =
                        existingFragment ?: ChangeFragment()

                    val transaction = fragmentManager.beginTransaction()

                    if (existingFragment != null) {
                        transaction.show(fragmentToShow)
                    } else {
                        transaction.add(R.id.fragment_container_view, fragmentToShow, tag)
                        transaction.addToBackStack(tag)
                    }

                    fragmentToShow.arguments = args

                    transaction.setReorderingAllowed(true)

                    transaction.commit()
                }

            }
            // 忘记密码
            binding.tvFindPsw.id -> {
                // The recovery flow follows the current mode: PSW maps to phone recovery, EMAIL to
                // email recovery and any other type to INPUT_TYPE_UNKNOWN. changeLoginType hides
                // this link in SMS mode.
                viewModel.mLoginParams.inputType = when (viewModel.loginTypeValue) {
                    LoginType.PSW -> InputType.FIND_PHONE_PSW
                    LoginType.EMAIL -> InputType.FIND_EMAIL_PSW
                    else -> InputType.INPUT_TYPE_UNKNOWN
                }
                activity?.let {
                    val fragmentManager = it.supportFragmentManager
                    // The tag is derived from the input type, so each recovery flow finds and
                    // reuses its own InputFragment instance.
                    val inputTag = viewModel.mLoginParams.inputType.getIntPutTag()
                    val existingFragment: Fragment? = fragmentManager.findFragmentByTag(inputTag)

                    val inputFragment: Fragment =
                        existingFragment ?: InputFragment()

                    val transaction = fragmentManager.beginTransaction()

                    if (existingFragment != null) {
                        transaction.show(inputFragment)
                    } else {
                        transaction.add(R.id.fragment_container_view, inputFragment, inputTag)
                        transaction.addToBackStack(inputTag)
                    }
                    // Clears any arguments that a reused instance still carried.
                    inputFragment.arguments = null

                    transaction.setReorderingAllowed(true)

                    transaction.commit()
                }
            }
            // 短信登录
            binding.tvSms.id -> {
                // Toggles between modes: any type other than SMS, EMAIL included, switches to SMS,
                // and only SMS switches back to PSW.
                if (viewModel.loginTypeValue != LoginType.SMS) {
                    viewModel.setLoginType(LoginType.SMS)
                } else {
                    viewModel.setLoginType(LoginType.PSW)
                }
            }
            // 密码眼睛
            binding.layoutPsw.ivSeePassword.id -> {
                isShowPsw = !isShowPsw
                changeSeePswType(isShowPsw)
            }
            //勾选用户协议
            binding.cbLogin.id -> {
                // The checked state lives in the view's tag as the string "true" or "false". Each
                // click flips it, copies it into the view model and picks the matching icon.
                if (java.lang.Boolean.parseBoolean(binding.cbLogin.tag.toString())) {
                    binding.cbLogin.tag = "false"
                } else {
                    binding.cbLogin.tag = "true"
                }
                viewModel.isAgreeProtocol = (
                    java.lang.Boolean.parseBoolean(
                        binding.cbLogin.tag.toString()
                    )
                )
                if (java.lang.Boolean.parseBoolean(binding.cbLogin.tag.toString())) {
                    binding.cbLogin.setImageResource(R.drawable.ic_checked)
                } else {
                    binding.cbLogin.setImageResource(R.drawable.ic_uncheck)
                }
            }

        }
    }

    /**
     * Uses the same find-or-add pattern as the country picker, keyed by the fixed tag
     * VerificationCodeFragment.
     */
    private fun navToVerificationCodePage() {

        activity?.let {

            val fragmentManager = it.supportFragmentManager
            val tag = "VerificationCodeFragment"
            val args = Bundle().apply {
                putInt("vc_type", VCType.VC_PHONE)
            }
            val existingFragment: Fragment? = fragmentManager.findFragmentByTag(tag)

            val fragmentToShow: Fragment =
                existingFragment ?: VerificationCodeFragment()

            val transaction = fragmentManager.beginTransaction()

            if (existingFragment != null) {
                transaction.show(fragmentToShow)
            } else {
                transaction.add(R.id.fragment_container_view, fragmentToShow, tag)
                transaction.addToBackStack(tag)
            }

            fragmentToShow.arguments = args


            transaction.setReorderingAllowed(true)

            transaction.commit()
        }
    }

    /**
     * 验证输入数据
     */
    private fun checkInputInfo(
        regex: String,
        name: String?,
        password: String?,
        checkPsw: Boolean = true,
    ): Boolean {
        // TextUtils.isEmpty treats both null and "" as empty. Each failure marks the phone row
        // with the error background, shows the error text, plays the spring animation on both and
        // returns false at once, so at most one field is flagged per call.
        if (TextUtils.isEmpty(name)) {
            binding.layoutPhone.root.setErrorInputBackground(true)
            binding.layoutPhone.root.startSpringAnimation()
            binding.tvPhoneError.setVisibility(true)
            binding.tvPhoneError.startSpringAnimation()
            return false
        }
        // Pattern.matches requires the whole string to match the regex from mLoginParams, not just
        // a substring. With a regex such as \d{11}, "1381234567" (10 digits) fails and
        // "13812345678" passes.
        val match = Pattern.matches(regex, name)
        if (!match) {
            binding.layoutPhone.root.setErrorInputBackground(true)
            binding.layoutPhone.root.startSpringAnimation()
            binding.tvPhoneError.setVisibility(true)
            binding.tvPhoneError.startSpringAnimation()
            return false
        }

        // A null password skips both password checks, as in the SMS path. With checkPsw true the
        // password must satisfy pswMatches, and with false it only has to be non-empty. These
        // errors mark the password field itself but animate the whole password row.
        if (password != null) {
            if (checkPsw) {
                if (!password.pswMatches()) {
                    binding.layoutPsw.etPsw.setErrorInputBackground(true)
                    binding.layoutPsw.root.startSpringAnimation()
                    binding.tvPswError.setVisibility(true)
                    binding.tvPswError.startSpringAnimation()
                    return false
                }
            } else {
                if (TextUtils.isEmpty(password)) {
                    binding.layoutPsw.etPsw.setErrorInputBackground(true)
                    binding.layoutPsw.root.startSpringAnimation()
                    binding.tvPswError.setVisibility(true)
                    binding.tvPswError.startSpringAnimation()
                    return false
                }
            }
        }
        return true
    }

    /**
     * Empties both input fields and leaves the stored SpUtils entries untouched.
     */
    internal fun clearInput() {
        binding.layoutPhone.etPhone.setText("")
        binding.layoutPsw.etPsw.setText("")
    }

    /**
     * Undoes every error mark that checkInputInfo can set: both error texts and both error
     * backgrounds.
     */
    internal fun resetErrorTips() {
        binding.run {
            tvPhoneError.setVisibility(false)
            layoutPhone.root.setErrorInputBackground(false)
            tvPswError.setVisibility(false)
            layoutPsw.etPsw.setErrorInputBackground(false)
        }
    }

    /**
     * If the agreement is already accepted, the block runs synchronously. Otherwise a dialog
     * already registered under the tag AgreementConfirmDialog is reused, or a new one is created,
     * and it gets an AgreementAcceptCallback wrapping the block and this fragment. Nothing happens
     * when the fragment has no activity.
     */
    fun checkConfirmAgreement(block: () -> Unit) {
        if (viewModel.isProtocolAgree()) {
            block.invoke()
        } else {
            activity?.let {
                val existingDialog: Fragment? =
                    it.supportFragmentManager.findFragmentByTag("AgreementConfirmDialog")
                val agreementConfirmDialog =
                    existingDialog as? AgreementConfirmDialog ?: AgreementConfirmDialog()
                agreementConfirmDialog.setAcceptAgreementCallback(AgreementAcceptCallback(block, this@PhoneLoginFragment))
                val fragmentManager = it.supportFragmentManager
                agreementConfirmDialog.show(
                    fragmentManager, "AgreementConfirmDialog"
                )
            }
        }
    }
}
