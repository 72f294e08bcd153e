package im.whale.isd.web.api.web

/**
 * Description is a nullable CharSequence; call toString where a String is needed.
 */
interface IWebResourceError {
    /**
     * 获取状态码
     */
    fun getErrorCode(): Int

    /**
     * 获取错误说明
     */
    fun getDescription(): CharSequence?
}
