/*
 * Shows the success screen after an enterprise is created, with a fixed title and message, then
 * lets the user enter or sign out. createInstance stores status and companyName in the arguments,
 * and onCreate reads them back. onViewCreated wires the two buttons and starts a delayed automatic
 * enter. Entering, whether tapped or automatic, sends the token held by DataCenter to the
 * activity-scoped LoginViewModel. Signing out goes through a confirmation dialog.
 */
package im.whale.alivia.login.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import im.whale.alivia.R
import im.whale.alivia.databinding.FragmentJoinCompanyBinding
import im.whale.alivia.login.ui.model.LoginViewModel
import im.whale.isd.common.DataCenter
import im.whale.isd.common.track.WhalePage
import im.whale.isd.common.widget.dialog.CommonDialog
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint
@WhalePage(pageName = "register_and_create_company_success")
class RegisterAndCreateCompanySuccessFragment : Hilt_RegisterAndCreateCompanySuccessFragment<FragmentJoinCompanyBinding>() {

    companion object {
        const val TAG = "RegisterAndCreateCompanySuccessFragment"

        /**
         * Values travel in the arguments Bundle under the keys "status" and "companyName", which
         * onCreate reads back, so they are still there when the system recreates the fragment.
         */
        @JvmStatic
        fun createInstance(status: Int, companyName: String): RegisterAndCreateCompanySuccessFragment {
            val instance = RegisterAndCreateCompanySuccessFragment()
            val args = Bundle()
            args.putInt("status", status)
            args.putString("companyName", companyName)
            instance.arguments = args
            return instance
        }
    }

    private var status = 0
    private var companyName = ""
    /**
     * Shared by onViewCreated, which starts the job, and the Enter button handler, which cancels
     * it.
     */
    private var autoEnterJob: Job? = null

    //===================================================================================
    //                                  LoginViewModel
    //===================================================================================
    private val viewModel: LoginViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null arguments Bundle falls back to 0 through the elvis operator. getInt also returns
        // 0 for a missing key, so status is 0 in both cases. companyName falls back to an empty
        // string in the same way.
        status = arguments?.getInt("status") ?: 0
        companyName = arguments?.getString("companyName") ?: ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvJoinCompanyStatusTitle.setText(R.string.login_create_enterprise_success_title)
        binding.tvJoinCompanyStatusMsg.setText(R.string.login_create_enterprise_success_message)
        binding.btnJoinCompanyStatusEnter.setOnClickListener {
            // Cancelling first stops the pending job from running the token exchange a second time
            // when its 5000 ms delay ends after the tap.
            autoEnterJob?.cancel()
            viewModel.createTokenByAcToken(DataCenter.getInstance().token)
        }

        //退出登录
        binding.btnLogout.setOnClickListener { showLogoutDialog() }

        // Runs the token exchange on its own after 5000 ms unless Enter was tapped first. A tap
        // before then cancels it. The job is tied to the fragment's lifecycle, not the view's,
        // and is started only once per fragment.
        autoEnterJob = autoEnterJob ?: lifecycleScope.launch {
            delay(5000)
            viewModel.createTokenByAcToken(DataCenter.getInstance().token)
        }
    }

    /**
     * Left empty; all setup for this screen happens in onCreate and onViewCreated.
     */
    override fun initView() {

    }

    override fun initData() {

    }

    //===================================================================================
    //                                   退出登录
    //===================================================================================
    private fun showLogoutDialog() {
        // Returns without showing a dialog when the fragment has no host activity, because the
        // strings, colours and fragment manager all come from it.
        val activity = activity ?: return
        CommonDialog().apply {
            setTitle(activity.getString(R.string.mine_sign_out_title), true, true)
            setRightText(activity.getString(R.string.mine_sign_out_confirm), ContextCompat.getColor(activity, R.color.red_EB5757)) {
                // Confirming clears the stored login, opens the login activity and then finishes
                // the current one, so Back cannot return to this screen.
                DataCenter.getInstance().quitLogin()
                NewLoginActivity.startLoginActivity(activity)
                activity.finish()
            }
            setLeftText(activity.getString(R.string.mine_sign_out_cancel), ContextCompat.getColor(activity, R.color.black_a_45)) {
                // dismissAllowingStateLoss does not throw if the host state has already been
                // saved.
                dismissAllowingStateLoss()
            }
        }.show(activity.supportFragmentManager, "logout")
    }
}
