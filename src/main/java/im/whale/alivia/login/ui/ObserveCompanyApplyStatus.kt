/*
 * Each apply status event hides any verification code fragment, then opens the company apply
 * screen with the event's status and company name.
 */
package im.whale.alivia.login.ui

import im.whale.alivia.company.ui.CompanyActivity
import im.whale.alivia.login.utils.hideFragment

suspend fun NewLoginActivity.observeCompanyApplyStatus() {
    viewModel.navToCompanyApplyStatus.collect { data ->
        supportFragmentManager.findFragmentByTag("VerificationCodeFragment")
            ?.let { supportFragmentManager.hideFragment(it) }
        CompanyActivity.openApplyCompany(this, data.status, data.companyName)
    }
}
