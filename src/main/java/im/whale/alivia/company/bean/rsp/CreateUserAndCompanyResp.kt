/*
 * Holds the reply to creating a user and company, which Gson fills by the snake_case key in each
 * SerializedName; the nested zone record carries the cloud, base domain and optional home and H5
 * URLs.
 */
package im.whale.alivia.company.bean.rsp

import com.google.gson.annotations.SerializedName

/**
 * The boolean flags tell which setup steps remain for the user; status is the only top-level field
 * typed nullable.
 */
data class CreateUserAndCompanyResp(
    @SerializedName("token")
    val token: String,
    @SerializedName("user_id")
    val userId: String,
    @SerializedName("zone_info")
    val zoneInfo: ZoneInfo,
    @SerializedName("need_set_real_name")
    val needSetRealName: Boolean,
    @SerializedName("company_id")
    val companyId: String,
    @SerializedName("need_register")
    val needRegister: Boolean,
    @SerializedName("need_set_password")
    val needSetPassword: Boolean,
    @SerializedName("only_need_set_password")
    val onlyNeedSetPassword: Boolean,
    @SerializedName("company_name")
    val companyName: String,
    @SerializedName("status")
    val status: Int? = null
) {
    /**
     * Only the three URL fields are nullable; id, cloud and baseDomain are typed non-null.
     */
    data class ZoneInfo(
        @SerializedName("id")
        val id: String,
        @SerializedName("cloud")
        val cloud: String,
        @SerializedName("base_domain")
        val baseDomain: String,
        @SerializedName("alivia_home_url")
        val aliviaHomeUrl: String? = null,
        @SerializedName("wop_home_url")
        val wopHomeUrl: String? = null,
        @SerializedName("h5_url")
        val h5Url: String? = null
    )
}
