/*
 * Holds the result of joining a company by code: company name, inviter name, logo and status.
 */
package im.whale.alivia.company.bean.rsp

import com.tellalor.framework.model.ModelUtils
import im.whale.isd.common.http.RestResponse

data class JoinCompanyWithCodeResp(var company_name: String = "", var inviter_name: String = "", var logo: String = "", var status: Int = -1) : RestResponse() {
    override fun initData(content: String?) {
        super.initData(content)
        company_name = ModelUtils.getString(data,"company_name") ?: ""
        inviter_name = ModelUtils.getString(data,"inviter_name") ?: ""
        logo = ModelUtils.getString(data,"logo") ?: ""
        // status stays -1 until initData runs, then takes whatever getInt returns.
        status = ModelUtils.getInt(data,"status")
    }
}
