/*
 * Holds the server's update description; checkUpdate compares its three Int version codes with the
 * installed Long version code.
 */
package im.whale.update.bean

data class UpdateBean(
    /**
     * 更新内容
     */
    var content: String,

    /**
     * apk更新地址
     */
    var urlPath: String,

    /**
     * 最新包版本号
     */
    var versionCode: Int = 0,

    /**
     * 更新包版本名
     */
    var versionName: String,

    /**
     * 推荐版本号
     */
    var minRecommendVersionCode: Int = 0,

    /**
     * 强制版本号
     */
    var minEnforceVersionCode: Int = 0
)
