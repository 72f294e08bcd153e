/*
 * Parses a response's content into a list of area items through initData, and defines CityItem,
 * whose JSON keys map a city code, per-locale names and province code.
 */
package im.whale.alivia.company.bean.rsp

import com.google.gson.annotations.SerializedName
import com.tellalor.framework.model.ModelUtils
import im.whale.isd.common.http.RestResponse

data class ChineseCityResp(
    var list: List<CompanyAreaItem> = emptyList(),
) : RestResponse() {

    override fun initData(content: String?) {
        // Null content leaves an empty list rather than failing.
        list = if (content != null) ModelUtils.createList(content,
            CompanyAreaItem::class.java) else emptyList()
    }

    data class CityItem(
        @SerializedName("code")
        val code: String,
        @SerializedName("zh-CN")
        val chName: String,
        @SerializedName("en-US")
        val enName: String,
        @SerializedName("ja-JP")
        val jpName: String,
        @SerializedName("provinceCode")
        val provinceCode: String,
    )
}
