/*
 * Lets the user type or scan a company slug and turns it into an app id through the shared login
 * view model. It then starts the matching third-party login on the host activity. onViewCreated
 * reads the login type from the arguments and stores a numeric code for it on the view model. It
 * also starts two collectors that run while the view is STARTED: scanned slugs fill the input
 * field, and lookup results either show an inline error or start the login. The Next button
 * triggers the lookup with getAppIdBySlug.
 */
package im.whale.alivia.login.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.transition.Transition
import androidx.transition.TransitionInflater
import dagger.hilt.android.AndroidEntryPoint
import im.whale.alivia.R
import im.whale.alivia.databinding.FragmentAppidBinding
import im.whale.alivia.login.ui.model.LoginViewModel
import im.whale.alivia.login.utils.setErrorInputBackground
import im.whale.alivia.login.utils.setVisibility
import im.whale.alivia.login.utils.startSpringAnimation
import im.whale.alivia.mine.ui.activity.ScanActivity
import im.whale.alivia.thirdparty.ThirdPartyLoginManager
import im.whale.isd.common.track.WhalePage
import kotlinx.coroutines.launch

@WhalePage(pageName = "user_lark_verify_company")
@AndroidEntryPoint
class AppidFragment : Hilt_AppidFragment<FragmentAppidBinding>(), View.OnClickListener {

    companion object {
        val TAG = AppidFragment::class.simpleName!!

        const val REQ_SCAN_SLUG: Int = 0xA1
    }

    /**
     * activityViewModels shares this model with the host activity, so results posted there for
     * scans and app id lookups reach this fragment.
     */
    internal val viewModel: LoginViewModel by activityViewModels()

    // 注册类型 默认是飞书
    var appType: String = ""

    private val fadeTransition: Transition by lazy {
        TransitionInflater.from(requireContext())
            .inflateTransition(R.transition.fade)
    }

    private val slideRightTransition: Transition by lazy {
        TransitionInflater.from(requireContext())
            .inflateTransition(R.transition.slide_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Transitions are set in onCreate, before the fragment is shown; inflating them lazily is
        // possible here because requireContext works once the fragment is attached.
        enterTransition = slideRightTransition
        exitTransition = fadeTransition
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 外面传进来是哪个类型登录
        appType = arguments?.getString("type") ?: ThirdPartyLoginManager.Type.FeiShu.type
        // Maps the type to a code, for example DingDing gives 3; any unknown type falls back to 1,
        // the same code as FeiShu.
        val code = when (appType) {
            ThirdPartyLoginManager.Type.FeiShu.type -> 1
            ThirdPartyLoginManager.Type.WorkWechat.type -> 2
            ThirdPartyLoginManager.Type.DingDing.type -> 3
            else -> 1
        }

        viewModel.thirdPartyLoginCode = code
        ThirdPartyLoginManager.saveLoginType(appType)

        binding.btnNext.setOnClickListener(this)
        binding.ivBack.setOnClickListener(this)
        binding.ivScanCompanySlug.setOnClickListener(this)

        lifecycleScope.launch {
            // The block is cancelled when the view drops below STARTED and runs again on each
            // restart, so binding is only touched while the view is up.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.scanSlugResult.collect {
                    binding.etCompanyPrivateInfo.setText(it)
                }
            }
        }

        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.checkAppidResponse.collect {
                    // A response missing either app_id or company_id counts as a failure, and
                    // whatever app_id holds is shown as the error text.
                    if (TextUtils.isEmpty(it.app_id) || TextUtils.isEmpty(it.company_id)) {
                        showErrorMessage(it.app_id)
                        return@collect
                    }
                    // 执行登录
                    val activity = activity as? NewLoginActivity
                    // Nothing happens if the host is not NewLoginActivity, or if appType matches
                    // none of the three types.
                    activity?.let { sActivity ->
                        when (appType) {
                            ThirdPartyLoginManager.Type.FeiShu.type -> sActivity.feishuLogin(it.app_id)
                            ThirdPartyLoginManager.Type.DingDing.type -> sActivity.dingdingLogin(it.app_id)
                            // Only WorkWechat login also needs corp_id from the response.
                            ThirdPartyLoginManager.Type.WorkWechat.type -> sActivity.workWechatLogin(
                                it.app_id,
                                it.corp_id,
                            )
                        }
                    }
                }
            }
        }
    }


    override fun initView() {

    }

    override fun initData() {

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Clears the previous error before each new lookup, so a stale message does not stay
            // next to a new result.
            binding.btnNext.id -> {
                resetErrorTip()
                val slug = binding.etCompanyPrivateInfo.text.toString()
                checkCompanyInfo(slug)
            }

            binding.ivBack.id -> {
                activity?.onBackPressed()
            }

            binding.ivScanCompanySlug.id -> {
                // The pattern makes the scanner accept only codes whose text contains slug=.
                activity?.let { ScanActivity.openActivityForResult(it, ".*slug=.*") }
            }
        }
    }

    private fun resetErrorTip() {
        binding.llCompanyPrivateInfo.setErrorInputBackground(false)
        binding.tvCompanyInfoError.setVisibility(false)
    }

    private fun checkCompanyInfo(slug: String) {
        viewModel.getAppIdBySlug(slug)
    }

    /**
     * Marks the input field as invalid and plays a spring animation on both the field and the
     * message.
     */
    internal fun showErrorMessage(msg: String?) {
        binding.llCompanyPrivateInfo.apply {
            setErrorInputBackground(true)
            startSpringAnimation()
        }

        binding.tvCompanyInfoError.apply {
            setVisibility(true)
            text = msg
            startSpringAnimation()
        }
    }

}
