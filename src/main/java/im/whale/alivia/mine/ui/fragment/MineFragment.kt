/*
 * Runs the profile ("我的") screen. Each row's click opens its own activity, the app market page or
 * a plain-text share sheet, and the sign-out button opens a confirm dialog. The avatar, name and
 * company are read from DataCenter's login info every time the fragment becomes visible, so edits
 * made in the opened screens show up on return. createObserver and initData are empty, so
 * MineViewModel's LiveData is never observed here.
 */
package im.whale.alivia.mine.ui.fragment

import android.content.Intent

import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide

import im.whale.alivia.R
import im.whale.alivia.common.URLConst
import im.whale.alivia.databinding.FragmentMineBinding
import im.whale.alivia.login.ui.NewLoginActivity
import im.whale.alivia.mine.ui.activity.FeedbackActivity
import im.whale.alivia.mine.ui.activity.MineAboutActivity
import im.whale.alivia.mine.ui.activity.MineContactUsActivity
import im.whale.alivia.mine.ui.activity.MineLogoutActivity
import im.whale.alivia.mine.ui.activity.MineSwitchLanguageActivity
import im.whale.alivia.mine.ui.activity.MineUpdateUserHeadImgActivity
import im.whale.alivia.mine.ui.activity.MineUpdateUserNameActivity
import im.whale.alivia.mine.viewmodel.MineViewModel
import im.whale.isd.common.DataCenter
import im.whale.isd.common.base.BaseVMFragment
import im.whale.isd.common.utils.UpdateUtils
import im.whale.isd.common.widget.dialog.CommonDialog

/**
 * 我的
 */
class MineFragment : BaseVMFragment<MineViewModel, FragmentMineBinding>() {

    /**
     * Only click listeners are set up here; the profile data is filled in later, by onVisible.
     */
    override fun initView() {
        binding.clTop.setOnClickListener {
            startActivity(Intent(activity, MineUpdateUserNameActivity::class.java))
        }
        binding.cvImg.setOnClickListener {
            startActivity(Intent(activity, MineUpdateUserHeadImgActivity::class.java))
        }
        binding.llLike.setOnClickListener {
            // activity is null once the fragment is detached, and then the click does nothing.
            activity?.let { act -> UpdateUtils.goToMarket(act) }
        }
        binding.llShare.setOnClickListener {
            // ShareCompat builds a send intent carrying the share URL as text. It is started
            // directly, without a chooser wrapper.
            activity?.let { act ->
                val shareIntent = ShareCompat.IntentBuilder(act)
                    .setType("text/plain")
                    .setText(URLConst.getShareUrl())
                    .intent
                act.startActivity(shareIntent)
                URLConst.getCloudType()
            }
        }
        binding.llSwitchLanguage.setOnClickListener {
            startActivity(Intent(activity, MineSwitchLanguageActivity::class.java))
        }
        binding.llLogout.setOnClickListener {
            startActivity(Intent(activity, MineLogoutActivity::class.java))
        }
        binding.llContactUs.setOnClickListener {
            startActivity(Intent(activity, MineContactUsActivity::class.java))
        }
        binding.llFeedback.setOnClickListener {
            startActivity(Intent(activity, FeedbackActivity::class.java))
        }
        binding.llAbout.setOnClickListener {
            startActivity(Intent(activity, MineAboutActivity::class.java))
        }
        binding.tvSignOut.setOnClickListener {
            showSignOutDialog()
        }
    }

    override fun createObserver() {
    }

    override fun initData() {
    }

    /**
     * Called from onVisible. If the login info or avatar is null, Glide has no image to load and
     * shows the default placeholder.
     */
    private fun updateUserInfo() {
        //更新用户头像信息
        Glide.with(binding.ivHead)
            .load(DataCenter.getInstance().loginInfo?.user_info?.avatar)
            .placeholder(R.mipmap.ic_user_default)
            .into(binding.ivHead)
        mBindingCompanyNameUpdate()
    }

    /**
     * The safe calls mean missing login info sets the text to null, which a TextView shows as
     * empty.
     */
    private fun mBindingCompanyNameUpdate() {
        //更新名字
        binding.tvName.text = DataCenter.getInstance().loginInfo?.user_info?.real_name
        binding.tvCompanyName.text = DataCenter.getInstance().loginInfo?.user_info?.company?.name
    }

    /**
     * Refreshes on every visibility change, not only on first display.
     */
    override fun onVisible() {
        super.onVisible()
        updateUserInfo()
    }

    /**
     * 退出登录的dialog
     */
    private var logoutDialog: CommonDialog? = null

    /**
     * 展示退出登录的弹窗
     */
    private fun showSignOutDialog() {
        // The dialog is built once and reused on later taps. If context is null, nothing is built
        // and the show call below is skipped.
        if (logoutDialog == null) {
            context?.let {
                val dialog = CommonDialog()
                dialog.setTitle(
                    it.getString(R.string.mine_sign_out_title),
                    true,
                    true
                )
                dialog.setRightText(
                    it.getString(R.string.mine_sign_out_confirm),
                    ContextCompat.getColor(it, R.color.red_EB5757)
                ) {
                    // Confirm path: close the dialog, clear the stored login, then open the login
                    // screen and finish the host activity.
                    dialog.dismissAllowingStateLoss()
                    DataCenter.getInstance().quitLogin()
                    // If the dialog has already lost its activity, this block does not run, so no
                    // navigation or finish happens.
                    dialog.activity?.runOnUiThread {
                        dialog.activity?.let { activity ->
                            NewLoginActivity.startLoginActivity(activity)
                        }
                        dialog.activity?.finish()
                    }
                }
                dialog.setLeftText(
                    it.getString(R.string.mine_sign_out_cancel),
                    ContextCompat.getColor(it, R.color.black_a_45)
                ) {
                    // Cancel only closes the dialog; the cached instance stays for the next tap.
                    dialog.dismissAllowingStateLoss()
                }
                logoutDialog = dialog
            }
        }
        // The fixed tag names the dialog in the parent fragment manager.
        logoutDialog?.show(parentFragmentManager, "sign_out_dialog")
    }
}
