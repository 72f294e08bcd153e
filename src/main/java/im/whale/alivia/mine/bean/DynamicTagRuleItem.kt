/*
 * Gson-mapped rule entry carrying one nullable tag_value string.
 */
package im.whale.alivia.mine.bean

import com.google.gson.annotations.SerializedName

data class DynamicTagRuleItem(
    @SerializedName("tag_value")
    val tagValue: String?,
)
