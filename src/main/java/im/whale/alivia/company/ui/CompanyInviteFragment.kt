/*
 * Collects a company invitation code from a verification-code input, checks it locally, and passes
 * it to the shared view model to join the company. The input listener keeps `code` up to date and
 * clears the error styling while the user types. The Next button checks the length and then calls
 * joinCompanyWithCode. Errors that the view model sends back through showCodeErrorEvent are shown
 * by the same routine that the local length check uses.
 */
package im.whale.alivia.company.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.transition.TransitionInflater
import dagger.hilt.android.AndroidEntryPoint
import im.whale.alivia.R
import im.whale.alivia.company.mode.CompanyViewModel
import im.whale.alivia.databinding.FragmentCompanyInviteBinding
import im.whale.alivia.login.utils.startSpringAnimation
import im.whale.isd.common.ext.setVisibility
import im.whale.isd.common.track.WhalePage
import im.whale.isd.common.utils.KeyboardUtils
import im.whale.isd.common.widget.verifycode.VerificationCodeInputView
import im.whale.isd.company.utils.setErrorInputBackground
import im.whale.isd.company.utils.shareViewModels
import kotlinx.coroutines.launch

@AndroidEntryPoint
@WhalePage(pageName = "user_input_invitation_code")
class CompanyInviteFragment() : Hilt_CompanyInviteFragment<FragmentCompanyInviteBinding>(), View.OnClickListener {

  companion object {
    val TAG: String = CompanyInviteFragment::class.simpleName!!
  }

  /**
   * Requested with the same "COMPANY_STORE" key that CompanyRequestFragment uses.
   */
  private val viewModel: CompanyViewModel by shareViewModels("COMPANY_STORE")

  /**
   * Holds the latest text from the input view. It starts empty, so pressing Next before typing
   * fails the length check.
   */
  var code = ""

  private val exitTransition by lazy {
    TransitionInflater.from(requireContext())
      .inflateTransition(R.transition.fade)
  }

  private val enterTransition by lazy {
    TransitionInflater.from(requireContext())
      .inflateTransition(R.transition.slide_right)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setEnterTransition(enterTransition)
    setExitTransition(exitTransition)
  }

  override fun initView() {
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    binding.ivBack.setOnClickListener(this)
    binding.btnNext.setOnClickListener(this)

    binding.verifyCodeInputView.setOnInputListener(object : VerificationCodeInputView.OnInputListener {
      override fun onComplete(content: String?) {
        KeyboardUtils.hideSoftInput(requireActivity())
        code = content!!
      }

      override fun onInput(content: String) {
        code = content
        // While the input is at most 8 characters, each edit hides any error that is showing, so
        // the error clears as the user corrects the code.
        if (code.length <= 8) {
          binding.tvCompanyCodeError.setVisibility(false)
          binding.verifyCodeInputView.setErrorInputBackground(false)
        }
      }
    })

    // 显示邀请码错误
    lifecycleScope.launch {
      // Collection stops when the view falls below STARTED and resumes when it returns, so errors
      // are only drawn on a started view.
      viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        viewModel.showCodeErrorEvent.collect { content ->
          showCompanyCodeError(content)
        }
      }
    }
  }

  override fun initData() {
  }

  /**
   *检查用户输入的公司邀请码的格式
   */
  private fun checkCompanyCode(code: String): Boolean {
    // Only the length is checked. For example, a 7-character code fails and shows the error with
    // its current text, while an 8-character code goes on to the view model.
    if (code.length != 8) {
      showCompanyCodeError(null)
      return false
    }

    return true
  }

  private fun showCompanyCodeError(content: String?) {
    binding.verifyCodeInputView.setErrorInputBackground(true)
    binding.verifyCodeInputView.startSpringAnimation()

    // A null message keeps whatever text tvCompanyCodeError already has, which is how the local
    // length check reuses the existing message.
    content?.let {
      binding.tvCompanyCodeError.text = it
    }
    binding.tvCompanyCodeError.setVisibility(true)
    binding.tvCompanyCodeError.startSpringAnimation()
  }

  override fun onClick(v: View?) {
    when (v?.id) {
      binding.ivBack.id -> {
        KeyboardUtils.hideSoftInput(requireActivity())
        requireActivity().onBackPressed()
      }

      binding.btnNext.id -> {
        KeyboardUtils.hideSoftInput(requireActivity())
        // Clears any earlier error before checking, so a code that passes leaves no stale error on
        // screen.
        binding.tvCompanyCodeError.setVisibility(false)
        binding.verifyCodeInputView.setErrorInputBackground(false)
        if (checkCompanyCode(code)) {
          viewModel.joinCompanyWithCode(code)
        }
      }
    }
  }
}
