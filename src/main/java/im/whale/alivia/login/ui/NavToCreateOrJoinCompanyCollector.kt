/*
 * Reacts to each CompanyAndAccountCreateData by hiding the VerificationCodeFragment if one is
 * found, then opening CompanyActivity through the given NewLoginActivity. That activity is not
 * finished here, so it stays beneath the company screen.
 */
package im.whale.alivia.login.ui

import im.whale.alivia.company.ui.CompanyActivity
import im.whale.alivia.login.ui.mode.CompanyAndAccountCreateData
import im.whale.alivia.login.utils.hideFragment
import kotlinx.coroutines.flow.FlowCollector

class NavToCreateOrJoinCompanyCollector<T>(private val activity: NewLoginActivity) :
    FlowCollector<CompanyAndAccountCreateData> {
    override suspend fun emit(value: CompanyAndAccountCreateData) {
        val verificationCodeFragment =
            activity.supportFragmentManager.findFragmentByTag("VerificationCodeFragment")
        // Hiding happens before the company screen opens and is skipped when no fragment carries
        // that tag.
        if (verificationCodeFragment != null) {
            activity.supportFragmentManager.hideFragment(verificationCodeFragment)
        }

        // Only COMPANY_FROM_LOGIN opens the company screen with the type alone, while every other
        // type also forwards the phone, smsCode, ccc and applied-company fields along with
        // REQ_CODE_CREATE_COMPANY.
        if (value.type == "COMPANY_FROM_LOGIN") {
            CompanyActivity.openCompanyActivity(activity, value.type)
        } else {
            CompanyActivity.openCompanyActivity(
                activity,
                value.type,
                value.phone,
                value.smsCode,
                value.ccc,
                value.applyCompanyName,
                value.applyCompanyId,
                NewLoginActivity.REQ_CODE_CREATE_COMPANY
            )

        }
    }
}
