/*
 * For each String emitted, opens CompanyActivity with that value through the given activity and
 * then finishes that activity.
 */
package im.whale.alivia.login.ui

import im.whale.alivia.company.ui.CompanyActivity
import kotlinx.coroutines.flow.FlowCollector

class NavigationToCompanySelectCollector<T>(private val activity: NewLoginActivity) :
    FlowCollector<String> {
    override suspend fun emit(value: String) {
        CompanyActivity.openCompanyActivity(activity, value)
        activity.finish()
    }
}
