/*
 * Immutable value holding a shop's id, name and integer type.
 */
package im.whale.isd.common.model.bean

data class ShopBean (val shopId: String, val shopName: String, val shopType: Int)
