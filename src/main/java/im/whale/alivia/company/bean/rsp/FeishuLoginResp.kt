/*
 * Parses a login response into a token, a nested zone record and account identifiers, reading each
 * from the inherited data once the base initData has handled the raw content. The zone record, a
 * RestResponse of its own, comes from the "zone_info" key through ModelUtils.create; a null result
 * is replaced by a blank ZoneRsp, so zoneRsp never holds null.
 */
package im.whale.alivia.company.bean.rsp

import com.tellalor.framework.model.ModelUtils
import im.whale.isd.common.http.RestResponse

data class FeishuLoginResp(var token: String = "",
                           var zoneRsp: ZoneRsp = ZoneRsp(),
                           var doCode: Int = 0,
                           var unionId: String = "",
                           var openid: String = ""): RestResponse() {
    override fun initData(content: String?) {
        super.initData(content)
        token = ModelUtils.getString(data, "token") ?: ""
        zoneRsp = ModelUtils.create(data,"zone_info", ZoneRsp::class.java) ?: ZoneRsp()
        // Read from the "do" key, with no fallback, unlike the string fields.
        doCode = ModelUtils.getInt(data,"do")
        unionId = ModelUtils.getString(data, "unionid") ?: ""
        openid = ModelUtils.getString(data, "openid") ?: ""
    }

    data class ZoneRsp (var alivia_home_url: String = "", var base_domain: String = "", var cloud: String = "", var h5_url: String = "", var id: String = "", var wop_home_url: String = ""):  RestResponse(){
        override fun initData(content: String?) {
            super.initData(content)
            id = ModelUtils.getString(data,"id")
            alivia_home_url = ModelUtils.getString(data,"alivia_home_url")
            base_domain = ModelUtils.getString(data,"base_domain")
            cloud = ModelUtils.getString(data,"cloud")
            h5_url = ModelUtils.getString(data,"h5_url")
            wop_home_url = ModelUtils.getString(data,"wop_home_url")
        }
    }
}
