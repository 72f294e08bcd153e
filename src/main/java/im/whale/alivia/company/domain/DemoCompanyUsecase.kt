/*
 * Forwards demo-company actions to the injected CompanyEngine without waiting for results, which
 * arrive later as app events the engine sends once each request completes.
 */
package im.whale.alivia.company.domain

import im.whale.alivia.company.engine.CompanyEngine
import javax.inject.Inject

class DemoCompanyUsecase @Inject constructor(private val companyEngine: CompanyEngine) {

    fun refreshDemoToken() {
        companyEngine.refreshToDemoToken()
    }

    fun checkDemoCompanyList() {
        companyEngine.listDemoCompany()
    }

    fun joinDemoCompany(companyId: String, info: Map<String, String>, userId: String) {
        companyEngine.joinDemoCompany(companyId, info, userId)
    }
}
