/*
 * Adds a lenient string lookup to Gson's JsonObject that falls back to dft instead of throwing.
 */
package im.whale.isd.web.impl.utils

import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * JSONObject 解析
 * @param key
 * @param dft
 * @return String，取不到或为空时返回 dft
 */
fun JsonObject.getString(key: String?, dft: String?): String? {
    return if (key == null) {
        dft
    } else {
        try {
            if (this.has(key)) {
                // A number yields its text, so {"a":5} gives "5". An empty string gives dft, and
                // JSON null, objects or arrays make asString throw, which is caught below.
                if (this[key]?.asString.isNullOrEmpty()) dft else this[key].asString
            } else {
                dft
            }
        } catch (e: java.lang.Exception) {
            dft
        }
    }
}
