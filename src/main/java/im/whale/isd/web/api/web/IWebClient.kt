/*
 * Receives navigation and loading events for a web view holder: url override checks, page start
 * and finish, request interception, history updates and load errors. Several events come as pairs
 * of overloads, one taking a plain url or error code and one taking a request object.
 */
package im.whale.isd.web.api.web

import android.graphics.Bitmap
import android.os.Bundle
import im.whale.isd.web.api.web.external.WhaleWebResourceResponse

/**
 * webViewClient
 */
interface IWebClient {
    fun shouldOverrideUrlLoading(view: IWebViewHolder, url: String?): Boolean?
    fun shouldOverrideUrlLoading(
        view: IWebViewHolder,
        request: IWebResourceRequest?
    ): Boolean?

    fun onPageStarted(view: IWebViewHolder, url: String?, favicon: Bitmap?)
    fun onPageFinished(view: IWebViewHolder, url: String?)
    /**
     * There are three overloads: by url, by nullable request, and by nullable request plus an
     * optional Bundle.
     */
    fun shouldInterceptRequest(view: IWebViewHolder, url: String?): WhaleWebResourceResponse?
    fun shouldInterceptRequest(
        view: IWebViewHolder,
        request: IWebResourceRequest?
    ): WhaleWebResourceResponse?

    fun shouldInterceptRequest(
        view: IWebViewHolder,
        request: IWebResourceRequest?,
        bundle: Bundle?
    ): WhaleWebResourceResponse?

    fun doUpdateVisitedHistory(view: IWebViewHolder, url: String?, isReload: Boolean)
    /**
     * This overload reports the error through request and error objects, while the next one takes
     * the raw code, description and failing url.
     */
    fun onReceivedError(
        view: IWebViewHolder, request: IWebResourceRequest?, error: IWebResourceError?
    ): Boolean?

    fun onReceivedError(
        view: IWebViewHolder,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ): Boolean?
}
