/*
 * Click handler that opens the user agreement in the in-app browser, picking the page from the
 * login language.
 */
package im.whale.alivia.login.ui

import android.view.View
import im.whale.alivia.R
import im.whale.alivia.common.URLConst
import im.whale.alivia.mine.ui.activity.BrowserActivity
import im.whale.isd.common.utils.LanguageUtils

class UserAgreementClickListener (private val fragment: PhoneLoginFragment)  : (View) -> Unit {
    override fun invoke(it: View) {
        // zh-CN, en-US and ja-JP map to fixed pages; any other lang value falls back to URLConst's
        // user agreement URL.
        val url = when (fragment.viewModel.mLoginParams.lang) {
            "zh-CN" -> "https://agreement.company.example/agi/zh-CN/user-terms-of-service.html"
            "en-US" -> "https://agreement.company.example/agi/en-US/user-terms-of-service.html"
            "ja-JP" -> "https://agreement.company.example/agi/ja-JP/user-terms-of-service.html"
            else -> URLConst.getUserUrl()
        }
        // Even a fixed page still goes through getH5UrlLanguageSuffix, and the browser is titled
        // with the localized user agreement string.
        BrowserActivity.openActivity(fragment.activity, LanguageUtils.getH5UrlLanguageSuffix(
            url,
            fragment.activity
        ),fragment.getString(
            R.string.mine_about_user_agreement))
    }
}
