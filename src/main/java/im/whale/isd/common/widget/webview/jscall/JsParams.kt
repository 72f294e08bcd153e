/*
 * Wraps a bridge call's JSON text and reads string fields from it, parsing once on first use.
 */
package im.whale.isd.common.widget.webview.jscall

import com.google.gson.JsonObject
import com.google.gson.JsonParser

class JsParams(private val jsJsonDataStr: String?) {

    companion object {
        const val K_ACTION = "action"
    }

    /**
     * Malformed or non-object JSON gives null, so every field reads as null.
     */
    private val jsonData: JsonObject? by lazy {
        try {
            JsonParser().parse(jsJsonDataStr).asJsonObject
        } catch (e: Exception) {
            null
        }
    }

    private fun getStringValue(key: String?): String? {
        key ?: return null
        return try {
            // Missing keys give null; an object value makes asString throw, caught below.
            if (jsonData == null) null else jsonData!!.get(key)?.asString
        } catch (e: Exception) {
            null
        }
    }

    val action: String?
        get() = getStringValue(K_ACTION)

}
