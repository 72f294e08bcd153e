/*
 * Gson-mapped label whose snake_case keys fill tagType, parentId and dynamicOption; value,
 * parentId and dynamicOption may be null.
 */
package im.whale.alivia.mine.bean

import com.google.gson.annotations.SerializedName

data class LabelBean(val id: String, val name: String, @SerializedName("tag_type") val tagType: Int, val updateTime: Int, val value: String?, @SerializedName("parent_id") val parentId: String?,@SerializedName("dynamic_option") val dynamicOption: DynamicOption?)
