/*
 * One JS call's action, optional callback id, and payload as JSON, raw string or typed object.
 */
package im.whale.isd.web.api.jsbridge

import com.google.gson.JsonObject

interface IJsMethod {
    val data: JsonObject?
    val dataString: String
    fun <R : Any> getData(clazz: Class<R>): R?
    fun callbackId(): String?
    fun action(): String
}
