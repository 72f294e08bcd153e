/*
 * Treats a response as successful only when its errno field equals zero.
 */
package im.whale.alivia.common.http

import im.whale.isd.common.http.BapiResponse

/**
 * Alivia Http base body
 *
 */
class AGIResponse<T> : BapiResponse<T>() {

    override fun isSuccess(): Boolean {
        return errno != null && errno == 0
    }
}
