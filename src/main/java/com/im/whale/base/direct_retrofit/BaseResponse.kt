/*
 * Base for response bodies, holding the server's errno and errmsg. errno 10000 means success, and
 * two further codes mark an expired token.
 */
package com.im.whale.base.direct_retrofit

open class BaseResponse {

    open fun isSuccess() = errno == OKAY

    open fun isTokenExpired() = errno == TOKEN_EXPIRED || errno == TOKEN_EXPIRED_2

    /**
     * Stays 0 when the JSON omits it, and isSuccess treats 0 as failure.
     */
    var errno: Int = 0

    var errmsg: String ?= null

    companion object {
        const val OKAY = 10000
        const val DATA_PARSE_ERROR = -9899

        const val TOKEN_EXPIRED = 65002
        const val TOKEN_EXPIRED_2 = 62357

        var tokenErrorHandler: (() -> Unit)? = null
    }
}
