/*
 * Collects navigationToCompanySelect, passes each emitted value to openCompanyActivity, and then
 * finishes the login activity.
 */
package im.whale.alivia.login.ui

import im.whale.alivia.company.ui.CompanyActivity

internal suspend fun NewLoginActivity.collectNavigationToCompanySelect() {
    viewModel.navigationToCompanySelect.collect {
        CompanyActivity.openCompanyActivity(this, it)
        finish()
    }
}
