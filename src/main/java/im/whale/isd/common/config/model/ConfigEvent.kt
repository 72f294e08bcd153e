/*
 * Holds an error code and message with a category, keyword and value.
 */
package im.whale.isd.common.config.model

data class ConfigEvent(
    val err_no: Int,
    val err_msg: String? = "",
    val category: String,
    val keyword: String,
    val value: String
)
