package im.whale.isd.web.api.web

import android.net.Uri

/**
 * A request seen by the web client, whichever engine made it (mirrors WebResourceRequest).
 */
interface IWebResourceRequest {
    val url: Uri?
    val method: String?
    val requestHeaders: Map<String, String>?
    val isForMainFrame: Boolean
    val isRedirect: Boolean
    val hasGesture: Boolean
}
