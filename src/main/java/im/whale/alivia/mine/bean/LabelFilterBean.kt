/*
 * Pairs a label id and tag type with a value and a value list, both empty by default.
 */
package im.whale.alivia.mine.bean

data class LabelFilterBean(val id: String, val tagType: Int, val value:String = "",val values: ArrayList<String> = ArrayList())
