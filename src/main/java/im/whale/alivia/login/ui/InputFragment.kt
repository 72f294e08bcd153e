/*
 * Runs one reusable login input screen. Its layout and its submit logic both depend on the integer
 * mode stored in the activity-scoped LoginViewModel's mLoginParams.inputType. Once the view
 * exists, three view-model flows are collected: the input mode, which changeInputType turns into
 * texts, visibilities and keyboard focus; the button enable state; and the chosen country, whose
 * code and regex are copied into mLoginParams for phone checks. A submit click clears old errors
 * and validates the visible fields for the current mode. It then either calls a view-model action
 * or requests a code and opens VerificationCodeFragment, with failures shown through the error
 * helpers that resetError undoes.
 */
package im.whale.alivia.login.ui

import android.os.Bundle
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.transition.Transition
import androidx.transition.TransitionInflater
import dagger.hilt.android.AndroidEntryPoint
import im.whale.alivia.R
import im.whale.alivia.databinding.FragmentLoginInputBinding
import im.whale.alivia.login.ui.mode.ApiVCType
import im.whale.alivia.login.ui.mode.InputType
import im.whale.alivia.login.ui.mode.LoginData
import im.whale.alivia.login.ui.mode.VCType
import im.whale.alivia.login.ui.model.LoginViewModel
import im.whale.alivia.login.utils.phoneMatches
import im.whale.alivia.login.utils.emailMatches
import im.whale.alivia.login.utils.nameMatches
import im.whale.alivia.login.utils.pswMatches
import im.whale.alivia.login.utils.setErrorInputBackground
import im.whale.alivia.login.utils.setVisibility
import im.whale.alivia.login.utils.startSpringAnimation
import im.whale.isd.common.track.WhalePage
import im.whale.isd.common.track.page.PageRenderTrack
import im.whale.isd.common.utils.KeyboardUtils
import kotlinx.coroutines.launch
import kotlin.reflect.full.createInstance

/**
 * Hilt injection entry point, tagged for page tracking. It also handles its own clicks, so
 * initViews registers this fragment as the listener for every clickable view it wires.
 */
@AndroidEntryPoint
@WhalePage(pageName = "user_forget_password")
class InputFragment : Hilt_InputFragment<FragmentLoginInputBinding>(), View.OnClickListener {

    /**
     * Cached render tracker; getRenderTrack fills it on first call and returns the same instance
     * afterwards.
     */
    var newRenterTrack: PageRenderTrack.FragmentRenderTracker? = null

    /**
     * Fragment tags for each mode; the numeric suffixes line up with the int cases handled in
     * changeInputType.
     */
    companion object {
        const val TAG_FIND_PHONE_PSW = "InputFragment_1"
        const val TAG_FIND_EMAIL_PSW = "InputFragment_2"
        const val TAG_SETTING_PHONE_NEW_PSW = "InputFragment_3"
        const val TAG_SETTING_EMAIL_NEW_PSW = "InputFragment_4"
        const val TAG_PHONE_SING_UP_SET_PSW = "InputFragment_5"
        const val TAG_EMAIL_SING_UP_SET_PSW = "InputFragment_6"
        const val TAG_SET_NAME = "InputFragment_7"
        const val TAG_EMAIL_SING_UP_ONLY_SET_PSW = "InputFragment_10"
    }

    /**
     * Visibility toggles for the two password fields; both start false, meaning masked, and each
     * click on the matching eye icon flips one of them.
     */
    private var isShowPsw1 = false
    private var isShowPsw2 = false
    /**
     * Scoped to the activity, so mLoginParams and the flows are shared with the other login
     * fragments, and values set on earlier screens are still present here.
     */
    val viewModel by activityViewModels<LoginViewModel>()

    /**
     * Lazy, so requireContext is first called from onCreate, when the fragment is already attached
     * to a context.
     */
    private val exitFadeTransition: Transition by lazy {
        TransitionInflater.from(requireContext())
            .inflateTransition(R.transition.fade)
    }

    /**
     * Slide-in animation used when this fragment enters; also lazy for the same reason as the
     * fade.
     */
    private val enterSlideTransition: Transition by lazy {
        TransitionInflater.from(requireContext())
            .inflateTransition(R.transition.slide_right)
    }

    /**
     * Left empty; all view setup happens in onViewCreated and initViews instead.
     */
    override fun initView() {

    }

    /**
     * Left empty; data arrives through the flow collectors started in onViewCreated.
     */
    override fun initData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Transitions must be assigned before the fragment transaction runs, which is why this is
        // done in onCreate rather than after the view exists.
        enterTransition = enterSlideTransition
        exitTransition = exitFadeTransition
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hands the stored mode back to the view model; the screen itself changes only when the
        // inPutType collector below receives a LoginData.InputMode.
        viewModel.setInputType(viewModel.mLoginParams.inputType)

        // Marks the whole phone row as selected while its text field has focus, so the row's
        // background can follow focus.
        this@InputFragment.binding.layoutPhone.etPhone.setOnFocusChangeListener { _, hasFocus ->
            this@InputFragment.binding.layoutPhone.root.isSelected = hasFocus
        }

        // repeatOnLifecycle on the view lifecycle stops collecting when the view drops below
        // STARTED and restarts on return, so UI updates never reach a stopped view.
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.inPutType.collect { data ->
                    if (data is LoginData.InputMode) {
                        changeInputType(data.type)
                    }
                }
            }
        }

        // Mirrors the view model's enable state onto the submit button; other LoginData types on
        // this flow are ignored.
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.btnEnable.collect { data ->
                    if (data is LoginData.BtnEnable) {
                        this@InputFragment.binding.btnLogin.isEnabled = data.isEnable
                    }
                }
            }
        }

        // Receives the country picked in ChangeFragment's flow; the regex saved here is what
        // phoneMatches checks against on submit.
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.selectCountryInfo.collect { data ->
                    if (data is LoginData.SelectCountryMode) {
                        this@InputFragment.binding.layoutPhone.tvCountryCode.text = data.data.ccc
                        // Writing into mLoginParams as well as the label keeps the phone
                        // validation in sync with the code the user sees.
                        viewModel.mLoginParams.ccc = data.data.ccc
                        viewModel.mLoginParams.regex = data.data.regex
                    }
                }
            }
        }
        // Click listeners are wired after the collectors are started; none of them depends on
        // collected data at this point.
        initViews()
    }


    /**
     * Registers this fragment for back, submit, both eye icons and the country code; onClick tells
     * them apart by view id.
     */
    private fun initViews() {
        this.binding.apply {
            ivBack.setOnClickListener(this@InputFragment)
            btnLogin.setOnClickListener(this@InputFragment)
            layoutPsw1.ivSeePassword.setOnClickListener(this@InputFragment)
            layoutPsw2.ivPsw.setOnClickListener(this@InputFragment)
            layoutPhone.tvCountryCode.setOnClickListener(this@InputFragment)
        }
    }

    /**
     * Hides the keyboard when the fragment is destroyed so it does not stay open over the next
     * screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        KeyboardUtils.hideSoftInput(requireActivity())
    }

    /**
     * Sets titles, hints, visibility and keyboard focus for one integer mode; a value not listed
     * here leaves the layout as it is.
     */
    fun changeInputType(type: Int) {
        when (type) {
            // Phone recovery: shows the phone row with its country code, hides the generic field
            // group and both password rows, and focuses the phone field.
            1 -> {
                this@InputFragment.binding.apply {
                    tvTitle.text = getString(R.string.login_retrieve_password)

                    btnLogin.text = getString(R.string.next)
                    etInputFirst.hint = getString(R.string.login_please_enter_your_mobile_number)
                    tvSubTitle.setVisibility(true)
                    tvSubTitle.text = getString(R.string.login_mobile_forget_password)
                    layoutPhone.root.setVisibility(true)
                    groupFirst.setVisibility(false)
                    layoutPsw1.root.setVisibility(false)
                    layoutPsw2.root.setVisibility(false)

                    KeyboardUtils.showSoftInput(layoutPhone.etPhone)
                }
            }

            // Email recovery: reuses the generic first field with an email hint and sets
            // tvPswErrorFirst to the email error, which the submit check later reveals.
            2 -> {
                this@InputFragment.binding.apply {
                    tvTitle.text = getString(R.string.login_retrieve_password)

                    btnLogin.text = getString(R.string.next)
                    etInputFirst.hint = getString(R.string.login_please_enter_your_email)
                    tvSubTitle.setVisibility(true)
                    tvSubTitle.text = getString(R.string.login_email_forget_password)
                    tvPswErrorFirst.text = getString(R.string.login_email_error_tip)
                    layoutPhone.root.setVisibility(false)
                    groupFirst.setVisibility(true)
                    layoutPsw1.root.setVisibility(false)
                    layoutPsw2.root.setVisibility(false)
                    KeyboardUtils.showSoftInput(etInputFirst)
                }
            }

            // Phone password reset: only the two password rows are visible; the subtitle text is
            // set but the view is hidden.
            3 -> {
                this@InputFragment.binding.apply {
                    tvTitle.text = getString(R.string.login_retrieve_password)
                    btnLogin.text = getString(R.string.common_finish)
                    tvSubTitle.text = getString(R.string.login_please_reset_your_password)
                    tvSubTitle.setVisibility(false)
                    layoutPhone.root.setVisibility(false)
                    groupFirst.setVisibility(false)
                    layoutPsw1.root.setVisibility(true)
                    layoutPsw2.root.setVisibility(true)
                    KeyboardUtils.showSoftInput(layoutPsw1.etPsw)
                }
            }

            // Email password reset: the same layout as mode 3, so both reset flows look identical
            // and differ only in the view-model call on submit.
            4 -> {
                this@InputFragment.binding.apply {
                    tvTitle.text = getString(R.string.login_retrieve_password)
                    btnLogin.text = getString(R.string.common_finish)
                    tvSubTitle.text = getString(R.string.login_please_reset_your_password)
                    tvSubTitle.setVisibility(false)
                    layoutPhone.root.setVisibility(false)
                    groupFirst.setVisibility(false)
                    layoutPsw1.root.setVisibility(true)
                    layoutPsw2.root.setVisibility(true)
                    KeyboardUtils.showSoftInput(layoutPsw1.etPsw)
                }
            }

            // Sign-up with name and password: shows the name field and both password rows, and
            // sets the name error text shown by isNameValid failures.
            5, 6 -> {
                this@InputFragment.binding.apply {
                    tvTitle.text = getString(R.string.login_set_account_name)
                    btnLogin.text = getString(R.string.common_finish)

                    tvSubTitle.setVisibility(false)
                    tvPswErrorFirst.text = getString(R.string.login_please_enter_the_correct_name)
                    layoutPhone.root.setVisibility(false)
                    groupFirst.setVisibility(true)
                    ivBack.setVisibility(true)
                    layoutPsw1.root.setVisibility(true)
                    layoutPsw2.root.setVisibility(true)

                    KeyboardUtils.showSoftInput(etInputFirst)
                }
            }

            // Name-only mode: sets no button text, so the button keeps whatever text it already
            // has; only the first field group is shown.
            7 -> {
                this@InputFragment.binding.apply {
                    tvTitle.text = getString(R.string.login_set_real_name_title)
                    tvSubTitle.text = getString(R.string.login_set_real_name_subtitle)
                    layoutPhone.root.setVisibility(false)
                    groupFirst.setVisibility(true)
                    layoutPsw1.root.setVisibility(false)
                    layoutPsw2.root.setVisibility(false)
                    KeyboardUtils.showSoftInput(etInputFirst)
                }
            }

            //用户名-初始密码
            10 -> {
                // Password-only mode after sign-up: hides the name field and its error and focuses
                // the first password field.
                this@InputFragment.binding.apply {
                    tvTitle.text = getString(R.string.login_set_account_name)
                    btnLogin.text = getString(R.string.common_finish)

                    ivBack.setVisibility(true)
                    groupFirst.setVisibility(false)
                    tvPswErrorFirst.setVisibility(false)
                    tvSubTitle.setVisibility(false)
                    layoutPhone.root.setVisibility(false)
                    layoutPsw1.root.setVisibility(true)
                    layoutPsw2.root.setVisibility(true)
                    KeyboardUtils.showSoftInput(layoutPsw1.etPsw)
                }
            }
        }
    }

    /**
     * Switches a password field between masked and plain text and swaps the eye icon to match.
     */
    private fun changeSeePswType(isShow: Boolean, iconView: ImageView, editView: EditText) {
        if (isShow) {
            iconView.setImageResource(R.drawable.ic_on)
            editView.transformationMethod = HideReturnsTransformationMethod.getInstance()
            // Setting a transformation method resets the cursor, so it is moved back to the end of
            // the current text.
            editView.setSelection(editView.text.length)
        } else {
            iconView.setImageResource(R.drawable.ic_off)
            editView.transformationMethod = PasswordTransformationMethod.getInstance()
            editView.setSelection(editView.text.length)
        }
    }

    /**
     * Dispatches by view id; the ids are read from the binding each time, so any view not listed
     * here is ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            // Hides the keyboard before delegating to the activity's back handling, which pops
            // this fragment if it is on the back stack.
            this@InputFragment.binding.ivBack.id -> {
                KeyboardUtils.hideSoftInput(requireActivity())
                activity?.onBackPressed()
            }

            // Each eye icon flips only its own flag, so the two password fields can be shown or
            // hidden independently.
            this@InputFragment.binding.layoutPsw1.ivSeePassword.id -> {
                //查看密码
                isShowPsw1 = !isShowPsw1
                changeSeePswType(
                    isShowPsw1,
                    this@InputFragment.binding.layoutPsw1.ivSeePassword,
                    this@InputFragment.binding.layoutPsw1.etPsw
                )
            }

            this@InputFragment.binding.layoutPsw2.ivPsw.id -> {
                //查看密码
                isShowPsw2 = !isShowPsw2
                changeSeePswType(
                    isShowPsw2,
                    this@InputFragment.binding.layoutPsw2.ivPsw,
                    this@InputFragment.binding.layoutPsw2.etPsw
                )
            }

            // Every submit path starts from a clean error state, so only the errors found by this
            // attempt stay visible.
            this@InputFragment.binding.btnLogin.id -> {
                // 提交信息 -> 请求验证码 -> 执行下一步
                resetError()
                // The keyboard is hidden before validation, so error animations are not covered by
                // it.
                KeyboardUtils.hideSoftInput(requireActivity())
                // Branches on the InputType constant in mLoginParams rather than on the int last
                // passed to changeInputType.
                when (viewModel.mLoginParams.inputType) {
                    // Phone recovery: validate, store the number, request a reset code, then open
                    // the code entry screen.
                    InputType.FIND_PHONE_PSW -> {
                        //phone
                        val phone = this@InputFragment.binding.layoutPhone.etPhone.text.toString().trim()
                        // Trimmed input is checked against the regex from the last selected
                        // country; on failure the error is shown and nothing is stored or
                        // requested.
                        if (!phone.phoneMatches(viewModel.mLoginParams.regex)) {
                            showPhoneInputError(); return
                        }

                        // Stored before requestVCCode so the view model has the number and the
                        // reset purpose when it builds the request.
                        viewModel.mLoginParams.phone = phone
                        viewModel.mLoginParams.type = ApiVCType.API_VC_RESET

                        // The boolean differs between the two recovery paths: true here for phone,
                        // false for email.
                        viewModel.requestVCCode(true)
                        activity?.let { fragmentActivity ->
                            val fragmentManager = fragmentActivity.supportFragmentManager
                            // vc_type tells VerificationCodeFragment which flow it serves, here
                            // the phone password change.
                            val bundle = Bundle().apply { putInt("vc_type", VCType.VC_CHANGE_PHONE_PSW) }
                            // Reuses a VerificationCodeFragment already in the manager under this
                            // tag; otherwise a new one is created by reflection and added with a
                            // back-stack entry.
                            val existing = fragmentManager.findFragmentByTag("VerificationCodeFragment")
                            val fragment = existing ?: VerificationCodeFragment::class.createInstance()
                            val transaction = fragmentManager.beginTransaction()
                            // An existing instance is only shown, so no second back-stack entry is
                            // pushed for it.
                            if (existing != null) {
                                transaction.show(fragment)
                            } else {
                                transaction
                                    .add(R.id.fragment_container_view, fragment, "VerificationCodeFragment")
                                    .addToBackStack("VerificationCodeFragment")
                            }
                            // Arguments are assigned after the add or show is queued but before
                            // commit runs the transaction.
                            fragment.arguments = bundle
                            transaction.setReorderingAllowed(true)
                            transaction.commit()
                        }

                    }

                    // Email recovery: the same flow as phone, but with the generic first field and
                    // an email format check.
                    InputType.FIND_EMAIL_PSW -> {
                        //email
                        val email = this@InputFragment.binding.etInputFirst.text.toString().trim()
                        // A failed check shakes the field and reveals tvPswErrorFirst, whose email
                        // error text was set by changeInputType mode 2.
                        if (!email.emailMatches()) {
                            this@InputFragment.binding.etInputFirst.startSpringAnimation()
                            this@InputFragment.binding.tvPswErrorFirst.setVisibility(true)
                        } else {
                            // The email and reset purpose are stored before the code request,
                            // mirroring the phone branch.
                            viewModel.mLoginParams.email = email
                            viewModel.mLoginParams.type = ApiVCType.API_VC_RESET
                            viewModel.requestVCCode(false)
                            activity?.let { fragmentActivity ->
                                val fragmentManager = fragmentActivity.supportFragmentManager
                                val bundle = Bundle().apply { putInt("vc_type", VCType.VC_CHANGE_EMAIL_PSW) }
                                val existing = fragmentManager.findFragmentByTag("VerificationCodeFragment")
                                val fragment = existing ?: VerificationCodeFragment::class.createInstance()
                                val transaction = fragmentManager.beginTransaction()
                                if (existing != null) {
                                    transaction.show(fragment)
                                } else {
                                    transaction.add(R.id.fragment_container_view, fragment, "VerificationCodeFragment")
                                        .addToBackStack("VerificationCodeFragment")
                                }
                                fragment.arguments = bundle
                                transaction.setReorderingAllowed(true)
                                transaction.commit()
                            }
                        }
                    }
                    // Reset by phone: both password fields go through checkPsw before anything is
                    // stored.
                    InputType.SETTING_PHONE_NEW_PSW -> {
                        //修改密码-通过手机
                        val psw1 = this@InputFragment.binding.layoutPsw1.etPsw.text.toString()
                        val psw2 = this@InputFragment.binding.layoutPsw2.etPsw.text.toString()

                        // On success the first password is kept, since checkPsw has just proved
                        // both are equal; the button is disabled and loading shown before the
                        // call.
                        if (checkPsw(psw1, psw2)) {
                            viewModel.mLoginParams.psw = psw1
                            viewModel.setButtonEnable(false)
                            viewModel.setLoadingEvent(true)
                            viewModel.resetPasswordByPhone()
                        }

                    }
                    // Reset by email: identical checks to the phone reset; only the final
                    // view-model call differs.
                    InputType.SETTING_EMAIL_NEW_PSW -> {
                        //修改密码-通过邮箱
                        val psw1 = this@InputFragment.binding.layoutPsw1.etPsw.text.toString()
                        val psw2 = this@InputFragment.binding.layoutPsw2.etPsw.text.toString()

                        if (checkPsw(psw1, psw2)) {
                            viewModel.mLoginParams.psw = psw1
                            viewModel.setButtonEnable(false)
                            viewModel.setLoadingEvent(true)
                            viewModel.resetPasswordByMail()
                        }

                    }


                    // Phone sign-up: the name is checked first, and the passwords are checked only
                    // if it passes, so at most one group of errors is shown.
                    InputType.PHONE_SING_UP_SET_PSW -> {
                        //手机注册-设置密码
                        val nickName = this@InputFragment.binding.etInputFirst.text.toString()
                        // isNameValid sets its own error text and returns false on an empty or
                        // rejected name.
                        if (isNameValid(nickName)) {
                            val psw1 = this@InputFragment.binding.layoutPsw1.etPsw.text.toString()
                            val psw2 = this@InputFragment.binding.layoutPsw2.etPsw.text.toString()

                            // Name and password go into mLoginParams and are then passed back out
                            // explicitly to the view-model call.
                            if (checkPsw(psw1, psw2)) {
                                viewModel.mLoginParams.let {
                                    it.realName = nickName
                                }
                                viewModel.mLoginParams.let {
                                    it.psw = psw1
                                }
                                // Takes the values just written, so the call receives exactly the
                                // validated name and the first password.
                                viewModel.setUserNameAndPsw(viewModel.mLoginParams.realName, viewModel.mLoginParams.psw)
                            }
                        }
                    }

                    // Email sign-up: the same validation order as phone sign-up, ending in
                    // signUpByEmail instead.
                    InputType.EMAIL_SING_UP_SET_PSW -> {
                        //邮箱注册-设置密码
                        val nickName = this@InputFragment.binding.etInputFirst.text.toString()
                        if (isNameValid(nickName)) {
                            val psw1 = this@InputFragment.binding.layoutPsw1.etPsw.text.toString()
                            val psw2 = this@InputFragment.binding.layoutPsw2.etPsw.text.toString()

                            if (checkPsw(psw1, psw2)) {
                                viewModel.mLoginParams.let {
                                    it.realName = nickName
                                }
                                viewModel.mLoginParams.let {
                                    it.psw = psw1
                                }
                                // Receives the same validated name and password that were just
                                // stored in mLoginParams.
                                viewModel.signUpByEmail(viewModel.mLoginParams.realName, viewModel.mLoginParams.psw)
                            }
                        }
                    }

                    // Name-only mode: only the name is validated, and the button is disabled with
                    // loading shown before setUserName.
                    InputType.SET_NAME -> {
                        val nickName = this@InputFragment.binding.etInputFirst.text.toString()
                        // The name is not trimmed, so leading and trailing spaces reach
                        // nameMatches and setUserName unchanged.
                        if (isNameValid(nickName)) {
                            viewModel.setButtonEnable(false)
                            viewModel.setLoadingEvent(true)
                            viewModel.setUserName(nickName)
                        }
                    }

                    // Password only: after checkPsw passes, the password is stored and
                    // setUserPassword runs inside a coroutine.
                    InputType.PHONE_SING_UP_ONLY_SET_PSW -> {
                        //user-password
                        val psw1 = this@InputFragment.binding.layoutPsw1.etPsw.text.toString()
                        val psw2 = this@InputFragment.binding.layoutPsw2.etPsw.text.toString()

                        if (checkPsw(psw1, psw2)) {
                            // Runs in the fragment's lifecycleScope, so the work is cancelled if
                            // the fragment is destroyed first.
                            lifecycleScope.launch {
                                viewModel.mLoginParams.psw = psw1
                                viewModel.setUserPassword()
                            }
                        }
                    }
                }
            }

            // Opens the country picker using the same find-or-create pattern as the code screen,
            // keyed by ChangeFragment.TAG.
            this@InputFragment.binding.layoutPhone.tvCountryCode.id -> {
                activity?.let { fragmentActivity ->
                    val fragmentManager = fragmentActivity.supportFragmentManager
                    val fTag = ChangeFragment.TAG

                    // The change-type value 1 is passed under this key; the choice comes back
                    // through the selectCountryInfo collector.
                    val bundle = Bundle().apply { putInt("ChangeFragment_KEY_CHANGE_TYPE", 1) }
                    val existing = fragmentManager.findFragmentByTag(fTag)
                    val fragment = existing ?: ChangeFragment::class.createInstance()

                    val transaction = fragmentManager.beginTransaction()
                    // An already added picker is shown again instead of adding a duplicate and a
                    // second back-stack entry.
                    if (existing != null) {
                        transaction.show(fragment)
                    } else {
                        transaction
                            .add(R.id.fragment_container_view, fragment, fTag)
                            .addToBackStack(fTag)
                    }
                    fragment.arguments = bundle
                    transaction.setReorderingAllowed(true)
                    transaction.commit()
                }
            }
        }
    }

    /**
     * Returns true only for a non-empty name that passes nameMatches; each failure sets a distinct
     * message on tvPswErrorFirst before showing it.
     */
    private fun isNameValid(name: String): Boolean {
        if (!checkEmpty(name)) {
            this@InputFragment.binding.tvPswErrorFirst.text = getString(R.string.login_account_name_empty)
            showNameInputError(); return false
        }
        // Reached only for non-empty input; for example "" fails at the empty check, while a
        // non-empty name that nameMatches rejects fails here.
        if (!name.nameMatches()) {
            this@InputFragment.binding.tvPswErrorFirst.text = getString(R.string.login_account_name_error)
            showNameInputError(); return false
        }
        return true
    }


    /**
     * Checks the first password's format, then the second's, then equality, and stops at the first
     * failure.
     */
    private fun checkPsw(psw1: String, psw2: String): Boolean {

        // If psw1 is rejected, only the first row gets an error, even if psw2 is also invalid.
        if (!psw1.pswMatches()) {
            showFirstPswInputError(getString(R.string.login_password_error_tip)); return false
        }
        if (!psw2.pswMatches()) {
            showSecondPswInputError(getString(R.string.login_password_error_tip)); return false
        }

        // Both formats passed but the texts differ, for example "abc12345" vs "abc12346", so both
        // rows show the mismatch message. The comparison is exact and case-sensitive.
        if (!psw1.equals(psw2)) {
            showFirstPswInputError(getString(R.string.password_error))
            showSecondPswInputError(getString(R.string.password_error))
            return false
        }

        return true
    }


    /**
     * Error display for the first password row; its message view is tvPswErrorSecond, because
     * tvPswErrorFirst belongs to the field above.
     */
    private fun showFirstPswInputError(
        errorInfo: String? = null,
    ) {
        this@InputFragment.binding.layoutPsw1.root.startSpringAnimation()
        this@InputFragment.binding.layoutPsw1.etPsw.setErrorInputBackground(true)
        this@InputFragment.binding.tvPswErrorSecond.setVisibility(true)
        this@InputFragment.binding.tvPswErrorSecond.startSpringAnimation()
        // A null message keeps whatever text the view already holds.
        errorInfo?.let { this@InputFragment.binding.tvPswErrorSecond.text = errorInfo }
    }

    /**
     * Error display for the second password row, using tvPswErrorThird for the message.
     */
    private fun showSecondPswInputError(
        errorInfo: String? = null,
    ) {
        this@InputFragment.binding.layoutPsw2.root.startSpringAnimation()
        this@InputFragment.binding.layoutPsw2.etPsw.setErrorInputBackground(true)
        this@InputFragment.binding.tvPswErrorThird.setVisibility(true)
        this@InputFragment.binding.tvPswErrorThird.startSpringAnimation()
        errorInfo?.let { this@InputFragment.binding.tvPswErrorThird.text = errorInfo }
    }

    /**
     * Marks the whole phone row, including the country code, as invalid; tvPhoneError keeps its
     * layout text.
     */
    private fun showPhoneInputError() {
        this@InputFragment.binding.layoutPhone.root.setErrorInputBackground(true)
        this@InputFragment.binding.layoutPhone.root.startSpringAnimation()
        this@InputFragment.binding.tvPhoneError.setVisibility(true)
        this@InputFragment.binding.tvPhoneError.startSpringAnimation()
    }

    /**
     * Used for both name failures; the caller sets tvPswErrorFirst's text first, since this only
     * shows and animates it.
     */
    private fun showNameInputError() {
        this@InputFragment.binding.etInputFirst.startSpringAnimation()
        this@InputFragment.binding.etInputFirst.setErrorInputBackground(true)
        this@InputFragment.binding.tvPswErrorFirst.setVisibility(true)
        this@InputFragment.binding.tvPswErrorFirst.startSpringAnimation()
    }

    /**
     * Hides all four message views and clears the error background on all four inputs, undoing
     * every show...Error helper.
     */
    private fun resetError() {
        this@InputFragment.binding.apply {
            tvPswErrorFirst.setVisibility(false)
            tvPswErrorSecond.setVisibility(false)
            tvPswErrorThird.setVisibility(false)
            tvPhoneError.setVisibility(false)

            this@InputFragment.binding.etInputFirst.setErrorInputBackground(false)
            this@InputFragment.binding.layoutPsw1.etPsw.setErrorInputBackground(false)
            this@InputFragment.binding.layoutPsw2.etPsw.setErrorInputBackground(false)
            this@InputFragment.binding.layoutPhone.root.setErrorInputBackground(false)
        }
    }

    /**
     * Builds the tracker once from the integer mode; later changes to inputType do not rename the
     * cached tracker.
     */
    override fun getRenderTrack(): PageRenderTrack.FragmentRenderTracker {
        if (newRenterTrack == null) {
            newRenterTrack =
                PageRenderTrack.FragmentRenderTracker(
                    when (viewModel.mLoginParams.inputType) {
                        // Modes 1 and 2 (phone and email recovery) are tracked under the
                        // forget-password page name.
                        1,
                        2 -> {
                            "user_forget_password"
                        }

                        // Reset mode 3 and the name-setting modes 5, 6 and 7 share one page name;
                        // mode 4 is not in this list.
                        3,
                        5,
                        6,
                        7 -> {
                            "user_set_name"
                        }
                        else -> {
                            // Modes 4, 10 and any other value create a tracker with a null page
                            // name.
                            null
                        }
                    }
                )
        }
        // Non-null here because the branch above assigns the field whenever it was null.
        return newRenterTrack!!
    }

    /**
     * Returns true for any non-empty string; whitespace-only input such as "  " counts as
     * non-empty.
     */
    private fun checkEmpty(text: String): Boolean {
        return !TextUtils.isEmpty(text)
    }
}
