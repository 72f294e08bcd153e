/*
 * Shows the result of a request to join a company, choosing an icon, a title and a subtitle from
 * the arguments bundle. A positive `status` decides the result. Only when `status` is zero or
 * missing is `apply_status` checked. The back button leaves navigation to the shared view model.
 */
package im.whale.alivia.company.ui

import android.os.Bundle
import android.view.View
import androidx.transition.TransitionInflater
import dagger.hilt.android.AndroidEntryPoint
import im.whale.alivia.R
import im.whale.alivia.company.mode.CompanyViewModel
import im.whale.alivia.databinding.FragmentCompanyRequestBinding
import im.whale.isd.company.utils.shareViewModels

@AndroidEntryPoint
class CompanyRequestFragment : Hilt_CompanyRequestFragment<FragmentCompanyRequestBinding>() {

  companion object {
    val TAG: String = CompanyRequestFragment::class.simpleName!!
  }

  /**
   * Requested with the same "COMPANY_STORE" key that CompanyInviteFragment uses.
   */
  private val viewModel: CompanyViewModel by shareViewModels("COMPANY_STORE")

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

    arguments?.let {
      // getInt returns 0 for a missing key, so an absent value counts as not set in the > 0 checks
      // below.
      val applyStatus = it.getInt("apply_status")
      val status = it.getInt("status")
      val companyName = it.getString("company_name", "")

      // For example, status 5 with apply_status 1 shows the approval screen, while status 0 with
      // apply_status 1 shows the pending-review message.
      if (status > 0) {
        when (status) {
          // 已经是公司员工
          4 -> {
            binding.ivRequestResult.setImageResource(R.drawable.ic_repeat_request)
            binding.tvRequestResult.text = getString(R.string.have_joined_company)
            binding.tvRequestSubtitle.text = getString(R.string.have_joined_company_subtitle)
          }
          // 审核通过
          5 -> {
            binding.ivRequestResult.setImageResource(R.drawable.ic_request_success)
            binding.tvRequestResult.text = getString(R.string.request_success)
            binding.tvRequestSubtitle.text =
              String.format(getString(R.string.login_join_company_apply_success_message), companyName)
          }
          else -> {
            // Any other positive status, for example 2 or 7, is shown as a failure.
            binding.ivRequestResult.setImageResource(R.drawable.ic_request_fail)
            binding.tvRequestResult.text = getString(R.string.request_fail)
            binding.tvRequestSubtitle.text = getString(R.string.request_fail_subtitle)
          }
        }
      } else if (applyStatus > 0) {
        // Only the value 1 is handled here. Any other apply_status, and the case where both values
        // are 0, leaves the layout's default contents unchanged.
        when (applyStatus) {
          // 申请成功,需要审核
          1 -> {
            binding.ivRequestResult.setImageResource(R.drawable.ic_request_success)
            binding.tvRequestResult.text = getString(R.string.login_join_company_apply_success)
            binding.tvRequestSubtitle.text =
              String.format(getString(R.string.login_join_company_apply_success_message), companyName)
          }
        }
      }
    }

    binding.btnBack.setOnClickListener {
      // The view model decides where the back button leads instead of this fragment popping
      // itself.
      viewModel.backToLoginOrSelfCenter()
    }
  }

  override fun initData() {
  }
}
