/*
 * Lets the user enter a phone number to bind. It collects the country selection from the
 * activity-scoped LoginViewModel, which updates the code label and stores `ccc` and `regex` in
 * `mLoginParams`. Tapping the code label opens ChangeFragment to pick a country. On Next, the
 * trimmed number is checked against the stored regex, then saved, and a bind verification code is
 * requested before the activity shows the SMS code page.
 */
package im.whale.alivia.login.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import im.whale.alivia.R
import im.whale.alivia.databinding.FragmentLoginBindPhoneBinding
import im.whale.alivia.login.ui.mode.LoginData
import im.whale.alivia.login.ui.model.LoginViewModel
import im.whale.alivia.login.utils.back
import im.whale.alivia.login.utils.phoneMatches
import im.whale.alivia.login.utils.setErrorInputBackground
import im.whale.alivia.login.utils.setVisibility
import im.whale.alivia.login.utils.startSpringAnimation
import im.whale.isd.common.base.BFragment
import kotlin.reflect.full.createInstance
import kotlinx.coroutines.launch

class BindPhoneFragment : BFragment<FragmentLoginBindPhoneBinding>(), View.OnClickListener {

    /**
     * Scoped to the host activity, so the selected country and `mLoginParams` are shared with
     * anything else using that activity's LoginViewModel.
     */
    internal val viewModel: LoginViewModel by activityViewModels()

    companion object {
        val TAG = BindPhoneFragment::class.simpleName!!
    }

    override fun initView() {

    }

    override fun initData() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.ivBack.setOnClickListener(this)
        binding.layoutPhone.tvCountryCode.setOnClickListener(this)
        binding.btnBindPhoneNext.setOnClickListener(this)
        // Follow the selected country while the view is at least STARTED
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.selectCountryInfo.collect {
                    // Other LoginData variants are ignored, leaving the label and params
                    // unchanged.
                    if (it is LoginData.SelectCountryMode) {
                        binding.layoutPhone.tvCountryCode.text = it.data.ccc
                        // Keeps the country code and its validation pattern in step, so the Next
                        // check always uses the regex of the country last shown.
                        viewModel.mLoginParams.ccc = it.data.ccc
                        viewModel.mLoginParams.regex = it.data.regex
                    }
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            binding.ivBack.id -> {
                activity?.let { it.back() }
            }
            binding.layoutPhone.tvCountryCode.id -> {
                activity?.let {
                    val fm = it.supportFragmentManager
                    val argumentsValue = Bundle().apply { putInt("ChangeFragment_KEY_CHANGE_TYPE", 1) }
                    // Reuses a picker already registered under its tag by showing it instead of
                    // adding a second copy; only a newly added picker goes onto the back stack.
                    var changeFragment = fm.findFragmentByTag(ChangeFragment.TAG)
                    val transaction = fm.beginTransaction()
                    if (changeFragment != null) {
                        transaction.show(changeFragment)
                    } else {
                        changeFragment = ChangeFragment::class.createInstance()
                        transaction.add(R.id.fragment_container_view, changeFragment, ChangeFragment.TAG)
                        transaction.addToBackStack(ChangeFragment.TAG)
                    }
                    // Set in both branches, so a reused picker also receives change type 1.
                    changeFragment.arguments = argumentsValue
                    transaction.setReorderingAllowed(true)
                    transaction.commit()
                }
            }
            binding.btnBindPhoneNext.id -> {
                val phone = binding.layoutPhone.etPhone.text.toString().trim()
                // On a mismatch, the error is shown and the method returns before the phone or any
                // request is touched.
                if (!phone.phoneMatches(viewModel.mLoginParams.regex)) {
                    showPhoneInputError()
                    return
                }
                viewModel.mLoginParams.phone = phone
                // The SMS page is shown right after the request is issued, without waiting for its
                // result.
                viewModel.requestBindPhoneVCCode()
                (activity as? NewLoginActivity)?.showBindPhoneSmsCodePage()
            }
        }
    }

    /**
     * With `isShow` true the input gets the error background and the error text appears; both
     * views play the spring animation either way.
     */
    private fun showPhoneInputError(isShow: Boolean = true) {
        binding.layoutPhone.root.apply {
            setErrorInputBackground(isShow)
            startSpringAnimation()
        }
        binding.tvPhoneError.apply {
            setVisibility(isShow)
            startSpringAnimation()
        }
    }
}
