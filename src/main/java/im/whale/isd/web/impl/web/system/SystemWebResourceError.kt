/*
 * Exposes a platform WebResourceError as IWebResourceError, reading code and description from the
 * wrapped error on every call.
 */
package im.whale.isd.web.impl.web.system

import android.webkit.WebResourceError

import im.whale.isd.web.api.web.IWebResourceError

class SystemWebResourceError(private val error: WebResourceError) : IWebResourceError {

    override fun getErrorCode(): Int {
        return error.errorCode
    }

    override fun getDescription(): CharSequence? {
        return error.description
    }

}
