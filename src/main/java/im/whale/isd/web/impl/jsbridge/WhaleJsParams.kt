/*
 * Parses a JSON request string from page JavaScript into an IJsMethod that carries an action, an
 * optional callbackId and an optional data object. parseParams is the only way to build one. It
 * returns null for null input, unparsable JSON, a missing or empty action, or any exception while
 * reading fields. Readers then get data as a JsonObject, as JSON text, or converted to a given
 * class.
 */
package im.whale.isd.web.impl.jsbridge

import android.util.Log

import com.google.gson.JsonObject

import im.whale.isd.web.api.jsbridge.IJsMethod
import im.whale.isd.web.impl.utils.JsonUtils

/**
 * js 调用 android 的参数。
 *
 */
class WhaleJsParams private constructor(
    private val action: String
) : IJsMethod {
    private var callbackId: String? = null
    override var data: JsonObject? = null
        private set

    // the whole parsed request, kept alongside the extracted fields
    private var jsMethodData: JsonObject? = null

    override fun action(): String {
        return action
    }

    override fun callbackId(): String? {
        return callbackId
    }

    /**
     * Empty string when data is absent, so callers never receive null.
     */
    override val dataString: String
        get() {
            if (data != null) {
                return data.toString()
            }
            return ""
        }

    /**
     * Returns null when data is absent or conversion fails; failures are logged, not thrown.
     */
    override fun <R : Any> getData(clazz: Class<R>): R? {
        if (data == null) {
            return null
        }
        try {
            return JsonUtils.fromJson(data, clazz) as R
        } catch (e: Exception) {
            Log.e(TAG, "json params parse error", e)
        }
        return null
    }

    companion object {
        private const val TAG = "[web] js-params"
        private const val KEY_ACTION = "action"

        @JvmStatic
        internal fun parseParams(params: String?): WhaleJsParams? {
            if (params == null) {
                return null
            }
            try {
                val json = JsonUtils.parseJsonObject(params)
                if (json != null) {
                    val action = json[KEY_ACTION].asString
                    if (!action.isNullOrEmpty()) {
                        val jsMethod = WhaleJsParams(action)
                        jsMethod.jsMethodData = json
                        if (json.has("callbackId")) {
                            jsMethod.callbackId = json["callbackId"].asString
                        }
                        // A data value that is not a JSON object, such as an array or a string, is
                        // ignored and data stays null.
                        if (json.has("data") && json["data"].isJsonObject) {
                            jsMethod.data = json["data"].asJsonObject
                        }
                        return jsMethod
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "json params parse error", e)
            }
            return null
        }
    }
}
