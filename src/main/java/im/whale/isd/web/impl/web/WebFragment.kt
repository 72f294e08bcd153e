/*
 * Hosts a web page in a fragment by getting an IWebViewHolder for a chosen engine, wiring its
 * callbacks and placing its web view into the inflated layout. onCreate reads the engine from the
 * arguments, creates a holder unless one was set earlier, and registers the activity result
 * launcher. onViewCreated then initializes the web view with a WebInitConfig taken from the
 * arguments or from setWebConfig, and may wrap it in a SwipeRefreshLayout. Load stages drive a
 * loading GIF, a failure panel with retry, and a panel offering to open an intercepted URL in a
 * browser, which back navigation hides before going back in history. Lifecycle callbacks are
 * forwarded to the holder and reported to the page through window.whaleCallbacks scripts.
 */
package im.whale.isd.web.impl.web

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide

import im.whale.isd.web.R
import im.whale.isd.web.WhaleWeb
import im.whale.isd.web.api.web.IWebBaseAction
import im.whale.isd.web.api.web.IWebChromeClient
import im.whale.isd.web.api.web.IWebClient
import im.whale.isd.web.api.web.IWebFragmentHolder
import im.whale.isd.web.api.web.IWebResourceError
import im.whale.isd.web.api.web.IWebResourceRequest
import im.whale.isd.web.api.web.IWebShouldOverrideUrlLoading
import im.whale.isd.web.api.web.IWebUrlLoadIntercept
import im.whale.isd.web.api.web.IWebViewHolder
import im.whale.isd.web.api.web.IFileChooserParams
import im.whale.isd.web.api.web.WebInitConfig
import im.whale.isd.web.api.web.callbacks.WebConfigChangedCallback
import im.whale.isd.web.api.web.callbacks.WebInterceptUrlLoadCallback
import im.whale.isd.web.api.web.callbacks.WebLoadingCallback
import im.whale.isd.web.api.web.callbacks.WebViewLoadStageListener
import im.whale.isd.web.api.web.external.WhaleWebResourceResponse
import im.whale.isd.web.impl.pref.WebPerformance

/**
 * Navigation and reload calls go to the holder, except that a visible open-in-browser notice
 * counts as one back step.
 */
class WebFragment : Fragment(), IWebBaseAction, IWebUrlLoadIntercept {

    companion object {

        const val TAG = "[web-fragment]"

        /**
         * Argument keys: a Bundle turned into a WebInitConfig, a start time in epoch milliseconds
         * used to measure container setup, and the engine name passed to
         * WebEngineImplManager.createHolder.
         */
        const val KEY_WEB_EXTRAS = "ext_web_extras"
        const val KEY_START_TIME = "ext_start_time"
        const val KEY_WEB_ENGINE = "ext_web_engine"

    }

    /**
     * Overwritten in onCreate from the arguments; it is used only when no holder was set before
     * onCreate.
     */
    private var webEngine: String = WhaleWeb.defaultEngine

    /**
     * Looked up on the first showLoading call, not in onViewCreated.
     */
    private var loadingImg: ImageView? = null
    private var webContainer: FrameLayout? = null
    private var webLoadFailedLayout: LinearLayout? = null
    private var webLoadFailedRetryLayout: LinearLayout? = null
    private var webLoadUrlOnBrowserLayout: LinearLayout? = null
    private var webLoadUrlOnBrowserBtn: TextView? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null

    /**
     * Registered in onCreate, because a launcher must be registered before the fragment reaches
     * STARTED.
     */
    private var activityLauncher: ActivityResultLauncher<Intent>? = null

    // Only the first non-null holder is kept
    internal var webHolder: IWebViewHolder? = null
        set(value) {
            // Assigning null never clears the holder, so a holder set before onCreate stops
            // createHolder from running.
            if (value != null && field == null) {
                field = value
            }
        }

    /**
     * Consulted by both shouldOverrideUrlLoading overloads of the web client; while it is null
     * they return null.
     */
    internal var webShouldOverrideUrlLoading: IWebShouldOverrideUrlLoading? = null

    /**
     * Told the result of canGoBack() when an intercepted URL shows the notice and when the notice
     * is hidden.
     */
    internal var canGoBackChangedListener: IWebFragmentHolder.OnCanBackStateChangedListener? = null

    /**
     * Kept so that an intercept set before onViewCreated is still passed to the holder there.
     */
    private var webUrlLoadIntercept: IWebUrlLoadIntercept? = null

    /**
     * Fallback used by onViewCreated when the arguments carry no KEY_WEB_EXTRAS bundle.
     */
    private var config: WebInitConfig? = null

    /**
     * Kept so that a callback set before onCreate reaches the holder once it has been created.
     */
    private var webConfigChangedCallback: WebConfigChangedCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate")
        // A missing KEY_WEB_ENGINE, or no arguments at all, falls back to WhaleWeb.defaultEngine.
        webEngine = arguments?.getString(KEY_WEB_ENGINE, WhaleWeb.defaultEngine) ?: WhaleWeb.defaultEngine
        // Skips creation when a holder was set before the fragment was created.
        if (webHolder == null) {
            webHolder = WebEngineImplManager.createHolder(webEngine)
        }
        webHolder?.setLifecycleScope(lifecycleScope)
        // The result goes to the holder; any exception it throws is logged and not passed on.
        activityLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            try {
                webHolder?.onActivityResult(result.resultCode, result.data)
                Log.e(TAG, "onActivityResult success")
            } catch (e: Exception) {
                Log.e(TAG, "onActivityResult failed", e)
            }
        }
        webHolder?.setActivityLauncher(activityLauncher)
        // Hands the holder a callback that was set before the holder existed.
        webConfigChangedCallback?.let {
            webHolder?.setWebConfigChangedCallback(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.whale_web_frag_base_web, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d(TAG, "onViewCreated")
        webContainer = view.findViewById(R.id.web_view_container)
        webLoadFailedLayout = view.findViewById(R.id.ll_web_view_load_failed)
        webLoadFailedRetryLayout = view.findViewById(R.id.ll_web_view_load_failed_retry)
        webLoadUrlOnBrowserLayout = view.findViewById(R.id.ll_web_view_open_url_on_browser)
        webLoadUrlOnBrowserBtn = view.findViewById(R.id.tv_web_view_open_url_on_browser)
        // The retry tap hides the failure panel before reloading; onPageLoadError shows it again
        // if the reload also fails.
        webLoadFailedRetryLayout?.setOnClickListener {
            webLoadFailedLayout?.visibility = View.GONE
            webHolder?.reload()
        }
        webHolder?.apply {
            addWebLoadListener(object : WebViewLoadStageListener() {
                override fun onPageStart(web: IWebViewHolder, url: String?, icon: Bitmap?) {
                    super.onPageStart(web, url, icon)
                }
                override fun onPageFinish(web: IWebViewHolder, url: String?) {
                    super.onPageFinish(web, url)
                    // Stops the spinner started by a pull to refresh; this has no effect when
                    // swipe refresh is off.
                    swipeRefreshLayout?.isRefreshing = false
                    // Loads the vConsole debug panel into the page
                    if (WhaleWeb.isWebDebug) {
                        web.evaluateJavascript("try{if(document.head){var script=document.createElement(\'script\');script.type=\'text/javascript\';script.src=\'https://static.example/cdn/vconsole.min.js\';script.onload=function(){var vConsole=new window.VConsole()};document.head.appendChild(script)}}catch(e){console.log(\'load vsoncole failed\',e)}", null)
                    }
                    // Runs after every finished page, whether or not debug mode is on.
                    WebPerformance.injectJsPerformanceTimingJS(web)
                }
                override fun onPageLoadError(web: IWebViewHolder, errorCode: Int, description: String?, failingUrl: String?) {
                    super.onPageLoadError(web, errorCode, description, failingUrl)
                    webLoadFailedLayout?.visibility = View.VISIBLE
                }
            })
            setWebLoadingCallback(object : WebLoadingCallback {
                override fun showLoading(web: IWebViewHolder) {
                    // The image view is looked up only on the first showLoading. The GIF is
                    // started on every call, since dismissLoading clears it.
                    if (loadingImg == null) {
                        loadingImg = view.findViewById(R.id.img_web_view_loading)
                    }
                    loadingImg?.let {
                        Glide.with(this@WebFragment)
                            .load(R.drawable.whale_web_gif_web_loading)
                            .into(it)
                    }
                    loadingImg?.visibility = View.VISIBLE
                }

                // Progress updates are ignored.
                override fun onProcess(web: IWebViewHolder, newProgress: Int) {

                }

                // Hides the image and clears its Glide request, which stops the GIF until the next
                // showLoading starts it again.
                override fun dismissLoading(web: IWebViewHolder) {
                    loadingImg?.visibility = View.GONE
                    loadingImg?.let { Glide.with(this@WebFragment).clear(it) }
                }
            })
            // The arguments bundle takes precedence over setWebConfig: if both are present the
            // bundle wins, and if neither is present null is passed on and swipe refresh stays
            // off.
            val webInitConfig = arguments?.getBundle(KEY_WEB_EXTRAS)?.let {
                WebInitConfig.fromExtras(it)
            } ?: config
            initWebView(requireContext(), webInitConfig)
            getWebView()?.let {
                // With swipe refresh on, a pull down while the page is scrolled to its top reloads it
                if (webInitConfig?.isSwipeRefreshEnable == true) {
                    swipeRefreshLayout = SwipeRefreshLayout(requireContext()).apply {
                        // Returning true means the child can still scroll up, which blocks the
                        // refresh gesture: at scrollY 250 a pull only scrolls the page, and at 0
                        // it refreshes.
                        setOnChildScrollUpCallback { _, _ -> getWebScrollY() > 0 }
                        // Calls the holder's reload; onPageFinish later clears the spinner.
                        setOnRefreshListener { reload() }
                        // The web view becomes the refresh layout's only child, and the refresh
                        // layout is what goes into the container.
                        addView(it)
                    }
                    webContainer?.addView(swipeRefreshLayout)
                } else {
                    webContainer?.addView(it)
                }
            }
            setWebInterceptUrlLoadingCallback(object : WebInterceptUrlLoadCallback {
                // Once the notice is visible canGoBack() returns true, so the host learns that a
                // back press will now be handled here.
                override fun interceptUrlLoad(url: String?) {
                    this@WebFragment.showLoadUrlNotInWhiteListNotice(url)
                    this@WebFragment.canGoBackChangedListener?.onCanBackStateChanged(this@WebFragment.canGoBack())
                }
            })
            // Passes on an intercept that was set before the view existed.
            webUrlLoadIntercept?.let { intercept ->
                setUrlLoadIntercept(intercept)
            }
        }
        applyWebClient()
        applyWebChromeClient()
        // getLong gives 0 for a missing key and null arguments give -1, so tracking is skipped in
        // both cases; a start of 1000 and a current time of 1450 report a duration of 450.
        val startTime = arguments?.getLong(KEY_START_TIME) ?: -1L
        if (startTime > 0L) {
            val duration = System.currentTimeMillis() - startTime
            WhaleWeb.trackEvent("app_web_pref_container_init", mapOf(
                "page_uuid" to (webHolder?.getWebHolderUniqueId() ?: ""),
                "duration" to duration
            ))
        }
        Log.d(TAG, "WebView UA is ${webHolder?.getWebSettings()?.getUserAgentString() ?: "null"}")
    }

    /**
     * A visible notice counts as history so that the host sends the back press to goBack, which
     * hides the notice instead of leaving the page.
     */
    override fun canGoBack(): Boolean {
        if (webLoadUrlOnBrowserLayout?.visibility == View.VISIBLE) {
            return true
        }
        return webHolder?.canGoBack() ?: false
    }

    override fun goBack() {
        if (webLoadUrlOnBrowserLayout?.visibility == View.VISIBLE) {
            hideLoadUrlNotInWhiteListNotice()
        } else {
            webHolder?.goBack()
        }
    }

    override fun reload() {
        webHolder?.reload()
    }

    override fun loadUrl(url: String?) {
        webHolder?.loadUrl(url)
    }

    override fun onResume() {
        super.onResume()
        webHolder?.onResume()
        // Tells the page it is visible again, after the holder has resumed.
        webHolder?.evaluateJavascript("window.whaleCallbacks.h5OnShow_callback()",  null)
    }

    override fun onPause() {
        super.onPause()
        webHolder?.onPause()
        // Tells the page it is hidden, after the holder has paused.
        webHolder?.evaluateJavascript("window.whaleCallbacks.h5OnHide_callback()",  null)
    }

    override fun onDestroy() {
        // In caching mode the page gets no close callback and the holder is not destroyed here;
        // finishAndCacheWebView is called instead.
        if (WhaleWeb.isNeedCachedWhenActivityFinish) {
            webHolder?.finishAndCacheWebView(null)
        } else {
            webHolder?.evaluateJavascript("window.whaleCallbacks.h5OnClose_callback()",  null)
            webHolder?.destroy()
        }
        super.onDestroy()
    }

    /**
     * Forwards to the holder if one exists and stores the intercept for onViewCreated.
     */
    fun setUrlLoadIntercept(intercept: IWebUrlLoadIntercept?) {
        webHolder?.setUrlLoadIntercept(intercept)
        webUrlLoadIntercept = intercept
    }

    /**
     * A null URL shows nothing. The click listener is replaced on each call, so the button opens
     * the most recent URL.
     */
    override fun showLoadUrlNotInWhiteListNotice(url: String?) {
        if (url == null) {
            return
        }
        webLoadUrlOnBrowserLayout?.visibility = View.VISIBLE
        webLoadUrlOnBrowserBtn?.setOnClickListener {
            try {
                val uri = Uri.parse(url)
                val openBrowserIntent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(openBrowserIntent)
            } catch (e: Exception) {
                Log.e(TAG, "Open in browser error: $url", e)
                Toast.makeText(
                    getContext(),
                    R.string.whale_web_open_url_on_browser_failed,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Reports the new back state, which now depends only on the holder's history.
     */
    override fun hideLoadUrlNotInWhiteListNotice() {
        webLoadUrlOnBrowserLayout?.visibility = View.GONE
        canGoBackChangedListener?.onCanBackStateChanged(canGoBack())
    }

    /**
     * Null is ignored so that an earlier config is kept; the config only takes effect if it is set
     * before onViewCreated.
     */
    internal fun setWebConfig(config: WebInitConfig?) {
        if (config == null) {
            return
        }
        this.config = config
    }

    /**
     * Forwarded to the holder now if it exists, and stored so that onCreate can apply it after
     * creating the holder.
     */
    internal fun setWebConfigChangedCallback(webConfigChangedCallback: WebConfigChangedCallback?) {
        this.webConfigChangedCallback = webConfigChangedCallback
        this.webHolder?.setWebConfigChangedCallback(webConfigChangedCallback)
    }

    /**
     * Only URL override decisions are delegated, and both overloads reduce the input to a URL
     * string for webShouldOverrideUrlLoading; the other callbacks do nothing and return null.
     */
    private fun applyWebClient() {
        webHolder?.setWebViewClient(object : IWebClient {
            override fun doUpdateVisitedHistory(webView: IWebViewHolder, url: String?, isReload: Boolean) {

            }

            override fun onPageFinished(webView: IWebViewHolder, url: String?) {

            }

            override fun onPageStarted(webView: IWebViewHolder, url: String?, favicon: Bitmap?) {

            }

            override fun shouldInterceptRequest(webView: IWebViewHolder, request: IWebResourceRequest?): WhaleWebResourceResponse? {
                return null
            }

            override fun shouldInterceptRequest(webView: IWebViewHolder, request: IWebResourceRequest?, bundle: Bundle?): WhaleWebResourceResponse? {
                return null
            }

            override fun shouldInterceptRequest(webView: IWebViewHolder, url: String?): WhaleWebResourceResponse? {
                return null
            }

            override fun shouldOverrideUrlLoading(webView: IWebViewHolder, request: IWebResourceRequest?): Boolean? {
                return webShouldOverrideUrlLoading?.shouldOverrideUrlLoading(
                    webView,
                    request?.url?.toString()
                )
            }

            override fun shouldOverrideUrlLoading(webView: IWebViewHolder, url: String?): Boolean? {
                return webShouldOverrideUrlLoading?.shouldOverrideUrlLoading(
                    webView,
                    url
                )
            }

            override fun onReceivedError(webView: IWebViewHolder, request: IWebResourceRequest?, error: IWebResourceError?): Boolean? {
                return null
            }

            override fun onReceivedError(webView: IWebViewHolder, errorCode: Int, description: String?, failingUrl: String?): Boolean? {
                return null
            }
        })
    }

    /**
     * Every chrome callback here does nothing, and both file chooser hooks return null.
     */
    private fun applyWebChromeClient() {
        webHolder?.setWebViewChromeClient(object : IWebChromeClient {
            override fun onProgressChanged(webView: IWebViewHolder, newProgress: Int) {

            }

            override fun onReceivedIcon(webView: IWebViewHolder, icon: Bitmap?) {

            }

            override fun onReceivedTitle(webView: IWebViewHolder, title: String?) {

            }

            override fun onShowFileChooser(webView: IWebViewHolder, filePathCallback: ValueCallback<Array<Uri>>?, fileChooser: IFileChooserParams?): Boolean? {
                return null
            }

            override fun openFileChooser(acceptType: String?, capture: String?): Boolean? {
                return null
            }
        })
    }

}
