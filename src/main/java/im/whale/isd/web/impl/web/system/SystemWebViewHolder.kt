/*
 * Wraps one platform WebView behind the IWebViewHolder interface. It forwards page, error,
 * file-chooser, progress, title and icon events to an optional IWebClient or IWebChromeClient, to
 * a set of load-stage listeners and to a loading callback. Most calls go through the nullable
 * webView and do nothing until initWebView has run; a loadUrl made earlier only records
 * lastOpenUrl, which initWebView then loads. finishAndCacheWebView either detaches the holder and
 * hands it to WebHolderCache with its context rebased onto the application context, or destroys
 * it. A later initWebView on a holder that still has its view only points the view's base context
 * back at the new context.
 */
package im.whale.isd.web.impl.web.system

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.MutableContextWrapper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.JsPromptResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.LifecycleCoroutineScope
import im.whale.isd.web.WhaleWeb
import im.whale.isd.web.api.jsbridge.JsCallResult
import im.whale.isd.web.api.web.IWebChromeClient
import im.whale.isd.web.api.web.IWebClient
import im.whale.isd.web.api.web.IWebSettings
import im.whale.isd.web.api.web.IWebUrlLoadIntercept
import im.whale.isd.web.api.web.IWebViewHolder
import im.whale.isd.web.api.web.WebInitConfig
import im.whale.isd.web.api.web.callbacks.JsValueCallback
import im.whale.isd.web.api.web.callbacks.WebConfigChangedCallback
import im.whale.isd.web.api.web.callbacks.WebInterceptUrlLoadCallback
import im.whale.isd.web.api.web.callbacks.WebLoadingCallback
import im.whale.isd.web.api.web.callbacks.WebOnActivityResultCallback
import im.whale.isd.web.api.web.callbacks.WebOnScrollChangedListener
import im.whale.isd.web.api.web.callbacks.WebViewLoadStageListener
import im.whale.isd.web.impl.jsbridge.WhaleJsBridge
import im.whale.isd.web.impl.web.WebHolderCache
import java.util.UUID

class SystemWebViewHolder : IWebViewHolder {
    /**
     * Random per-instance id, returned by getWebHolderUniqueId and distinct for each holder.
     */
    private val uuid: String = UUID.randomUUID().toString()
    /**
     * A set, so adding the same listener twice registers it once and each event reaches it once;
     * finishAndCacheWebView empties it.
     */
    private val webLoadListeners: MutableSet<WebViewLoadStageListener> = mutableSetOf()

    /**
     * Updated on every non-empty loadUrl, even before the view exists, so initWebView can load it
     * once the view is created.
     */
    private var lastOpenUrl: String? = null
    /**
     * Assigned only while still null, so it keeps the first non-empty URL ever passed to loadUrl.
     */
    private var originUrl: String? = null
    /**
     * True from initWebView, loadUrl or reload until onPageFinished; setWebLoadingCallback reads
     * it to show the indicator for a load already under way.
     */
    private var isLoading = false
    /**
     * Set on every load or reload and cleared in onPageFinished; together with isLoading it
     * decides whether a late-registered loading callback shows its indicator.
     */
    internal var isNeedShowLoading = true

    private var webView: WebView? = null
    private var webClient: IWebClient? = null
    private var webChromeClient: IWebChromeClient? = null
    private var webSettings: IWebSettings? = null
    private var urlLoadIntercept: IWebUrlLoadIntercept? = null
    private var activityLauncher: ActivityResultLauncher<Intent>? = null
    private var currentActivityResultCallback: WebOnActivityResultCallback? = null
    /**
     * Pending single-URI file-chooser callback, kept only while the chooser handler accepted the
     * request and no result has been delivered.
     */
    private var uploadMsg: ValueCallback<Uri?>? = null
    /**
     * Pending multi-URI callback from onShowFileChooser, cleared when the handler declines or once
     * a result is delivered.
     */
    private var uploadMsgs: ValueCallback<Array<Uri>?>? = null
    private var webConfig: WebInitConfig? = null
    private var webLoadingCallback: WebLoadingCallback? = null
    private var webConfigChangedCallback: WebConfigChangedCallback? = null
    private var interceptUrlLoadCallback: WebInterceptUrlLoadCallback? = null

    internal var lifecycleCoroutineScope: LifecycleCoroutineScope? = null

    override fun getWebHolderUniqueId(): String {
        return uuid
    }

    override fun initWebView(context: Context?, config: WebInitConfig?) {
        if (context == null) return

        // 初始化直接return
        if (webView != null) {
            // The view already exists, so only the context changes: if it wraps a
            // MutableContextWrapper, its base is switched to the caller's context, which keeps a
            // cached view bound to the new caller.
            val cw = webView?.context
            val ctx = if (cw is MutableContextWrapper) {
                cw
            } else {
                null
            }
            if (ctx != null) {
                if (ctx.baseContext != context) {
                    ctx.baseContext = context
                }
            }
            return
        }

        // Marked loading before the view exists, so a loading callback registered later still
        // shows its indicator through setWebLoadingCallback.
        isLoading = true

        webConfig = config

        webLoadingCallback?.showLoading(this)

        // The same flag decides later in finishAndCacheWebView whether this holder is cached or
        // destroyed.
        val systemWebView = WhaleWeb.getInstance().createSystemWebView(context, WhaleWeb.isNeedCachedWhenActivityFinish)
        systemWebView.initWebSettings()

        // Each override below asks webClient first and falls back to the platform default when no
        // answer comes back.
        systemWebView.webViewClient = object : WebViewClient() {

            override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
                // A non-null result from webClient is copied field by field into a platform
                // response that replaces the network load; null lets the WebView fetch normally.
                val interceptResult = webClient?.shouldInterceptRequest(this@SystemWebViewHolder, url)
                if (interceptResult != null) {
                    return WebResourceResponse(
                        interceptResult.mimeType,
                        interceptResult.encoding,
                        interceptResult.statusCode,
                        interceptResult.reasonPhrase ?: "",
                        interceptResult.responseHeaders,
                        interceptResult.data
                    )
                }
                return super.shouldInterceptRequest(view, url)
            }

            override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                // Wrapping the request lets webClient see it through the holder's own request type
                // instead of the platform one.
                val req = request?.let { SystemWebResourceRequestWrapper(it) }
                val interceptResult = webClient?.shouldInterceptRequest(this@SystemWebViewHolder, req)
                if (interceptResult != null) {
                    return WebResourceResponse(
                        interceptResult.mimeType,
                        interceptResult.encoding,
                        interceptResult.statusCode,
                        interceptResult.reasonPhrase ?: "",
                        interceptResult.responseHeaders,
                        interceptResult.data
                    )
                }
                return super.shouldInterceptRequest(view, request)
            }

            fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?,
                extra: Bundle?
            ): WebResourceResponse? {
                val req = request?.let { SystemWebResourceRequestWrapper(it) }
                // Same conversion as the overrides above, with extra also passed to webClient.
                val interceptResult = webClient?.shouldInterceptRequest(this@SystemWebViewHolder, req, extra)
                if (interceptResult != null) {
                    return WebResourceResponse(
                        interceptResult.mimeType,
                        interceptResult.encoding,
                        interceptResult.statusCode,
                        interceptResult.reasonPhrase ?: "",
                        interceptResult.responseHeaders,
                        interceptResult.data
                    )
                }
                return super.shouldInterceptRequest(view, request)
            }

            override fun shouldOverrideKeyEvent(view: WebView?, event: KeyEvent?): Boolean {
                return super.shouldOverrideKeyEvent(view, event)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // webClient's answer is used whenever it gives one; only a null result, or no
                // client, defers to the default.
                return webClient?.shouldOverrideUrlLoading(this@SystemWebViewHolder, url)
                    ?: return super.shouldOverrideUrlLoading(view, url)
            }

            override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                // The default runs first, then webClient, then every listener, each receiving the
                // same URL and reload flag.
                super.doUpdateVisitedHistory(view, url, isReload)
                webClient?.doUpdateVisitedHistory(this@SystemWebViewHolder, url, isReload)
                for (listener in webLoadListeners) {
                    listener.onWebVisitedHistoryUpdate(this@SystemWebViewHolder, url, isReload)
                }
            }

            override fun shouldOverrideUrlLoading(
                webView: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                val req = request?.let { SystemWebResourceRequestWrapper(it) }
                val result = webClient?.shouldOverrideUrlLoading(this@SystemWebViewHolder, req)
                return result ?: super.shouldOverrideUrlLoading(webView, request)
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                val req = request?.let { SystemWebResourceRequestWrapper(it) }
                val err = error?.let { SystemWebResourceError(it) }
                // A true return from webClient consumes the error, so neither the default handler
                // nor the listeners run.
                if (webClient?.onReceivedError(this@SystemWebViewHolder, req, err) == true) {
                    return
                }
                super.onReceivedError(view, request, error)
                Log.d("[web-sys]", "onReceivedError: $req, $err")
                // Listeners hear only about main-frame failures, so a failing image or script does
                // not report the page as broken; a null error becomes code 0 with a null
                // description.
                if (request != null && request.isForMainFrame) {
                    for (listener in webLoadListeners) {
                        listener.onPageLoadError(this@SystemWebViewHolder, error?.errorCode ?: 0, error?.description?.toString(), request.url?.toString())
                    }
                }
            }

            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                if (webClient?.onReceivedError(this@SystemWebViewHolder, errorCode, description, failingUrl) == true) {
                    return
                }
                super.onReceivedError(view, errorCode, description, failingUrl)
                Log.d("[web-sys]", "onReceivedError: $errorCode, $description, $failingUrl")
                // This callback has no main-frame flag, so a failure counts as a page error only
                // when failingUrl equals the view's current URL.
                if (failingUrl != null && failingUrl == view?.url) {
                    for (listener in webLoadListeners) {
                        listener.onPageLoadError(this@SystemWebViewHolder, errorCode, description, failingUrl)
                    }
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                Log.d("[web-sys]", "onPageStarted: ${url ?: "NULL"}")
                // Listeners are notified before webClient, in the set's iteration order.
                for (listener in webLoadListeners) {
                    listener.onPageStart(this@SystemWebViewHolder, url, favicon)
                }
                // The default runs only when the left side is null, for example when no webClient
                // is set.
                return webClient?.onPageStarted(this@SystemWebViewHolder, url, favicon)
                    ?: super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                Log.d("[web-sys]", "onPageFinished: ${url ?: "NULL"}")
                (view as? SystemWebView)?.takeIf { it.clearHistoryOnPageFinished }?.run {
                    clearHistoryOnPageFinished = false
                    clearHistory()
                }
                for (listener in webLoadListeners) {
                    listener.onPageFinish(this@SystemWebViewHolder, url)
                }
                // Loading state is reset before webClient runs, and the indicator is dismissed
                // last, after every listener and the client have seen the finish.
                isLoading = false
                if (isNeedShowLoading) {
                    isNeedShowLoading = false
                }
                webClient?.onPageFinished(this@SystemWebViewHolder, url)
                    ?: super.onPageFinished(view, url)
                webLoadingCallback?.dismissLoading(this@SystemWebViewHolder)

            }

        }

        systemWebView.webChromeClient = object : WebChromeClient() {

            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                Log.d("[web-console]", "${consoleMessage?.message() ?: "null"}")
                return super.onConsoleMessage(consoleMessage)
            }

            // Supplies a 1×1 black bitmap as the poster shown for a video before it plays.
            override fun getDefaultVideoPoster(): Bitmap {
                // 此处返回一张全黑的Bitmap
                val bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                canvas.drawColor(Color.BLACK)
                canvas.drawBitmap(bitmap, 0.0f, 0.0f, null)
                return bitmap
            }

            override fun onJsPrompt(
                view: WebView?,
                url: String?,
                message: String?,
                defaultValue: String?,
                result: JsPromptResult?
            ): Boolean {
                return super.onJsPrompt(view, url, message, defaultValue, result)
            }

            // Hidden in the SDK (Android 4.1-4.4 called it). The callback is kept only
            // while the handler returns true, and onFileChooseResult delivers to it later.
            override fun openFileChooser(
                uploadMsg: ValueCallback<Uri?>?,
                acceptType: String?,
                capture: String?
            ) {
                // Stored before asking the handler, so a result delivered during that call through
                // onFileChooseResult already finds the callback.
                this@SystemWebViewHolder.uploadMsg = uploadMsg
                val result = webChromeClient?.openFileChooser(acceptType, capture)
                // A false or null answer means no chooser was shown; the callback is dropped so a
                // later result cannot reach it.
                if (result != true) {
                    this@SystemWebViewHolder.uploadMsg = null
                }
            }

            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                @Suppress("UNCHECKED_CAST")
                this@SystemWebViewHolder.uploadMsgs = filePathCallback as? ValueCallback<Array<Uri>?>
                val param = fileChooserParams?.let { SystemFileChooserParamsWrapper(it) }
                val result = webChromeClient?.onShowFileChooser(this@SystemWebViewHolder, filePathCallback, param)
                // Declined: the stored callback is dropped and the platform default decides; true
                // tells the WebView a result will be delivered later.
                if (result != true) {
                    this@SystemWebViewHolder.uploadMsgs = null
                    return super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
                }
                return true
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // Progress (0–100) goes to the chrome client, then to the loading callback.
                super.onProgressChanged(view, newProgress)
                webChromeClient?.onProgressChanged(this@SystemWebViewHolder, newProgress)
                webLoadingCallback?.onProcess(this@SystemWebViewHolder, newProgress)
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                for (listener in webLoadListeners) {
                    // A null title is passed to listeners as an empty string, while the chrome
                    // client gets the raw value.
                    listener.onWebTitleGet(this@SystemWebViewHolder, title ?: "")
                }
                webChromeClient?.onReceivedTitle(this@SystemWebViewHolder, title)

            }

            override fun onReceivedIcon(view: WebView?, icon: Bitmap?) {
                super.onReceivedIcon(view, icon)
                for (listener in webLoadListeners) {
                    listener.onWebIconGet(this@SystemWebViewHolder, icon)
                }
                webChromeClient?.onReceivedIcon(this@SystemWebViewHolder, icon)

            }

        }


        if (!lastOpenUrl.isNullOrEmpty()) {
            systemWebView.loadUrl(lastOpenUrl!!)
        }

        webView = systemWebView

        WhaleJsBridge.injectJsBridgeSupport(this)
    }

    override fun setActivityLauncher(launcher: ActivityResultLauncher<Intent>?) {
        activityLauncher = launcher
    }

    override fun launchActivity(intent: Intent, resultCallback: WebOnActivityResultCallback?) {
        // Posted to the view's thread; without a view nothing is launched and the result callback
        // is not stored.
        webView?.post {
            currentActivityResultCallback = resultCallback
            activityLauncher?.launch(intent)
        }
    }

    /**
     * The stored callback is used once and then cleared, so a second result for the same launch
     * reaches no one.
     */
    override fun onActivityResult(resultCode: Int?, data: Intent?) {
        currentActivityResultCallback?.onActivityResult(resultCode, data)
        currentActivityResultCallback = null
    }

    override fun setWebViewClient(client: IWebClient?) {
        // A null client is ignored, so this cannot clear the client; finishAndCacheWebView clears
        // the field directly.
        if (client == null) return
        webClient = client
    }

    override fun setWebViewChromeClient(chromeClient: IWebChromeClient?) {
        if (chromeClient == null) return
        webChromeClient = chromeClient
    }

    /**
     * The single-URI callback is served first; otherwise the URI goes to the array callback as a
     * one-element array, or null when the choice was cancelled.
     */
    override fun onFileChooseResult(uri: Uri?) {
        if (uploadMsg != null) {
            uploadMsg?.onReceiveValue(uri)
            uploadMsg = null
            return
        }
        if (uploadMsgs != null) {
            uploadMsgs?.onReceiveValue(if (uri != null) arrayOf(uri) else null)
            uploadMsgs = null
        }
    }

    /**
     * Mirrors onFileChooseResult: the array callback is served first, and the single-URI callback
     * gets the first URI, or null for a null or empty array.
     */
    override fun onFileChooseResults(uris: Array<Uri>?) {
        if (uploadMsgs != null) {
            uploadMsgs?.onReceiveValue(uris)
            uploadMsgs = null
            return
        }
        if (uploadMsg != null) {
            val uri = if (uris != null && uris.isNotEmpty()) uris[0] else null
            uploadMsg?.onReceiveValue(uri)
            uploadMsg = null
        }
    }

    override fun getWebView(): View? = webView

    override fun getWebConfig(): WebInitConfig? = webConfig

    /**
     * A non-empty customTitle from the config wins; otherwise the page's own title is returned, or
     * null before the view exists.
     */
    override fun getTitle(): String? {
        val customTitle = webConfig?.customTitle
        if (customTitle.isNullOrEmpty()) {
            return webView?.title
        }
        return customTitle
    }

    override fun getOriginUrl(): String? {
        return originUrl

    }

    override fun getUrl(): String? {
        return webView?.url

    }

    override fun getLastOpenUrl(): String? {
        return lastOpenUrl

    }

    override fun getContext(): Context? {
        return webView?.context
    }

    /**
     * Returns the context the view's wrapper currently points at, the Activity or the application
     * context after caching, or the view's plain context when it is not wrapped.
     */
    override fun getBaseContext(): Context? {
        val cw = webView?.context
        return if (cw is MutableContextWrapper) {
            cw.baseContext
        } else {
            cw
        }
    }

    override fun stopLoading() {
        webView?.stopLoading()
    }

    override fun canGoBack(): Boolean {
        return webView?.canGoBack() ?: false

    }

    override fun goBack() {
        webView?.goBack()
    }

    override fun reload() {
        // Flags and indicator are set before reloading, so onPageFinished can later reset them;
        // without a view nothing changes.
        webView?.let {
            isNeedShowLoading = true
            isLoading = true
            webLoadingCallback?.showLoading(this)
            Log.d("[web-sys]", "reload web, url is ${webView?.url ?: "NULL"}")
            it.reload()
        }
    }

    override fun onResume() {
        webView?.onResume()
    }

    override fun onPause() {
        webView?.onPause()
    }

    override fun getWebScrollY(): Int {
        return webView?.scrollY ?: 0
    }

    override fun setWebOnScrollChangedListener(listener: WebOnScrollChangedListener?) {

    }

    /**
     * A callback registered mid-load catches up: while a load runs and the indicator is still
     * wanted, it is shown at once.
     */
    override fun setWebLoadingCallback(callback: WebLoadingCallback?) {
        webLoadingCallback = callback
        if (isLoading && isNeedShowLoading) {
            callback?.showLoading(this)
        }
    }

    override fun addWebLoadListener(listener: WebViewLoadStageListener?) {
        if (listener == null) return
        webLoadListeners.add(listener)
    }

    override fun removeWebLoadListener(listener: WebViewLoadStageListener?) {
        if (listener == null) return
        webLoadListeners.remove(listener)
    }

    override fun addJavascriptInterface(jsObj: Any?, name: String?) {
        // Both the object and the name must be non-null, and the view must exist, or nothing is
        // registered.
        if (jsObj == null) {
            return
        }
        if (name == null) {
            return
        }

        webView?.addJavascriptInterface(jsObj, name)
    }

    override fun getWebSettings(): IWebSettings? {
        // The settings wrapper is created on first request once a view exists and reused after
        // that; before the view exists this returns null.
        return webView?.let {
            if (webSettings == null) {
                webSettings = SystemWebViewSettingsWrapper(it)
            }
            return webSettings
        }
    }

    /**
     * Example: loadUrl("a") before initWebView sets lastOpenUrl and originUrl to "a" and loads
     * nothing; after init, loadUrl("b") sets lastOpenUrl to "b", keeps originUrl "a" and shows the
     * indicator.
     */
    override fun loadUrl(url: String?) {
        if (url.isNullOrEmpty()) return
        Log.d("[web-sys]", "load url: $url")
        lastOpenUrl = url
        if (originUrl == null) {
            originUrl = url
        }
        webView?.let {
            isNeedShowLoading = true
            isLoading = true
            webLoadingCallback?.showLoading(this)
            it.loadUrl(url)
        }
    }

    override fun onWebReady() {
        for (listener in webLoadListeners) {
            listener.onWebReady(this)
        }
    }

    override fun isLoading(): Boolean {
        return isLoading
    }

    override fun applyLongClickSaveImage() {

    }

    override fun applyWebConfigChanged() {

    }

    override fun evaluateJavascript(jsCode: String?, valueCallback: JsValueCallback?) {
        if (jsCode == null) return
        // The "javascript:" prefix is added only when missing, so "alert(1)" becomes
        // "javascript:alert(1)" and an already prefixed string passes through unchanged.
        val js = if (jsCode.startsWith("javascript:")) {
            jsCode
        } else {
            "javascript:$jsCode"
        }
        // An exception is logged and not rethrown; in that case valueCallback is never called.
        try {
            Log.d("[web-sys]", "eval js: $js")
            webView?.evaluateJavascript(js) { value ->
                valueCallback?.onReceiveValue(value)
            }
        } catch (e: Exception) {
            Log.e("[web-sys]", "eval js error: $js", e)
        }
    }

    /**
     * Calls window.whaleCallbacks[callbackId] in the page; for id "7" with no result the script is
     * "javascript:window.whaleCallbacks['7']()", and a result is passed as a template-literal
     * string.
     */
    override fun evaluateJsBridgeCallback(callbackId: String?, jsCallResult: JsCallResult?) {
        if (callbackId == null) {
            return
        }
        evaluateJavascript(
            if (jsCallResult != null) {
                "javascript:window.whaleCallbacks['$callbackId'](`${jsCallResult.toResultString()}`)"
            } else {
                "javascript:window.whaleCallbacks['$callbackId']()"
            }, null
        )
    }

    override fun lifecycleScope(): LifecycleCoroutineScope? = lifecycleCoroutineScope

    override fun setLifecycleScope(scope: LifecycleCoroutineScope?) {
        lifecycleCoroutineScope = scope
    }

    /**
     * Delegates to the registered callback; with none set the URL is ignored.
     */
    override fun interceptUrlLoading(url: String?) {
        interceptUrlLoadCallback?.interceptUrlLoad(url)
    }

    override fun setWebInterceptUrlLoadingCallback(callback: WebInterceptUrlLoadCallback?) {
        interceptUrlLoadCallback = callback
    }

    override fun notifyIfWebConfigChanged() {
        // Notifies only when both a config and a callback are present.
        webConfig?.let {
            webConfigChangedCallback?.onWebConfigChanged(it)
        }
    }

    override fun setWebConfigChangedCallback(callback: WebConfigChangedCallback?) {
        webConfigChangedCallback = callback
    }

    override fun finishAndCacheWebView(tag: String?): Boolean {
        // An explicit tag wins over the config's cachedTag; caching is attempted only when the
        // global flag is on and the tag is non-empty, otherwise the view is destroyed and false
        // returned.
        val finalCachedTag = tag ?: webConfig?.cachedTag
        if (WhaleWeb.isNeedCachedWhenActivityFinish) {
            if (!finalCachedTag.isNullOrEmpty()) {
                val web = webView ?: return false
                val holderContext = web.context
                if (holderContext is MutableContextWrapper) {
                    // Everything tied to the finishing caller is dropped, the base context becomes
                    // the application context and the view leaves its parent, so the cached view
                    // holds no Activity.
                    activityLauncher = null
                    currentActivityResultCallback = null
                    holderContext.baseContext = holderContext.applicationContext
                    val parent = web.parent
                    if (parent is ViewGroup) {
                        parent.removeView(web)
                    }
                    webLoadListeners.clear()
                    webLoadingCallback = null
                    webClient = null
                    webChromeClient = null
                    interceptUrlLoadCallback = null
                    webConfigChangedCallback = null
                    urlLoadIntercept = null

                    // True only when the cache accepted the holder; a refusal destroys the view
                    // instead.
                    val addCached = WebHolderCache.addWebCache(finalCachedTag, this)
                    if (addCached) {
                        Log.d("[web-sys]", "add web holder cache with tag: $finalCachedTag")
                    } else {
                        destroy()
                    }
                    return addCached
                }
                return false
            }
        }
        Log.d("[web-sys]", "not need cache web holder")
        destroy()
        return false
    }

    /**
     * Returns true only while the wrapped base context is an Activity; a cached holder points at
     * the application context and reports false until initWebView rebinds it.
     */
    override fun isWebInUse(): Boolean {
        val holderContext = webView?.context
        val cw = if (holderContext is MutableContextWrapper) {
            holderContext
        } else {
            return false
        }
        return cw.baseContext is Activity
    }

    override fun destroy() {
        webView?.let {
            // The page is replaced with an empty document and history cleared before the view is
            // detached and destroyed.
            it.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            it.clearHistory()
            val parent = it.parent
            if (parent is ViewGroup) {
                parent.removeView(it)
            }
            it.destroy()
        }
        // With webView null, every later call that goes through it does nothing, until initWebView
        // creates a new view.
        if (webView != null) {
            webView = null
        }
    }

    override fun setUrlLoadIntercept(intercept: IWebUrlLoadIntercept?) {
        urlLoadIntercept = intercept
    }

    /**
     * Both notice calls are forwarded to the intercept, which finishAndCacheWebView clears.
     */
    override fun showLoadUrlNotInWhiteListNotice(url: String?) {
        urlLoadIntercept?.showLoadUrlNotInWhiteListNotice(url)
    }

    override fun hideLoadUrlNotInWhiteListNotice() {
        urlLoadIntercept?.hideLoadUrlNotInWhiteListNotice()
    }

    companion object {
        private const val TAG = "[web-sys]"
    }

}
