/*
 * Exposes an X5 engine resource-load error through IWebResourceError, reading the description and
 * code from the wrapped error on each call.
 */
package im.whale.isd.web.impl.web.x5

import com.tencent.smtt.export.external.interfaces.WebResourceError

import im.whale.isd.web.api.web.IWebResourceError

class X5WebResourceError(private val error: WebResourceError) : IWebResourceError {
    override fun getDescription(): CharSequence? {
        return error.description
    }

    override fun getErrorCode(): Int {
        return error.errorCode
    }
}
