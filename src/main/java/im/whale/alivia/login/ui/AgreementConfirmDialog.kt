/*
 * Shows a bottom-anchored dialog asking the user to accept the user agreement and privacy policy,
 * with both titles as tappable links that open the matching page in BrowserActivity. onViewCreated
 * builds the styled text and wires the close and confirm buttons. Confirm calls the callback
 * registered through setAcceptAgreementCallback and then dismisses. If no callback was set,
 * confirm only dismisses.
 */
package im.whale.alivia.login.ui

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import im.whale.alivia.R
import im.whale.alivia.common.URLConst
import im.whale.alivia.databinding.FragmentLoginAgreementConfirmDialogBinding
import im.whale.alivia.login.utils.buildSpannableString
import im.whale.alivia.mine.ui.activity.BrowserActivity
import im.whale.isd.common.base.BaseDialogFragment
import im.whale.isd.common.i18n.MultiLanguages
import im.whale.isd.common.i18n.MultiLanguages.SupportLanguage
import im.whale.isd.common.utils.LanguageUtils
import im.whale.isd.common.utils.ResourceUtil

class AgreementConfirmDialog :
    BaseDialogFragment<FragmentLoginAgreementConfirmDialogBinding>() {

    /**
     * Held only as a plain field, not in saved state, so it is null again after the system
     * recreates the fragment.
     */
    private var callback: OnAcceptAgreementCallback? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Builds the text from four pieces in order: a grey lead-in, the user agreement link, a
        // black separator, and the privacy policy link.
        binding.cbLoginText.buildSpannableString {
            addText(getString(R.string.login_agree)) {
                setForegroundColor(R.color.color_7f8798)
            }
            addText(getString(R.string.mine_about_user_agreement)) {
                setBackgroundColor(R.color.transparent)
                onClick(false) { widget ->
                    BrowserActivity.openActivity(
                        activity,
                        LanguageUtils.getH5UrlLanguageSuffix(
                            when (MultiLanguages.getAppLanguageEnum(context)) {
                                SupportLanguage.CHINESE -> "https://agreement.company.example/agi/zh-CN/user-terms-of-service.html"
                                SupportLanguage.ENGLISH -> "https://agreement.company.example/agi/en-US/user-terms-of-service.html"
                                SupportLanguage.JAPANESE -> "https://agreement.company.example/agi/ja-JP/user-terms-of-service.html"
                                else -> URLConst.getUserUrl()
                            },
                            activity
                        ),
                        getString(R.string.mine_about_user_agreement)
                    )
                }
                setForegroundColor(R.color.blue)
            }
            addText("、") { setForegroundColor(R.color.black_191A1B) }
            addText(getString(R.string.mine_about_privacy_policy), false) {
                setBackgroundColor(R.color.transparent)
                onClick(false) { widget ->
                    BrowserActivity.openActivity(
                        activity,
                        LanguageUtils.getH5UrlLanguageSuffix(
                            when (MultiLanguages.getAppLanguageEnum(context)) {
                                SupportLanguage.CHINESE -> "https://agreement.company.example/agi/zh-CN/privacy-policy.html"
                                SupportLanguage.ENGLISH -> "https://agreement.company.example/agi/en-US/privacy-policy.html"
                                SupportLanguage.JAPANESE -> "https://agreement.company.example/agi/ja-JP/privacy-policy.html"
                                else -> URLConst.getPrivacyPolicyUrl()
                            },
                            activity
                        ),
                        getString(R.string.mine_about_privacy_policy)
                    )
                }
                setForegroundColor(R.color.blue)
            }
        }

        binding.ivClose.setOnClickListener {
            // Closing never calls the callback, so dismissing the dialog does not count as
            // accepting.
            dismissAllowingStateLoss()
        }
        binding.btnConfirm.setOnClickListener {
            // The callback runs before the dismiss, while the dialog is still attached.
            callback?.onAccept()
            dismissAllowingStateLoss()
        }
    }

    override fun getWindowBackground(): Drawable? {
        return ResourceUtil.getDrawable(R.drawable.bg_fff_top_12)
    }

    override fun getSize(): IntArray {
        return intArrayOf(-1, -2)
    }

    override fun getPosition(): IntArray {
        return intArrayOf(Gravity.BOTTOM, 0, 0)
    }

    fun setAcceptAgreementCallback(callback: OnAcceptAgreementCallback) {
        this.callback = callback
    }

    override fun canCancelable(): Boolean {
        return true
    }

    override fun getStyle(): Int {
        return R.style.AppTheme_Dialog
    }

    /**
     * Left empty because all view setup happens in onViewCreated.
     */
    override fun init() {
        // 什么都不要干啊
    }

    interface OnAcceptAgreementCallback {
        fun onAccept()
    }
}
