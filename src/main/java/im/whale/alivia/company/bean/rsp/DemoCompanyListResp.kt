/*
 * Turns a REST reply's companies array into a typed Company list.
 */
package im.whale.alivia.company.bean.rsp

import com.tellalor.framework.model.ModelUtils

import im.whale.isd.common.http.RestResponse

data class DemoCompanyListResp(
    var companies: List<Company> = listOf()
) : RestResponse() {
    override fun initData(content: String?) {
        super.initData(content)
        // Reads companies from data only after the base class has parsed content.
        companies = ModelUtils.createList(data, "companies", Company::class.java)
    }
}
