/*
 * Immutable record of one logged network response; url defaults to empty.
 */
package im.whale.isd.common.utils.log

data class NetResponse(val tag: String, val msg: String, val level: String, val msgExtra: String,val url:String? = "")
