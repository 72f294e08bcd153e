/*
 * Runs the verification-code step of login. A numeric mode read from the fragment arguments
 * decides two things: whether the title shows a masked phone number or an email address, and which
 * LoginViewModel call a completed code triggers. The entered code reaches the view model through
 * the shared mLoginParams. The countDown job keeps the resend button disabled for 60 seconds.
 * Pressing resend restarts that countdown and requests a new code, and each vCodeCheckError
 * emission clears the input and makes resend available at once.
 */
package im.whale.alivia.login.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.transition.Transition
import androidx.transition.TransitionInflater
import dagger.hilt.android.AndroidEntryPoint
import im.whale.alivia.R
import im.whale.alivia.databinding.FragmentVerificationCodeBinding
import im.whale.alivia.login.ui.model.LoginViewModel
import im.whale.alivia.login.utils.back
import im.whale.isd.common.track.WhalePage
import im.whale.isd.common.utils.KeyboardUtils
import im.whale.isd.common.widget.verifycode.VerificationCodeInputView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Locale

@AndroidEntryPoint
@WhalePage(pageName = "user_verify_code")
class VerificationCodeFragment :
    Hilt_VerificationCodeFragment<FragmentVerificationCodeBinding>(),
    View.OnClickListener {
    /**
     * Scoped to the hosting activity, so the phone and email entered on earlier screens can be
     * read here, and the code written here reaches the same instance.
     */
    private val viewModel: LoginViewModel by activityViewModels()
    /**
     * Stays -1 when there are no arguments. That value matches no branch in changeType or
     * onComplete, so resend is the only action and it calls requestVCCode(false).
     */
    private var vcType: Int = -1
    private val exitTransition: Transition by lazy {
        TransitionInflater.from(requireContext()).inflateTransition(R.transition.fade)
    }

    /**
     * Keeps the running countdown so that a restart or a check error can cancel it. It is null
     * before the first start.
     */
    var countDown: Job? = null

    private val enterTransition: Transition by lazy {
        TransitionInflater.from(requireContext()).inflateTransition(R.transition.slide_right)
    }

    /**
     * Transitions are set in onCreate so they are in place before the enter animation runs. Their
     * lazy inflation needs requireContext, which is available by this point.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setEnterTransition(enterTransition)
        setExitTransition(exitTransition)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            // Bundle.getInt returns 0 when the key is missing, and 0 matches no mode either.
            vcType = it.getInt("vc_type")
        }
        changeType(vcType)
        binding.run {
            btnLogin.setOnClickListener(this@VerificationCodeFragment)
            verifyCodeInputView.requestFocus()
            verifyCodeInputView.setOnInputListener(
                object : VerificationCodeInputView.OnInputListener {
                    // Each mode first writes the code into mLoginParams, because the view-model
                    // calls read it from there. It then shows loading and enables the button
                    // before dispatching.
                    override fun onComplete(code: String) {
                        KeyboardUtils.hideSoftInput(requireActivity())
                        // Modes 1 and 3 call smsLogin(true) and mode 2 calls smsLogin(false).
                        // Modes 4 and 5 call checkVCCode with the mode passed through, 6 checks a
                        // sign-up mail code, and 7 binds a phone. Any other value dispatches
                        // nothing.
                        when (vcType) {
                            1 -> {
                                viewModel.mLoginParams.code = code
                                viewModel.setLoadingEvent(true)
                                btnLogin.isEnabled = true
                                viewModel.smsLogin(true)
                            }
                            2 -> {
                                viewModel.mLoginParams.code = code
                                viewModel.setLoadingEvent(true)
                                btnLogin.isEnabled = true
                                viewModel.smsLogin(false)
                            }
                            3 -> {
                                viewModel.mLoginParams.code = code
                                viewModel.setLoadingEvent(true)
                                btnLogin.isEnabled = true
                                viewModel.smsLogin(true)
                            }
                            4,
                            5,
                            -> {
                                viewModel.mLoginParams.code = code
                                viewModel.setLoadingEvent(true)
                                btnLogin.isEnabled = true
                                viewModel.checkVCCode(vcType)
                            }
                            6 -> {
                                viewModel.mLoginParams.code = code
                                viewModel.setLoadingEvent(true)
                                btnLogin.isEnabled = true
                                viewModel.checkSignUpMailCode()
                            }
                            7 -> {
                                viewModel.mLoginParams.code = code
                                viewModel.setLoadingEvent(true)
                                btnLogin.isEnabled = true
                                viewModel.requestBindPhone()
                            }
                        }
                    }

                    override fun onInput(code: String) {
                    }
                },
            )
            ivBack.setOnClickListener(this@VerificationCodeFragment)
        }
        binding.btnLogin.isEnabled = false
        startCountDown(lifecycleScope)
        // Collects only while the view is at least STARTED. Each error clears the typed code,
        // stops the countdown and restores the resend button right away.
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.vCodeCheckError.collect {
                    binding.verifyCodeInputView.clearCode()
                    countDown?.cancel()
                    resetButton()
                }
            }
        }
    }

    /**
     * Modes 1, 3 and 4 show the masked phone and modes 2, 5 and 6 show the email. Any other mode
     * leaves the title as it is in the layout.
     */
    private fun changeType(vcType: Int) {
        when (vcType) {
            1,
            3,
            4,
            -> {
                // Mask the middle digits of the phone number
                binding.tvTitle.text =
                    String.format(
                        Locale.getDefault(),
                        getString(R.string.login_sent_to),
                        viewModel.mLoginParams.phone.let {
                            // Lengths up to 10 keep the first two and last two characters. For
                            // "1234567890" the loop builds 6 stars that replace indices 2..7,
                            // giving "12******90".
                            if (it.length in 0..10) {
                                var dhs = ""
                                for (i in 0..it.length - 3 - 2) {
                                    dhs += "*"
                                }
                                it.replaceRange(2..it.length - 3, dhs)
                            } else if (it.length >= 10) {
                                var dhs = ""
                                for (i in 0..it.length - 3 - 3) {
                                    dhs += "*"
                                }
                                it.replaceRange(3..it.length - 3, dhs)
                            } else ""
                        },
                    )
            }
            2,
            5,
            6,
            -> {
                binding.tvTitle.text =
                    String.format(
                        Locale.getDefault(),
                        getString(R.string.login_sent_to),
                        viewModel.mLoginParams.email,
                    )
            }
        }
    }

    /**
     * Hides the soft keyboard as the fragment is destroyed, so it does not stay open over the next
     * screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        KeyboardUtils.hideSoftInput(requireActivity())
    }

    /**
     * Clears any partial code and cancels the previous timer, so two countdowns never write to the
     * button label at the same time.
     */
    private fun startCountDown(scope: CoroutineScope) {
        binding.verifyCodeInputView.clearCode()
        countDown?.cancel()
        countDown =
            scope.launch {
                binding.btnLogin.isEnabled = false
                // Shows 60 down to 1 with a one-second pause after each, about 60 seconds in
                // total. At 0 it restores the button instead of showing a zero.
                for (i in 60 downTo 0) {
                    if (i != 0) {
                        binding.btnLogin.text =
                            String.format(
                                Locale.getDefault(),
                                getString(R.string.login_seconds_retry),
                                i.toString(),
                            )
                        delay(1000)
                    } else {
                        resetButton()
                        return@launch
                    }
                }
            }
    }

    override fun onClick(v: View) {
        // Resend restarts the countdown before requesting a code, so the button becomes disabled
        // again while the new code is on its way.
        if (v.id == binding.btnLogin.id) {
            startCountDown(lifecycleScope)
            // Mode 7 requests a bind-phone code and modes 1, 3 and 4 call requestVCCode(true).
            // Every other mode, including 2, 5 and 6, calls requestVCCode(false).
            when (vcType) {
                7 -> viewModel.requestBindPhoneVCCode()
                1,
                3,
                4,
                -> viewModel.requestVCCode(true)
                else -> viewModel.requestVCCode(false)
            }
        } else if (v.id == binding.ivBack.id) {
            activity?.back()
        }
    }

    override fun initData() {
    }

    override fun initView() {
    }

    /**
     * Called both when the countdown ends and when a check error arrives, so resend becomes
     * available again with its original label.
     */
    fun resetButton() {
        binding.btnLogin.isEnabled = true
        binding.btnLogin.text = getString(R.string.login_send_verification)
    }

    companion object {
        const val TAG = "VerificationCodeFragment"
    }
}
