/*
 * Click handler that opens the privacy policy in the in-app browser, picking the page from the
 * login language.
 */
package im.whale.alivia.login.ui

import android.view.View
import im.whale.alivia.R
import im.whale.alivia.common.URLConst
import im.whale.alivia.mine.ui.activity.BrowserActivity
import im.whale.isd.common.utils.LanguageUtils

class PrivacyPolicyClickListener(private val fragment: PhoneLoginFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        // zh-CN, en-US and ja-JP map to fixed pages; any other lang value falls back to URLConst's
        // privacy policy URL.
        val url = when (fragment.viewModel.mLoginParams.lang) {
            "zh-CN" -> "https://agreement.company.example/agi/zh-CN/privacy-policy.html"
            "en-US" -> "https://agreement.company.example/agi/en-US/privacy-policy.html"
            "ja-JP" -> "https://agreement.company.example/agi/ja-JP/privacy-policy.html"
            else -> URLConst.getPrivacyPolicyUrl()
        }
        // Even a fixed page still goes through getH5UrlLanguageSuffix, and the browser is titled
        // with the localized privacy policy string.
        BrowserActivity.openActivity(fragment.activity, LanguageUtils.getH5UrlLanguageSuffix(
            url,
            fragment.activity
        ), fragment.getString(
            R.string.mine_about_privacy_policy))
    }
}
