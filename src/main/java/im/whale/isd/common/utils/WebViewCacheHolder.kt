package im.whale.isd.common.utils

import android.content.Context
import android.content.MutableContextWrapper
import android.webkit.WebView

/**
 * Hands out the WebViews of the web containers: one made ahead (prepare) is reused once, switched
 * to the asking context; otherwise a new one is made.
 */
object WebViewCacheHolder {
    private var prepared: WebView? = null

    fun prepare(context: Context) {
        if (prepared == null) prepared = WebView(MutableContextWrapper(context.applicationContext))
    }

    fun acquireWebViewInternal(context: Context): WebView {
        val webView = prepared ?: return WebView(MutableContextWrapper(context))
        prepared = null
        (webView.context as MutableContextWrapper).baseContext = context
        return webView
    }
}
