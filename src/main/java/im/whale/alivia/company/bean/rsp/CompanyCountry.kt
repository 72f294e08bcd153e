/*
 * Gson-mapped country record with names in three locales, a time zone string and a default
 * location given by coordinates.
 */
package im.whale.alivia.company.bean.rsp

import com.google.gson.annotations.SerializedName

/**
 * All fields have non-null Kotlin types, including the nested default location.
 */
data class CompanyCountry(
    @SerializedName("code")
    val code: String,

    @SerializedName("zh-CN")
    val chName: String,

    @SerializedName("en-US")
    val enName: String,

    @SerializedName("ja-JP")
    val jpName: String,

    @SerializedName("timeZone")
    val timeZone: String,

    @SerializedName("defaultLocation")
    val defaultLocation: DefaultLocation
) {

    /**
     * Both coordinates are Doubles, read from the lat and lng keys.
     */
    data class DefaultLocation(
        // holds the latitude
        @SerializedName("lat")
        val countryCode: Double,

        // holds the longitude
        @SerializedName("lng")
        val provinceCode: Double
    )
}
