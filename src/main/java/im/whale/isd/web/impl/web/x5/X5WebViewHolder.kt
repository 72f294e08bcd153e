/*
 * Wraps one X5 WebView behind the IWebViewHolder interface, so callers never touch the engine's
 * own types. initWebView builds the view through WebEngineImplManager and installs a WebViewClient
 * and a WebChromeClient. These turn engine callbacks into calls on the caller's IWebClient,
 * IWebChromeClient, the load-stage listener set and the loading callback, and then the JS bridge
 * is injected. The isLoading and isNeedShowLoading flags are shared by loadUrl, reload,
 * setWebLoadingCallback and onPageFinished, so a loading UI attached late can still appear.
 * File-chooser and activity-result callbacks wait in fields until the matching result method uses
 * them once, and finishAndCacheWebView either detaches every caller hook and hands the holder to
 * WebHolderCache, or destroys the view.
 */
package im.whale.isd.web.impl.web.x5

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
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.LifecycleCoroutineScope
import com.tencent.smtt.export.external.interfaces.ConsoleMessage
import com.tencent.smtt.export.external.interfaces.JsPromptResult
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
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
import im.whale.isd.web.impl.web.WebEngineImplManager
import im.whale.isd.web.impl.web.WebHolderCache
import java.util.UUID

/**
 * webView is null before initWebView and again after destroy. While it is null, most methods below
 * do nothing or return a default such as null, false or 0.
 */
class X5WebViewHolder : IWebViewHolder {

    companion object {
        private const val TAG = "[web-x5]"
    }

    /**
     * Generated once per holder and returned by getWebHolderUniqueId. It stays the same while the
     * holder sits in WebHolderCache and is reused.
     */
    private val uuid = UUID.randomUUID().toString()

    /**
     * originUrl keeps the first non-empty URL passed to loadUrl. lastOpenUrl is overwritten by
     * every loadUrl call. For example, loadUrl("a") then loadUrl("b") leaves originUrl "a" and
     * lastOpenUrl "b".
     */
    private var originUrl: String? = null
    private var lastOpenUrl: String? = null

    /**
     * Set to true by loadUrl and reload, and set to false by onPageFinished. setWebLoadingCallback
     * shows loading only when this flag and isLoading are both true.
     */
    internal var isNeedShowLoading: Boolean = true
    /**
     * True from initWebView, loadUrl or reload until the next onPageFinished, and reported by
     * isLoading().
     */
    private var isLoading = false

    private var webView: X5WebView? = null
    private var webSettings: IWebSettings? = null
    private var webConfig: WebInitConfig? = null
    private var webClient: IWebClient? = null
    private var webChromeClient: IWebChromeClient? = null
    private var webConfigChangedCallback: WebConfigChangedCallback? = null

    private var webLoadingCallback: WebLoadingCallback? = null
    private var interceptUrlLoadCallback: WebInterceptUrlLoadCallback? = null
    /**
     * A set, so a listener added twice still gets each event once. It is iterated on engine
     * callbacks and emptied when the holder is cached.
     */
    private val webLoadListeners = mutableSetOf<WebViewLoadStageListener>()

    private var activityLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Stored by launchActivity and handed exactly one result by onActivityResult, which then
     * clears it.
     */
    private var currentActivityResultCallback: WebOnActivityResultCallback? = null

    /**
     * uploadMsg serves the single-file openFileChooser path and uploadMsgs serves
     * onShowFileChooser. Each is kept only while the caller's chrome client has accepted the
     * chooser, and is cleared once a result is delivered.
     */
    private var uploadMsg: ValueCallback<Uri?>? = null
    private var uploadMsgs: ValueCallback<Array<Uri>>? = null

    private var urlLoadIntercept: IWebUrlLoadIntercept? = null

    internal var lifecycleCoroutineScope: LifecycleCoroutineScope? = null

    // region IWebViewHolder Implement
    override fun getWebHolderUniqueId(): String {
        return uuid
    }

    /**
     * A null context does nothing. If a view already exists, only the base context of its
     * MutableContextWrapper is pointed at the new context before returning. This lets a cached
     * view move to a new Activity while keeping its clients and page.
     */
    override fun initWebView(context: Context?, config: WebInitConfig?) {
        System.currentTimeMillis()
        if (context == null) {
            return
        }

        this.webView?.let {
            val webContext = it.context
            // The base context is swapped only when it differs. A view whose context is not a
            // MutableContextWrapper is returned unchanged.
            if (webContext is MutableContextWrapper &&
                webContext.baseContext != context
            ) {
                webContext.baseContext = context
            }
            return
        }

        // Loading is marked before the view exists, so a loading callback attached later through
        // setWebLoadingCallback still shows. The showLoading call here reaches only a callback set
        // before initWebView.
        isLoading = true
        webConfig = config
        webLoadingCallback?.showLoading(this@X5WebViewHolder)

        val view = WebEngineImplManager.createX5WebView(
            context,
            WhaleWeb.isNeedCachedWhenActivityFinish
        ).apply {
            //region Init Web Settings

            initWebSettings()

            // Each override first offers the event to the caller's webClient. A null answer,
            // whether from a missing client or a client that returns null, falls back to the
            // engine's default behaviour.
            setWebViewClient(object : WebViewClient() {

                override fun shouldInterceptRequest(
                    view: WebView?,
                    url: String?
                ): WebResourceResponse? {
                    // The caller's response object is copied field by field into the X5
                    // WebResourceResponse type. A null response lets the engine fetch the resource
                    // itself.
                    return webClient?.shouldInterceptRequest(this@X5WebViewHolder, url)
                        ?.let { res ->
                            WebResourceResponse(
                                res.mimeType,
                                res.encoding,
                                res.statusCode,
                                res.reasonPhrase,
                                res.responseHeaders,
                                res.data
                            )
                        }
                        ?: super.shouldInterceptRequest(view, url)
                }

                override fun shouldInterceptRequest(
                    view: WebView?,
                    request: WebResourceRequest?
                ): WebResourceResponse? {
                    return webClient?.shouldInterceptRequest(
                        this@X5WebViewHolder,
                        request?.let { X5WebResourceRequestWrapper(it) }
                    )
                        ?.let { res ->
                            WebResourceResponse(
                                res.mimeType,
                                res.encoding,
                                res.statusCode,
                                res.reasonPhrase,
                                res.responseHeaders,
                                res.data
                            )
                        }
                        ?: super.shouldInterceptRequest(view, request)
                }

                // The extra Bundle goes to the caller's client. The default fallback is the
                // two-argument super call, which receives no Bundle.
                override fun shouldInterceptRequest(
                    view: WebView?,
                    request: WebResourceRequest?,
                    extra: Bundle?
                ): WebResourceResponse? {
                    return webClient?.shouldInterceptRequest(
                        this@X5WebViewHolder,
                        request?.let { X5WebResourceRequestWrapper(it) },
                        extra
                    )
                        ?.let { res ->
                            WebResourceResponse(
                                res.mimeType,
                                res.encoding,
                                res.statusCode,
                                res.reasonPhrase,
                                res.responseHeaders,
                                res.data
                            )
                        }
                        ?: super.shouldInterceptRequest(view, request)
                }

                override fun shouldOverrideKeyEvent(view: WebView?, event: KeyEvent?): Boolean {
                    return super.shouldOverrideKeyEvent(view, event)
                }

                // The client's Boolean decides whether the engine skips loading the URL. With no
                // client, super decides.
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    return webClient?.shouldOverrideUrlLoading(this@X5WebViewHolder, url)
                        ?: super.shouldOverrideUrlLoading(view, url)
                }

                // A history update goes to super first, then to the client, then to every
                // load-stage listener.
                override fun doUpdateVisitedHistory(
                    view: WebView?,
                    url: String?,
                    isReload: Boolean
                ) {
                    super.doUpdateVisitedHistory(view, url, isReload)
                    webClient?.doUpdateVisitedHistory(this@X5WebViewHolder, url, isReload)
                    webLoadListeners.forEach {
                        it.onWebVisitedHistoryUpdate(this@X5WebViewHolder, url, isReload)
                    }
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    return webClient?.shouldOverrideUrlLoading(
                        this@X5WebViewHolder,
                        request?.let { X5WebResourceRequestWrapper(it) }
                    ) ?: super.shouldOverrideUrlLoading(view, request)
                }

                // A client result of true means the error is handled, and neither super nor the
                // listeners run. A null or false result continues. Listeners hear only about
                // main-frame failures, so a failed subresource such as an image does not mark the
                // page as failed. errorCode becomes 0 when error is null.
                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {
                    val requestWrapper = request?.let { X5WebResourceRequestWrapper(it) }
                    val resourceError = error?.let { X5WebResourceError(it) }
                    val receivedError = webClient?.onReceivedError(
                        this@X5WebViewHolder,
                        requestWrapper,
                        resourceError
                    )
                    if (receivedError != true) {
                        super.onReceivedError(view, request, error)
                        Log.d(TAG, "onReceivedError: $requestWrapper, $resourceError")
                        if (request?.isForMainFrame == true) {
                            webLoadListeners.forEach {
                                it.onPageLoadError(
                                    this@X5WebViewHolder,
                                    errorCode = error?.errorCode ?: 0,
                                    description = error?.description?.toString(),
                                    failingUrl = request.url?.toString()
                                )
                            }
                        }
                    }
                }

                override fun onReceivedError(
                    view: WebView?,
                    errorCode: Int,
                    description: String?,
                    failingUrl: String?
                ) {
                    val isHandled = webClient?.onReceivedError(
                        this@X5WebViewHolder,
                        errorCode,
                        description,
                        failingUrl
                    )
                    if (isHandled != true) {
                        super.onReceivedError(view, errorCode, description, failingUrl)

                        Log.d(
                            TAG,
                            "onReceivedError: $errorCode, $description, $failingUrl"
                        )
                        if (failingUrl != null && failingUrl == view?.url) {
                            webLoadListeners.forEach {
                                it.onPageLoadError(
                                    this@X5WebViewHolder,
                                    errorCode = errorCode,
                                    description = description,
                                    failingUrl = failingUrl
                                )
                            }
                        }
                    }
                }

                // Listeners are told before the client. super.onPageStarted runs only when no
                // webClient is set, because the client call returns Unit, which is not null.
                override fun onPageStarted(
                    view: WebView?,
                    url: String?,
                    favicon: Bitmap?
                ) {
                    Log.d(TAG, "onPageStarted: ${url ?: "NULL"}")
                    webLoadListeners.forEach {
                        it.onPageStart(this@X5WebViewHolder, url, favicon)
                    }

                    webClient?.onPageStarted(this@X5WebViewHolder, url, favicon)
                        ?: run { super.onPageStarted(view, url, favicon) }
                }

                // clearHistoryOnPageFinished is a one-shot flag on X5WebView. History is cleared
                // once after the page that set the flag finishes, and the flag is reset so later
                // pages keep their history. Next come the listeners, the flag reset, the client or
                // super, and finally dismissLoading.
                override fun onPageFinished(webView: WebView?, url: String?) {
                    Log.d(TAG, "onPageFinished: ${url ?: "NULL"}")
                    (webView as? X5WebView)?.takeIf { it.clearHistoryOnPageFinished }?.run {
                        clearHistoryOnPageFinished = false
                        clearHistory()
                    }
                    webLoadListeners.forEach {
                        it.onPageFinish(this@X5WebViewHolder, url)
                    }

                    // Clearing isLoading stops a later setWebLoadingCallback from showing loading
                    // for a page that has already finished.
                    this@X5WebViewHolder.isLoading = false
                    if (this@X5WebViewHolder.isNeedShowLoading) {
                        this@X5WebViewHolder.isNeedShowLoading = false
                    }

                    webClient?.onPageFinished(this@X5WebViewHolder, url)
                        ?: run { super.onPageFinished(webView, url) }

                    webLoadingCallback?.dismissLoading(this@X5WebViewHolder)
                }
            })

            //endregion

            //region Init Chrome Client

            val chromeClient: WebChromeClient = object : WebChromeClient() {
                // Page console messages are logged under their own tag, and default handling still
                // runs.
                override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                    val msg = consoleMessage?.message() ?: "null"
                    Log.d("[web-console]", msg)
                    return super.onConsoleMessage(consoleMessage)
                }

                // Supplies a 1×1 black bitmap as the video poster in place of the engine's
                // default.
                override fun getDefaultVideoPoster(): Bitmap {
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

                // The callback is parked in uploadMsg before the caller's chrome client is asked.
                // Unless the client returns true, the field is cleared and the default chooser
                // receives the callback, so onFileChooseResult never answers a callback the engine
                // already owns.
                override fun openFileChooser(
                    valueCallback: ValueCallback<Uri?>?,
                    acceptType: String?,
                    capture: String?
                ) {
                    this@X5WebViewHolder.uploadMsg = valueCallback
                    val imeOpen = this@X5WebViewHolder.webChromeClient?.openFileChooser(acceptType, capture)
                    if (imeOpen != true) {
                        this@X5WebViewHolder.uploadMsg = null
                        super.openFileChooser(valueCallback, acceptType, capture)
                    }
                }

                // This is the multi-file path and follows the same parking rule. Returning true
                // tells the engine the chooser is handled, and the result arrives later through
                // onFileChooseResults or onFileChooseResult.
                override fun onShowFileChooser(
                    view: WebView?,
                    filePathCallback: ValueCallback<Array<Uri>>?,
                    fileChooserParams: FileChooserParams?
                ): Boolean {
                    this@X5WebViewHolder.uploadMsgs = filePathCallback
                    val onShowFileChooser =
                        this@X5WebViewHolder.webChromeClient?.onShowFileChooser(
                            this@X5WebViewHolder,
                            filePathCallback,
                            fileChooserParams?.let { X5FileChooserParamsWrapper(it) }
                        )

                    return if (onShowFileChooser != true) {
                        this@X5WebViewHolder.uploadMsgs = null
                        super.onShowFileChooser(view, filePathCallback, fileChooserParams)
                    } else {
                        true
                    }
                }

                // Progress goes to the caller's chrome client and then to the loading callback,
                // for example to drive a progress bar.
                override fun onProgressChanged(webView: WebView?, newProgress: Int) {
                    super.onProgressChanged(webView, newProgress)
                    this@X5WebViewHolder.webChromeClient?.onProgressChanged(
                        this@X5WebViewHolder,
                        newProgress
                    )

                    webLoadingCallback?.onProcess(this@X5WebViewHolder, newProgress)
                }

                // Listeners get an empty string in place of a null title, while the chrome client
                // gets the raw nullable value.
                override fun onReceivedTitle(view: WebView?, title: String?) {
                    super.onReceivedTitle(view, title)
                    webLoadListeners.forEach {
                        it.onWebTitleGet(this@X5WebViewHolder, title ?: "")
                    }
                    this@X5WebViewHolder.webChromeClient?.onReceivedTitle(
                        this@X5WebViewHolder,
                        title
                    )
                }

                override fun onReceivedIcon(view: WebView?, icon: Bitmap?) {
                    super.onReceivedIcon(view, icon)
                    webLoadListeners.forEach {
                        it.onWebIconGet(this@X5WebViewHolder, icon)
                    }
                    this@X5WebViewHolder.webChromeClient?.onReceivedIcon(
                        this@X5WebViewHolder,
                        icon
                    )
                }
            }

            setWebChromeClient(chromeClient)

            //endregion
        }

        // loadUrl only records the URL while no view exists, so a URL requested before initWebView
        // is loaded here. It calls the view directly, so the loading flags stay as they were set
        // above.
        if (this@X5WebViewHolder.lastOpenUrl.isNullOrEmpty().not()) {
            view.loadUrl(this@X5WebViewHolder.lastOpenUrl)
        }

        // The view is assigned after its clients are installed. The bridge injection runs
        // afterwards, so any call it makes back into this holder finds the view set.
        webView = view

        WhaleJsBridge.injectJsBridgeSupport(this@X5WebViewHolder)
    }

    override fun setActivityLauncher(launcher: ActivityResultLauncher<Intent>?) {
        this.activityLauncher = launcher
    }

    /**
     * The launch is posted to the view's message queue, so nothing happens without a view. The
     * callback replaces any pending one. If no launcher is set, the callback is stored but no
     * activity starts.
     */
    override fun launchActivity(intent: Intent, resultCallback: WebOnActivityResultCallback?) {
        webView?.post {
            currentActivityResultCallback = resultCallback
            this.activityLauncher?.launch(intent)
        }
    }

    /**
     * The result is delivered once and the callback is cleared. A result that arrives with nothing
     * pending is dropped.
     */
    override fun onActivityResult(resultCode: Int?, data: Intent?) {
        currentActivityResultCallback?.onActivityResult(resultCode, data)
        currentActivityResultCallback = null
    }

    override fun getWebView(): View? {
        return webView
    }

    override fun getWebConfig(): WebInitConfig? {
        return webConfig
    }

    /**
     * A null client is ignored, so passing null cannot clear the current client. Only
     * finishAndCacheWebView clears it.
     */
    override fun setWebViewClient(client: IWebClient?) {
        if (client == null) {
            return
        }

        this.webClient = client
    }

    /**
     * Same rule as setWebViewClient: null is ignored, and finishAndCacheWebView is what clears the
     * chrome client.
     */
    override fun setWebViewChromeClient(chromeClient: IWebChromeClient?) {
        if (chromeClient == null) {
            return
        }

        this.webChromeClient = chromeClient
    }

    /**
     * A single-URI result goes to the single-file callback first. Otherwise the URI is wrapped in
     * a one-element array, and a null URI, meaning a cancel, is passed as null. At most one
     * callback is answered.
     */
    override fun onFileChooseResult(uri: Uri?) {
        uploadMsg?.let {
            it.onReceiveValue(uri)
            uploadMsg = null
            return
        }

        uploadMsgs?.let {
            it.onReceiveValue(uri?.let { u -> arrayOf(u) })
            uploadMsgs = null
        }
    }

    /**
     * A multi-URI result goes to the multi-file callback first. The single-file callback gets the
     * first URI, or null when the array is null or empty. For example, [a, b] gives a.
     */
    override fun onFileChooseResults(uris: Array<Uri>?) {
        uploadMsgs?.let {
            it.onReceiveValue(uris)
            uploadMsgs = null
            return
        }

        uploadMsg?.let {
            it.onReceiveValue(
                if (uris.isNullOrEmpty()) null else uris[0]
            )
            uploadMsg = null
        }
    }

    /**
     * A non-empty customTitle from the config wins. Otherwise the page title is used, or null when
     * there is no view.
     */
    override fun getTitle(): String? {
        return webConfig?.customTitle.let {
            if (it.isNullOrEmpty()) {
                webView?.title
            } else {
                it
            }
        }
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
     * Unwraps the MutableContextWrapper to give the Activity or application context currently
     * behind the view. A plain context is returned as is, and null is returned without a view.
     */
    override fun getBaseContext(): Context? {
        return webView?.context.let {
            if (it is MutableContextWrapper) {
                it.baseContext
            } else {
                it
            }
        }
    }

    override fun stopLoading() {
        webView?.stopLoading()
    }

    override fun onResume() {
        webView?.onResume()
    }

    override fun onPause() {
        webView?.onPause()
    }

    override fun getWebScrollY(): Int {
        return webView?.webScrollY ?: 0
    }

    /**
     * A callback attached mid-load is shown loading at once if loading UI is still wanted. Passing
     * null just detaches the current callback.
     */
    override fun setWebLoadingCallback(callback: WebLoadingCallback?) {
        webLoadingCallback = callback

        if (isLoading && isNeedShowLoading && callback != null) {
            callback.showLoading(this@X5WebViewHolder)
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

    /**
     * Both arguments must be non-null, and the call does nothing before the view exists.
     */
    override fun addJavascriptInterface(jsObj: Any?, interfaceName: String?) {
        if (jsObj == null) return
        if (interfaceName == null) return

        webView?.addJavascriptInterface(jsObj, interfaceName)
    }

    override fun applyWebConfigChanged() {
    }

    override fun setWebOnScrollChangedListener(listener: WebOnScrollChangedListener?) {
        webView?.setWebOnScrollChangedListener(listener)
    }

    /**
     * The settings wrapper is built lazily on first request and reused afterwards. It is null
     * while no view exists.
     */
    override fun getWebSettings(): IWebSettings? {
        val web = webView ?: return null

        if (webSettings == null) {
            webSettings = X5WebViewSettingsWrapper(web)
        }

        return webSettings
    }

    override fun applyLongClickSaveImage() {
        // X5 暂不支持
    }

    /**
     * Only fans the event out to the listeners. When it is called is left to the caller.
     */
    override fun onWebReady() {
        webLoadListeners.forEach {
            it.onWebReady(this@X5WebViewHolder)
        }
    }

    override fun isLoading(): Boolean {
        return isLoading
    }

    /**
     * A null or empty URL is ignored. The URL is recorded even without a view, so initWebView can
     * replay it. With a view, the loading state is reset and loading is shown before the page
     * starts.
     */
    override fun loadUrl(url: String?) {
        if (url.isNullOrEmpty()) return

        Log.d(TAG, "load url: $url")

        lastOpenUrl = url

        originUrl = originUrl ?: url

        webView?.let {
            isNeedShowLoading = true
            isLoading = true
            webLoadingCallback?.showLoading(this@X5WebViewHolder)
            it.loadUrl(url)
        }
    }

    /**
     * Resets the loading state like loadUrl but leaves originUrl and lastOpenUrl untouched.
     * Without a view it does nothing.
     */
    override fun reload() {
        webView?.let {
            isNeedShowLoading = true
            isLoading = true
            webLoadingCallback?.showLoading(this@X5WebViewHolder)
            Log.d(TAG, "reload web, url is ${webView?.url ?: "NULL"}")
            it.reload()
        }
    }

    override fun canGoBack(): Boolean {
        return webView?.canGoBack() ?: false
    }

    override fun goBack() {
        webView?.goBack()
    }

    /**
     * A null script is ignored. The "javascript:" prefix is added unless already present, so
     * "foo()" becomes "javascript:foo()". Engine exceptions are logged and swallowed, and the
     * callback is not invoked in that case.
     */
    override fun evaluateJavascript(script: String?, valueCallback: JsValueCallback?) {
        if (script == null) {
            return
        }

        val jsCode = if (!script.startsWith("javascript:")) "javascript:$script" else script

        try {
            Log.d(TAG, "eval js: $jsCode")
            webView?.evaluateJavascript(jsCode) { valueCallback?.onReceiveValue(it) }
        } catch (e: Exception) {
            Log.e(TAG, "eval js error: $jsCode", e)
        }
    }

    /**
     * Calls the page function stored in window.whaleCallbacks under callbackId. The result string
     * is placed inside a JS template literal, and a null result calls the function with no
     * arguments. For example, id "7" with no result gives javascript:window.whaleCallbacks['7']().
     */
    override fun evaluateJsBridgeCallback(callbackId: String?, jsCallResult: JsCallResult?) {
        if (callbackId == null) return

        val jsCode = if (jsCallResult != null) {
            "javascript:window.whaleCallbacks['$callbackId'](`${jsCallResult.toResultString()}`)"
        } else {
            "javascript:window.whaleCallbacks['$callbackId']()"
        }
        evaluateJavascript(jsCode, null)
    }

    override fun lifecycleScope(): LifecycleCoroutineScope? {
        return lifecycleCoroutineScope
    }

    override fun setLifecycleScope(lifecycleCoroutineScope: LifecycleCoroutineScope?) {
        this.lifecycleCoroutineScope = lifecycleCoroutineScope
    }

    /**
     * Forwards to the registered callback, and does nothing when none is set.
     */
    override fun interceptUrlLoading(url: String?) {
        interceptUrlLoadCallback?.interceptUrlLoad(url)
    }

    override fun setWebInterceptUrlLoadingCallback(callback: WebInterceptUrlLoadCallback?) {
        interceptUrlLoadCallback = callback
    }

    /**
     * Notifies only when both a config and a callback exist.
     */
    override fun notifyIfWebConfigChanged() {
        webConfig?.let { webConfigChangedCallback?.onWebConfigChanged(it) }
    }

    override fun setWebConfigChangedCallback(callback: WebConfigChangedCallback?) {
        webConfigChangedCallback = callback
    }

    /**
     * An explicit tag wins over the config's cachedTag. Caching needs the global WhaleWeb flag and
     * a non-empty tag; otherwise the holder is destroyed and false is returned. For example, a
     * null tag, a cachedTag of "home" and the flag on give caching under "home".
     */
    override fun finishAndCacheWebView(tag: String?): Boolean {
        val cacheTag = tag ?: webConfig?.cachedTag
        val isNeedCached = WhaleWeb.isNeedCachedWhenActivityFinish && cacheTag.isNullOrEmpty().not()
        if (!isNeedCached) {
            Log.d(TAG, "not need cache web holder")
            destroy()
            return false
        }

        webView?.let {
            val webContext = it.context
            // Only a MutableContextWrapper view is cached. Its base context moves to the
            // application context so the finished Activity is not held, and initWebView later
            // points it at the next Activity. Without a view or a wrapper, the method returns
            // false and does not destroy anything.
            if (webContext is MutableContextWrapper) {
                activityLauncher = null
                currentActivityResultCallback = null
                webContext.baseContext = it.context.applicationContext
                (it.parent as? ViewGroup)?.removeView(it)
                // Every caller hook is cleared so the cached holder cannot call back into the
                // finished screen's objects, and the next owner must set them again. webConfig and
                // the recorded URLs are kept.
                webLoadListeners.clear()
                webLoadingCallback = null
                webClient = null
                webChromeClient = null
                interceptUrlLoadCallback = null
                webConfigChangedCallback = null
                urlLoadIntercept = null

                // If the cache rejects the holder, the detached view is destroyed. The return
                // value mirrors whether caching succeeded.
                val addSuc = WebHolderCache.addWebCache(cacheTag, this)
                if (addSuc) {
                    Log.d(TAG, "add web holder cache with tag: $cacheTag")
                } else {
                    destroy()
                }
                return addSuc
            }
        }

        return false
    }

    /**
     * Returns true only while the wrapper's base context is an Activity. After caching, the base
     * is the application context, so this returns false. A view without a wrapper also reports
     * false.
     */
    override fun isWebInUse(): Boolean {
        return if (webView?.context is MutableContextWrapper) {
            (webView?.context as MutableContextWrapper).baseContext.let {
                if (it is Activity) {
                    true
                } else {
                    false
                }
            }
        } else {
            false
        }
    }

    /**
     * Loads an empty document, clears history, detaches the view from its parent and then destroys
     * it. webView is then set to null, so a second call does nothing.
     */
    override fun destroy() {
        webView?.let {
            it.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            it.clearHistory()
            (it.parent as? ViewGroup)?.removeView(it)
            it.destroy()
        }
        webView?.let { webView = null }
    }

    /**
     * Holds the handler for the not-in-whitelist notice.
     */
    override fun setUrlLoadIntercept(intercept: IWebUrlLoadIntercept?) {
        this.urlLoadIntercept = intercept
    }

    /**
     * Shows the not-in-whitelist notice through urlLoadIntercept, and does nothing when no
     * intercept is set or after caching.
     */
    override fun showLoadUrlNotInWhiteListNotice(url: String?) {
        this.urlLoadIntercept?.showLoadUrlNotInWhiteListNotice(url)
    }

    /**
     * Hides the notice through the same intercept, and does nothing when none is set.
     */
    override fun hideLoadUrlNotInWhiteListNotice() {
        this.urlLoadIntercept?.hideLoadUrlNotInWhiteListNotice()
    }

    // endregion
}
