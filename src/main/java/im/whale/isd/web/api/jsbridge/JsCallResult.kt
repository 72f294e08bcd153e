/*
 * Builds the reply sent back to JS for one call: a msg, code and data triple that toResultString
 * turns into a JSON string through JsonUtils. The JSON keys are fixed by SerializedName, so
 * renaming the properties leaves the output unchanged.
 */
package im.whale.isd.web.api.jsbridge

import com.google.gson.annotations.SerializedName
import im.whale.isd.web.impl.utils.JsonUtils

data class JsCallResult(
    @SerializedName("msg")
    val msg: String,
    @SerializedName("code")
    val code: Int,
    @SerializedName("data")
    val data: Any?,
) {
    fun toResultString(): String {
        return JsonUtils.toJsonString(this)
    }

    companion object {
        @JvmStatic
        fun newFailedInstance(msg: String = "error"): JsCallResult {
            // Failure uses code -1, while the success factories below use 0.
            return JsCallResult(
                msg = msg,
                code = -1,
                data = Any()
            )
        }

        @JvmStatic
        fun defaultSuccessResult(): JsCallResult {
            return JsCallResult(
                msg = "success",
                code = 0,
                data = Any()
            )
        }

        @JvmStatic
        fun <T> newSuccessInstance(result: T): JsCallResult {
            return JsCallResult("success", 0, result)
        }
    }

}
