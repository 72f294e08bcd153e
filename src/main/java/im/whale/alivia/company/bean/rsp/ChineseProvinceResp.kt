/*
 * Parses a response's content into a list of area items through initData, and defines
 * ProvinceItem, which maps a code and per-locale names.
 */
package im.whale.alivia.company.bean.rsp

import com.google.gson.annotations.SerializedName
import com.tellalor.framework.model.ModelUtils
import im.whale.isd.common.http.RestResponse

data class ChineseProvinceResp(
    var list: List<CompanyAreaItem> = emptyList()
) : RestResponse() {

    override fun initData(content: String?) {
        // A null content string yields an empty list without parsing.
        list = if (content != null) ModelUtils.createList(content, CompanyAreaItem::class.java) else emptyList()
    }

    data class ProvinceItem(
        @SerializedName("code")
        val code: String,
        @SerializedName("zh-CN")
        val chName: String,
        @SerializedName("en-US")
        val enName: String,
        @SerializedName("ja-JP")
        val jpName: String,
    )
}
