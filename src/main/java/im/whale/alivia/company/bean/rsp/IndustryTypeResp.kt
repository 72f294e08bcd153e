/*
 * Turns the "data" key of the inherited data into a list of TypeInfo records, replacing the empty
 * default list.
 */
package im.whale.alivia.company.bean.rsp

import com.tellalor.framework.model.ModelUtils
import im.whale.isd.common.http.RestResponse

data class IndustryTypeResp(var list: List<TypeInfo> = listOf()) : RestResponse() {
    override fun initData(content: String?) {
        super.initData(content)
        list = ModelUtils.createList(data,"data",TypeInfo::class.java)
    }
}
