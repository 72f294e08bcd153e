/*
 * Reads the app, company and corp ids from the inherited data after the base initData processes
 * the content.
 */
package im.whale.alivia.company.bean.rsp

import com.tellalor.framework.model.ModelUtils
import im.whale.isd.common.http.RestResponse

data class GetAppIDBySlugResp(var app_id: String = "", var company_id: String = "", var corp_id: String = "") : RestResponse() {
    override fun initData(content: String?) {
        super.initData(content)
        app_id = ModelUtils.getString(data,"app_id")
        company_id = ModelUtils.getString(data,"company_id")
        // Only corp_id falls back to an empty string.
        corp_id = ModelUtils.getString(data,"corp_id") ?: ""
    }
}
