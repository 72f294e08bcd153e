/*
 * Holds an app update description that Gson fills from snake_case JSON keys: the new version code,
 * name, content text and URL path, plus two minimum version-code thresholds.
 */
package im.whale.alivia.mine.http

import com.google.gson.annotations.SerializedName

data class UpdateConfig(
    @SerializedName("version_code") val versionCode: Int,
    @SerializedName("version_name") val versionName: String,
    @SerializedName("version_content") val versionContent: String,
    @SerializedName("url_path") val urlPath: String,
    @SerializedName("min_enforce_version_code") val minEnforceVersionCode: Int,
    @SerializedName("min_recommend_version_code") val minRecommendVersionCode: Int,
)
