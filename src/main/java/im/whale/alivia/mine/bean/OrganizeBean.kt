/*
 * Serializable, Gson-mapped organization node whose parent_id, shop_id and org_type keys fill
 * parentId, shopId and orgType; every field is nullable and mutable.
 */
package im.whale.alivia.mine.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class OrganizeBean(
    var id: String?,
    var name: String?,
    @SerializedName(value = "parent_id") var parentId: String?,
    @SerializedName(value = "shop_id")  var shopId: String?,
    @SerializedName(value = "org_type") var orgType: Int?
): Serializable
