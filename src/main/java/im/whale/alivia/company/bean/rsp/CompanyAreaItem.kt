/*
 * Gson-mapped area entry with a code, names under zh-CN, en-US and ja-JP keys, and a nullable
 * province code.
 */
package im.whale.alivia.company.bean.rsp

import com.google.gson.annotations.SerializedName

data class CompanyAreaItem(
    @SerializedName("code")
    val code: String,

    @SerializedName("zh-CN")
    val chName: String,

    @SerializedName("en-US")
    val enName: String,

    @SerializedName("ja-JP")
    val jpName: String,

    @SerializedName("provinceCode")
    val provinceCode: String?,
)
