/*
 * Maps failure kinds to a numeric code and a user-facing message, which AppException's second
 * constructor reads through getKey and getValue. NETWORK_ERROR and TIMEOUT_ERROR show the same
 * text and differ only by code.
 */
package im.whale.isd.common.http

/*
网络错误枚举类
 */
enum class Error(private val code: Int, private val err: String) {
    /**
     * 未知错误
     */
    UNKNOWN(1000, "Request failed, please try again later"),

    /**
     * 解析错误
     */
    PARSE_ERROR(1001, "Parsing error, please try again later"),


    /**
     * 网络错误
     */
    NETWORK_ERROR(1002, "The network connection timed out, please try again later"),

    /**
     * 证书出错
     */
    SSL_ERROR(1004, "Certificate error, please try again later"),

    /**
     * 连接超时
     */
    TIMEOUT_ERROR(1006, "The network connection timed out, please try again later");


    fun getValue(): String {
        return err
    }

    fun getKey(): Int {
        return code;
    }
}
