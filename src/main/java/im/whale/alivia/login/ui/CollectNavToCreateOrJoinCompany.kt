/*
 * Collects navToCreateOrJoinCompany, and for each value it hides the fragment tagged
 * VerificationCodeFragment, then opens the company screen while the login activity stays open.
 */
package im.whale.alivia.login.ui

import im.whale.alivia.company.ui.CompanyActivity.Companion.openCompanyActivity
import im.whale.alivia.login.utils.hideFragment

internal suspend fun NewLoginActivity.collectNavToCreateOrJoinCompany() {
    viewModel.navToCreateOrJoinCompany.collect {
        val verificationCodeFragment =
            supportFragmentManager.findFragmentByTag("VerificationCodeFragment")
        // The tag lookup returns null when no such fragment has been added, so hiding is skipped.
        if (verificationCodeFragment != null) {
            supportFragmentManager.hideFragment(verificationCodeFragment)
        }

        // COMPANY_FROM_LOGIN passes only the type, while any other type also forwards phone,
        // smsCode, ccc, applyCompanyName, applyCompanyId and REQ_CODE_CREATE_COMPANY.
        if (it.type == "COMPANY_FROM_LOGIN") {
            openCompanyActivity(this, it.type)
        } else {
            openCompanyActivity(
                this,
                it.type,
                it.phone,
                it.smsCode,
                it.ccc,
                it.applyCompanyName,
                it.applyCompanyId,
                NewLoginActivity.REQ_CODE_CREATE_COMPANY
            )

        }
    }
}
