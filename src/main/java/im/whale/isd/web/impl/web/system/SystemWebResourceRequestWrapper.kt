/*
 * Each property is a getter that reads the wrapped platform request on every access, holding no
 * state of its own.
 */
package im.whale.isd.web.impl.web.system

import android.net.Uri
import android.webkit.WebResourceRequest

import im.whale.isd.web.api.web.IWebResourceRequest

/**
 * Exposes the platform request through IWebResourceRequest.
 */
class SystemWebResourceRequestWrapper(private val request: WebResourceRequest) : IWebResourceRequest {
    override val url: Uri? get() = request.url
    override val method: String? get() = request.method
    override val requestHeaders: Map<String, String>? get() = request.requestHeaders
    override val isForMainFrame: Boolean get() = request.isForMainFrame
    override val isRedirect: Boolean get() = request.isRedirect
    /**
     * The platform request exposes this as the method hasGesture(), not as a property.
     */
    override val hasGesture: Boolean get() = request.hasGesture()
}
