/*
 * Gson-mapped wrapper whose dynamic_tag_rule list may be null.
 */
package im.whale.alivia.mine.bean

import com.google.gson.annotations.SerializedName

data class DynamicOption(
    @SerializedName("dynamic_tag_rule")
    val dynamicTagRule: List<DynamicTagRuleItem>?
)
