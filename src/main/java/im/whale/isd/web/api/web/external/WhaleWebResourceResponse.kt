/*
 * Holds a response for an intercepted request. The MIME type, encoding and data stream can be set
 * freely. The status code, reason phrase and headers can only be set through the six-argument
 * constructor. The no-argument and three-argument constructors leave statusCode at 0 and the other
 * two null.
 */
package im.whale.isd.web.api.web.external

import java.io.InputStream

/**
 * 自定义 shouldInterceptRequest 响应类，对 [WebResourceResponse] 无 code 和 msg 问题进行修正
 */
class WhaleWebResourceResponse {
    /**
     * MIME Type
     */
    var mimeType: String? = null

    /**
     * charset
     */
    var encoding: String? = null

    /**
     * response data stream
     */
    var data: InputStream? = null

    /**
     * Stays 0 unless the six-argument constructor ran; callers can read it but not change it.
     */
    var statusCode = 0
        private set
    var reasonPhrase: String? = null
        private set
    var responseHeaders: Map<String, String>? = null
        private set

    constructor()

    constructor(
        mimeType: String?,
        encoding: String?,
        data: InputStream?
    ) {
        this.mimeType = mimeType
        this.encoding = encoding
        this.data = data
    }

    constructor(
        mimeType: String?,
        encoding: String?,
        statusCode: Int,
        reasonPhrase: String?,
        responseHeaders: Map<String, String>?,
        data: InputStream?
    ) : this(mimeType, encoding, data) {
        // Runs after the delegated three-argument constructor has already set the stream fields.
        setStatusCodeAndReasonPhrase(statusCode, reasonPhrase)
        setResponseHeaders(responseHeaders)
    }

    private fun setStatusCodeAndReasonPhrase(statusCode: Int, reasonPhrase: String?) {
        this.statusCode = statusCode
        this.reasonPhrase = reasonPhrase
    }

    private fun setResponseHeaders(responseHeaders: Map<String, String>?) {
        this.responseHeaders = responseHeaders
    }
}
