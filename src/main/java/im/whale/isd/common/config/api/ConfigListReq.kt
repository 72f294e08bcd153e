/*
 * Request body for the config query. Gson maps each property to its snake_case key, and every
 * field defaults to null.
 */
package im.whale.isd.common.config.api

import com.google.gson.annotations.SerializedName

data class ConfigListReq(
    @SerializedName("app_version") val appVersion: String? = null,
    @SerializedName("os_platform") val osPlatform: String? = null,
    @SerializedName("app_channel") val appChannel: String? = null,
    @SerializedName("cloud") val cloud: String? = null,
    @SerializedName("sdk_version") val sdkVersion: String? = null,
    @SerializedName("company_id") val companyId: String? = null,
    @SerializedName("user_id") val userId: String? = null
)
