/*
 * Gson model of the server's response envelope, whose data payload is used only when isSuccess
 * holds.
 */
package im.whale.isd.common.http

import com.google.gson.annotations.SerializedName

open class BapiResponse<out E>(
    @SerializedName("errno") val errno: Int? = null,
    @SerializedName("msg") val msg: String? = null,
    @SerializedName("errmsg") val errmsg: String? = null,
    @SerializedName("extra_msg") val extraMsg: String? = null,
    @SerializedName("data") val data: E? = null,
) {
    /**
     * Only errno 10000 counts as success; a missing errno fails.
     */
    open fun isSuccess(): Boolean {
        return errno != null && errno == 10000
    }
}
