/*
 * A screen that lets a signed-in user create or join a company. The "company_type" argument picks
 * its title, its subtitle and which option rows are visible. A click on a row does one of four
 * things: it pushes another fragment into the activity's fragment_container_view, asks for the
 * camera so the QR scanner owned by CompanyActivity can start, goes back, or opens a sign-out
 * dialog. Only an instance tagged TAG_FROM_SELF_CENTER_OR_FRAGMENT listens for the
 * multi-permission-granted UI event, and only between onStart and onStop, so a camera grant that
 * arrives later still starts the scanner. The host must be a CompanyActivity, because both scanner
 * paths cast activity to it.
 */
package im.whale.alivia.company.ui

import android.Manifest
import android.app.Activity
import android.os.Bundle
import android.os.Message
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.transition.TransitionInflater
import com.tencent.event.EventDispatcherEnum
import com.tencent.event.UIEventListener
import com.tellalor.XApp
import com.tellalor.base.utils.ToastUtil
import dagger.hilt.android.AndroidEntryPoint
import im.whale.alivia.R
import im.whale.alivia.databinding.FragmentCompanyBinding
import im.whale.alivia.login.ui.NewLoginActivity
import im.whale.isd.common.DataCenter
import im.whale.isd.common.ext.setVisibility
import im.whale.isd.common.track.WhalePage
import im.whale.isd.common.utils.PermissionsUtil
import im.whale.isd.common.widget.dialog.CommonDialog
import kotlin.reflect.full.createInstance

@WhalePage(pageName = "user_join_enterprise")
@AndroidEntryPoint
class CompanyFragment : Hilt_CompanyFragment<FragmentCompanyBinding>(), View.OnClickListener, UIEventListener {

    /**
     * Read once, on first access in onViewCreated, and cached from then on. It is null when there
     * are no arguments or the key is absent, and then no branch of the when matches and every view
     * keeps its inflated state.
     */
    private val type: String? by lazy {
        arguments?.getString("company_type")
    }

    override fun initView() {

    }

    /**
     * Lazy because requireContext only works once the fragment is attached, and the first access
     * comes in onCreate, after attachment.
     */
    private val fadeTransition by lazy {
        TransitionInflater.from(requireContext()).inflateTransition(R.transition.fade)
    }

    private val slideRightTransition by lazy {
        TransitionInflater.from(requireContext()).inflateTransition(R.transition.slide_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The enter transition slides in from the right and the exit transition fades out; each
        // runs when a fragment transaction adds or removes this fragment.
        enterTransition = slideRightTransition

        exitTransition = fadeTransition
    }

    override fun initData() {

    }

    override fun onStart() {
        super.onStart()
        // Event 10530 asks this page to start the QR scanner
        if (tag == TAG_FROM_SELF_CENTER_OR_FRAGMENT) {
            // The tag is the one that the join-company click assigns. Other CompanyFragment
            // instances therefore never subscribe and never launch the scanner from this event.
            XApp.self().getEventController().addUIEventListener(EventDispatcherEnum.UI_EVENT_MUTLE_PERMISSION_GRANTED, this);
        }
    }

    override fun onStop() {
        super.onStop()
        if (tag == TAG_FROM_SELF_CENTER_OR_FRAGMENT) {
            // Unsubscribing here mirrors onStart, so a grant event that fires while the fragment
            // is stopped is not handled by it.
            XApp.self().getEventController().removeUIEvent(this, EventDispatcherEnum.UI_EVENT_MUTLE_PERMISSION_GRANTED);
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The login, join-failed and register modes show the create and join rows together with
        // the sign-out text. The fragment and self-center modes show the invite-code and QR rows
        // and hide the sign-out text. Only the login mode hides the back arrow.
        when (type) {
            "COMPANY_FROM_LOGIN" -> {
                binding.tvTitle.text = getString(R.string.login_successfully)
                binding.tvSubTitle.text = getString(R.string.sign_up_success_subtitle)
                binding.clCreateNewCompany.setVisibility(true)
                binding.clJoinCompany.setVisibility(true)
                binding.clInputCompanyCode.setVisibility(false)
                binding.clScanCompanyQrcode.setVisibility(false)
                binding.ivBack.setVisibility(false)
                binding.tvBack.setVisibility(true)
            }
            "COMPANY_FROM_JOIN_FAILED" -> {
                binding.tvTitle.text = getString(R.string.login_apply_join_failed)
                binding.tvSubTitle.text = getString(R.string.login_apply_join_failed_message)
                binding.clCreateNewCompany.setVisibility(true)
                binding.clJoinCompany.setVisibility(true)
                binding.clInputCompanyCode.setVisibility(false)
                binding.clScanCompanyQrcode.setVisibility(false)
                binding.ivBack.setVisibility(true)
                binding.tvBack.setVisibility(true)
            }
            "COMPANY_FROM_FRAGMENT" -> {
                binding.tvTitle.text = getString(R.string.join_exist_company)
                binding.tvSubTitle.text = getString(R.string.join_company_subtitle)
                binding.clCreateNewCompany.setVisibility(false)
                binding.clJoinCompany.setVisibility(false)
                binding.clInputCompanyCode.setVisibility(true)
                binding.clScanCompanyQrcode.setVisibility(true)
                binding.ivBack.setVisibility(true)
                binding.tvBack.setVisibility(false)
            }
            "COMPANY_FROM_SELF_CENTER" -> {
                binding.tvTitle.text = getString(R.string.add_new_company)
                binding.tvSubTitle.text = getString(R.string.join_company_subtitle)
                binding.clCreateNewCompany.setVisibility(false)
                binding.clJoinCompany.setVisibility(false)
                binding.clInputCompanyCode.setVisibility(true)
                binding.clScanCompanyQrcode.setVisibility(true)
                binding.ivBack.setVisibility(true)
                binding.tvBack.setVisibility(false)
            }
            "COMPANY_FROM_REGISTER" -> {
                binding.tvTitle.text = getString(R.string.login_register_phone_code_success)
                binding.tvSubTitle.text = getString(R.string.login_register_phone_code_success_message)
                binding.clCreateNewCompany.setVisibility(true)
                binding.clJoinCompany.setVisibility(true)
                binding.clInputCompanyCode.setVisibility(false)
                binding.clScanCompanyQrcode.setVisibility(false)
                binding.ivBack.setVisibility(true)
                binding.tvBack.setVisibility(true)
            }
        }
        // Listeners are set on all six views, even hidden ones, and onClick tells them apart by
        // view id.
        binding.clCreateNewCompany.setOnClickListener(this)
        binding.clJoinCompany.setOnClickListener(this)
        binding.clInputCompanyCode.setOnClickListener(this)
        binding.clScanCompanyQrcode.setOnClickListener(this)
        binding.ivBack.setOnClickListener(this)
        binding.tvBack.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A null view yields a null id, which matches no branch, so nothing happens.
        when (v?.id) {
            binding.clCreateNewCompany.id -> {
                activity?.let {
                    val fm = it.supportFragmentManager
                    val tag = CompanyInfoFragment.TAG
                    // An existing fragment under this tag is only shown again, with no second add
                    // and no new back-stack entry. A new one is added and pushed under its tag, so
                    // Back pops it.
                    var f = fm.findFragmentByTag(tag)
                    val isExist = f != null
                    if (f == null) {
                        f = CompanyInfoFragment::class.createInstance()
                    }
                    val transaction = fm.beginTransaction()
                    // The four animations are enter, exit, popEnter and popExit, so pushing and
                    // popping use the same slide pair.
                    transaction.setCustomAnimations(
                        im.whale.isd.common.R.anim.slide_in,
                        im.whale.isd.common.R.anim.slide_out,
                        im.whale.isd.common.R.anim.slide_in,
                        im.whale.isd.common.R.anim.slide_out
                    )
                    if (isExist) transaction.show(f)
                    else {
                        transaction.add(R.id.fragment_container_view, f, tag)
                        transaction.addToBackStack(tag)
                    }
                    // CompanyInfoFragment is opened without arguments.
                    f.arguments = null
                    // Reordering lets the fragment manager merge and reorder the operations in
                    // this transaction.
                    transaction.setReorderingAllowed(true)
                    transaction.commit()
                }
            }
            binding.clJoinCompany.id -> {
                activity?.let {
                    val fm = it.supportFragmentManager
                    val bundle = Bundle()
                    bundle.putString("company_type", "COMPANY_FROM_FRAGMENT")
                    // Joining opens a second CompanyFragment in COMPANY_FROM_FRAGMENT mode under
                    // the tag that onStart checks, so that instance will receive the
                    // permission-granted event.
                    var f = fm.findFragmentByTag(TAG_FROM_SELF_CENTER_OR_FRAGMENT)
                    val isExist = f != null
                    if (f == null) {
                        f = CompanyFragment::class.createInstance()
                    }
                    val transaction = fm.beginTransaction()
                    transaction.setCustomAnimations(
                        im.whale.isd.common.R.anim.slide_in,
                        im.whale.isd.common.R.anim.slide_out,
                        im.whale.isd.common.R.anim.slide_in,
                        im.whale.isd.common.R.anim.slide_out
                    )
                    if (isExist) transaction.show(f)
                    else {
                        transaction.add(R.id.fragment_container_view, f, TAG_FROM_SELF_CENTER_OR_FRAGMENT)
                        transaction.addToBackStack(TAG_FROM_SELF_CENTER_OR_FRAGMENT)
                    }
                    // Commit runs asynchronously, so a new instance already holds this bundle when
                    // its lazy type is first read in onViewCreated.
                    f.arguments = bundle
                    transaction.setReorderingAllowed(true)
                    transaction.commit()
                }
            }
            binding.clInputCompanyCode.id -> {
                activity?.let {
                    val fm = it.supportFragmentManager
                    // The invite-code row follows the same show-or-add pattern as the create row,
                    // using CompanyInviteFragment's own tag.
                    val tag = CompanyInviteFragment.TAG
                    var f = fm.findFragmentByTag(tag)
                    val isExist = f != null
                    if (f == null) {
                        f = CompanyInviteFragment::class.createInstance()
                    }
                    val transaction = fm.beginTransaction()
                    transaction.setCustomAnimations(
                        im.whale.isd.common.R.anim.slide_in,
                        im.whale.isd.common.R.anim.slide_out,
                        im.whale.isd.common.R.anim.slide_in,
                        im.whale.isd.common.R.anim.slide_out
                    )
                    if (isExist) transaction.show(f)
                    else {
                        transaction.add(R.id.fragment_container_view, f, tag)
                        transaction.addToBackStack(tag)
                    }
                    f.arguments = null
                    transaction.setReorderingAllowed(true)
                    transaction.commit()
                }
            }
            binding.clScanCompanyQrcode.id -> {
                // The scanner does not start directly; it starts only after the camera permission
                // check in requestPermissions.
                requestPermissions()
            }
            binding.ivBack.id -> {
                // The back arrow delegates to the activity's back handling, which pops this
                // fragment's back-stack entry if it was added with addToBackStack.
                activity?.onBackPressed()
            }
            binding.tvBack.id -> {
                // The back text signs the user out instead of navigating back, which is why only
                // the entry modes show it.
                showLogoutDialog()
            }
        }
    }

    /**
     * The confirm action ends the login through DataCenter, opens NewLoginActivity and finishes
     * the current activity. The cancel action closes the dialog with dismissAllowingStateLoss,
     * which does not throw if the host's state is already saved. A null activity shows nothing.
     */
    private fun showLogoutDialog() {
        activity?.let { fragmentActivity ->
            CommonDialog().apply {
                setTitle(fragmentActivity.getString(R.string.mine_sign_out_title), true, true)
                setRightText(fragmentActivity.getString(R.string.mine_sign_out_confirm), ContextCompat.getColor(fragmentActivity, R.color.red_EB5757)) {
                    DataCenter.getInstance().quitLogin()
                    NewLoginActivity.startLoginActivity(fragmentActivity)
                    fragmentActivity.finish()
                }
                setLeftText(fragmentActivity.getString(R.string.mine_sign_out_cancel), ContextCompat.getColor(fragmentActivity, R.color.black_a_45)) {
                    dismissAllowingStateLoss()
                }
            }.show(fragmentActivity.supportFragmentManager, "logout")
        }
    }

    /**
     * There are three outcomes. If the camera permission is already granted, the scanner launches
     * at once. If Android says a rationale should be shown, the user is sent to settings and shown
     * a toast, and nothing launches. Otherwise permission is requested, and a later grant arrives
     * as UI_EVENT_MUTLE_PERMISSION_GRANTED in handleUIEvent.
     */
    private fun requestPermissions() {
        if (PermissionsUtil.hasPermissions(activity, Manifest.permission.CAMERA)) {
            (activity as CompanyActivity).scanLauncher.launch(Unit)
        } else {
            // The cast to Activity throws if the fragment is detached and activity is null.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity as Activity, Manifest.permission.CAMERA)) {
                PermissionsUtil.goToSetting(activity)
                ToastUtil.toastMsg(getString(R.string.scan_request_permission))
            } else {
                // The request result is not returned here; it arrives as the event handled in
                // handleUIEvent.
                PermissionsUtil.checkAndRequestMutilPermission(activity, Manifest.permission.CAMERA)
            }
        }
    }

    /**
     * Fragment-manager tags that separate the entry instance from the one opened by the join row;
     * only TAG_FROM_SELF_CENTER_OR_FRAGMENT is checked in this class.
     */
    companion object {
        const val TAG_FROM_REGISTER_OR_LOGIN = "CompanyFragment_1"
        const val TAG_FROM_SELF_CENTER_OR_FRAGMENT = "CompanyFragment_2"
    }

    /**
     * A null message or any other what value is ignored. The launcher takes Unit, so the scan
     * contract needs no input, and its result is handled by CompanyActivity.
     */
    override fun handleUIEvent(msg: Message?) {
        when (msg?.what) {
            EventDispatcherEnum.UI_EVENT_MUTLE_PERMISSION_GRANTED -> {
                (activity as CompanyActivity).scanLauncher.launch(Unit)
            }
        }
    }

}
