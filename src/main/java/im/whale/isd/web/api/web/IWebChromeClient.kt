/*
 * Receives page events from a web view holder: file chooser requests, loading progress, title and
 * icon. Both file chooser hooks return Boolean?, so null is a possible third answer besides true
 * and false.
 */
package im.whale.isd.web.api.web

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.ValueCallback

/**
 * WebChromeClient
 */
interface IWebChromeClient {
    /**
     * Open file Chooser
     *
     * @param acceptType,  acceptType
     * @param capture,     capture
     * @return result
     */
    fun openFileChooser(acceptType: String?, capture: String?): Boolean?

    fun onShowFileChooser(
        webView: IWebViewHolder,
        filePathCallback: ValueCallback<Array<Uri>>?,
        params: IFileChooserParams?
    ): Boolean?

    fun onProgressChanged(view: IWebViewHolder, newProgress: Int)
    fun onReceivedTitle(view: IWebViewHolder, title: String?)
    fun onReceivedIcon(view: IWebViewHolder, icon: Bitmap?)
}
