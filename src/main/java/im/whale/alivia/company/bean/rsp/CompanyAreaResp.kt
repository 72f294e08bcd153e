/*
 * Gson-mapped area response holding a code, names in three locales and nested child entries.
 */
package im.whale.alivia.company.bean.rsp

import com.google.gson.annotations.SerializedName

/**
 * Outside of Gson, a Kotlin constructor call without children gets an empty list.
 */
data class CompanyAreaResp(
    @SerializedName("code")
    val code: String,

    @SerializedName("zh-CN")
    val chName: String,

    @SerializedName("en-US")
    val enName: String,

    @SerializedName("ja-JP")
    val jpName: String,

    @SerializedName("children")
    val children: List<Children> = emptyList(),
) {
    /**
     * Child entries have no children field, so nesting stops at one level.
     */
    data class Children(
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
