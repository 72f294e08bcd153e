/*
 * Reads a login response: the overriding initData copies the token, the nested zone_info object,
 * the do code and two ids out of the inherited data into properties. Missing strings fall back to
 * empty strings, and a missing zone object falls back to a default ZoneRsp.
 */
package im.whale.alivia.login.entitys.rsp

import com.tellalor.framework.model.ModelUtils
import im.whale.isd.common.http.RestResponse

data class FeishuLoginResp(
  var token: String = "",
  var zoneRsp: ZoneRsp = ZoneRsp(),
  var doCode: Int = 0,
  var unionId: String = "",
  var openid: String = ""
) : RestResponse() {

  override fun initData(content: String?) {
    // Runs first because every read below takes its values from the inherited data.
    super.initData(content)
    token = ModelUtils.getString(data, "token") ?: ""
    zoneRsp = ModelUtils.create(data, "zone_info", ZoneRsp::class.java) ?: ZoneRsp()
    // The JSON key is do, which is a Kotlin keyword, so the property is named doCode.
    doCode = ModelUtils.getInt(data, "do")
    unionId = ModelUtils.getString(data, "unionid") ?: ""
    openid = ModelUtils.getString(data, "openid") ?: ""
  }

  data class ZoneRsp(
    var alivia_home_url: String = "",
    var base_domain: String = "",
    var cloud: String = "",
    var h5_url: String = "",
    var id: String = "",
    var wop_home_url: String = ""
  ) : RestResponse() {

    /**
     * Unlike the outer class, these reads assign getString results with no empty-string fallback.
     */
    override fun initData(content: String?) {
      super.initData(content)

      id = ModelUtils.getString(data, "id")
      alivia_home_url = ModelUtils.getString(data, "alivia_home_url")
      base_domain = ModelUtils.getString(data, "base_domain")
      cloud = ModelUtils.getString(data, "cloud")
      h5_url = ModelUtils.getString(data, "h5_url")
      wop_home_url = ModelUtils.getString(data, "wop_home_url")
    }
  }
}
