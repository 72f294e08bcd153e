/*
 * Serializable field definition whose options stay as unparsed JSON elements.
 */
package im.whale.alivia.company.bean.rsp

import com.google.gson.JsonElement

import java.io.Serializable

data class TypeInfo(
    val key: String,
    val options: List<JsonElement>,
    val placeholder:String,
    val type:String
) : Serializable
