/*
 * Carries an error code, a user-facing message, a log text and an optional cause; one constructor
 * takes raw values, the other copies code and text from an Error entry.
 */
package im.whale.isd.common.http

class AppException : Exception {
    var errorMsg: String
    var errCode: Int
    var errorLog: String?
    var throwable: Throwable?

    constructor(
        errCode: Int,
        error: String?,
        errorLog: String? = "",
        throwable: Throwable? = null
    ) : super(error) {
        this.errorMsg = error ?: "Request failed, please try again later"
        this.errCode = errCode
        // Only a null errorLog falls back to errorMsg, so the default empty string stays empty.
        this.errorLog = errorLog ?: this.errorMsg
        this.throwable = throwable
    }

    constructor(
        error: Error,
        e: Throwable?
    ) : super() {
        errCode = error.getKey()
        errorMsg = error.getValue()
        errorLog = e?.message
        throwable = e
    }
}
