/*
 * Report categories, each holding its Chinese label in type, such as system error or optimization
 * suggestion.
 */
package im.whale.alivia.mine.bean

enum class ReportType(val type:String) {
    NONE(""),
    SYSTEM_ERROR("系统异常"),
    OPTIMIZATION_SUGGESTION("优化建议"),
}
