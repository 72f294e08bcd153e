/*
 * Shows the installed app's name and version, and opens the user agreement or the privacy policy
 * in BrowserActivity. On init it fills the version label and then wires the click listeners. Each
 * agreement click first resolves the current language tag. It then picks a fixed page for the
 * three known tags or falls back to a URLConst address. The chosen URL goes through
 * LanguageUtils.getH5UrlLanguageSuffix and opens with a localized title.
 */
package im.whale.alivia.mine.ui.activity

import android.os.Bundle

import com.tellalor.base.utils.SpUtils

import im.whale.alivia.R
import im.whale.alivia.common.URLConst
import im.whale.alivia.databinding.ActivityMineAboutBinding
import im.whale.alivia.mine.viewmodel.MineViewModel
import im.whale.isd.common.base.BaseVMActivity
import im.whale.isd.common.i18n.MultiLanguages
import im.whale.isd.common.utils.LanguageUtils

class MineAboutActivity : BaseVMActivity<MineViewModel, ActivityMineAboutBinding>() {

    companion object {
        /**
         * Tags compared against getCurrentLanguage(); any other tag falls through to the URLConst
         * default pages.
         */
        const val KEY_ZH_CN = "zh-CN"
        const val KEY_JA_JP = "ja-JP"
        const val KEY_EN_US = "en-US"
    }

    override fun init(savedInstanceState: Bundle?) {
        initUI()
        initListener()
    }

    override fun createObserver() {

    }

    /**
     * Suppresses the deprecation warning for PackageInfo.versionCode, which is read below.
     */
    @Suppress("DEPRECATION")
    private fun initUI() {
        // Builds e.g. "<app name> 1.0.0-10005" from the installed package's version name and
        // version code.
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        binding.tvVersion.text =
            getString(R.string.app_name) + " " + packageInfo.versionName + "-" + packageInfo.versionCode
    }

    private fun initListener() {
        binding.ivBack.setOnClickListener {
            finish()
        }
        binding.llUserAgreement.setOnClickListener {
            // A tag outside the three constants, for example fr-FR, uses URLConst.getUserUrl()
            // instead of a fixed page.
            val url = when (getCurrentLanguage()) {
                KEY_ZH_CN -> "https://agreement.vendor.example/agi/zh-CN/user-terms-of-service.html"
                KEY_JA_JP -> "https://agreement.vendor.example/agi/ja-JP/user-terms-of-service.html"
                KEY_EN_US -> "https://agreement.vendor.example/agi/en-US/user-terms-of-service.html"
                else -> URLConst.getUserUrl()
            }
            BrowserActivity.openActivity(
                this,
                LanguageUtils.getH5UrlLanguageSuffix(
                    url,
                    this
                ),
                getString(R.string.mine_about_user_agreement)
            )
        }

        binding.llPrivacyPolicy.setOnClickListener {
            val url = when (getCurrentLanguage()) {
                KEY_ZH_CN -> "https://agreement.vendor.example/agi/zh-CN/privacy-policy.html"
                KEY_JA_JP -> "https://agreement.vendor.example/agi/ja-JP/privacy-policy.html"
                KEY_EN_US -> "https://agreement.vendor.example/agi/en-US/privacy-policy.html"
                else -> URLConst.getPrivacyPolicyUrl()
            }
            BrowserActivity.openActivity(
                this,
                LanguageUtils.getH5UrlLanguageSuffix(
                    url,
                    this
                ),
                getString(R.string.mine_about_privacy_policy)
            )
        }
    }

    /**
     * A non-empty stored "lang" preference wins. Otherwise the system tag is used, and zh-CN is
     * returned when that is null, so the result is never null.
     */
    private fun getCurrentLanguage(): String {
        val typefaceString = SpUtils.getString("lang")
        return if (typefaceString.isNullOrEmpty()) {
            MultiLanguages.getSystemLanguageTagFormat() ?: KEY_ZH_CN
        } else {
            typefaceString
        }
    }
}
