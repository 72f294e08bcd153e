/*
 * Wraps one web view for whichever engine implements it. A caller sets it up with
 * initWebView(context, config) and injects script only after onWebReady. It forwards onResume and
 * onPause, and ends the view's life with destroy or finishAndCacheWebView. Activity results and
 * file chooser picks are handed in through onActivityResult, onFileChooseResult and
 * onFileChooseResults. Loading, scroll, config-change and url interception callbacks are attached
 * to it, and JS bridge results are sent back to the page through evaluateJsBridgeCallback.
 */
package im.whale.isd.web.api.web

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.LifecycleCoroutineScope
import im.whale.isd.web.api.jsbridge.JsCallResult
import im.whale.isd.web.api.web.callbacks.JsValueCallback
import im.whale.isd.web.api.web.callbacks.WebConfigChangedCallback
import im.whale.isd.web.api.web.callbacks.WebInterceptUrlLoadCallback
import im.whale.isd.web.api.web.callbacks.WebLoadingCallback
import im.whale.isd.web.api.web.callbacks.WebOnActivityResultCallback
import im.whale.isd.web.api.web.callbacks.WebOnScrollChangedListener
import im.whale.isd.web.api.web.callbacks.WebViewLoadStageListener

interface IWebViewHolder : IWebBaseAction, IWebUrlLoadIntercept {

    /** 生命周期与webview声明周期同步;webview销毁时取消Scope */
    fun lifecycleScope(): LifecycleCoroutineScope?
    fun setLifecycleScope(scope: LifecycleCoroutineScope?)

    /**
     * 启动Activity
     * */
    fun launchActivity(intent: Intent, callback: WebOnActivityResultCallback?)

    fun interceptUrlLoading(url: String?)

    /**
     * 初始化WebView
     */
    fun initWebView(context: Context?, config: WebInitConfig?)

    /**
     * Returns the engine's view as a plain View or null, so callers cannot assume a specific
     * WebView class.
     */
    fun getWebView(): View?

    fun getBaseContext(): Context?

    fun getContext(): Context?

    fun getWebHolderUniqueId(): String

    /**
     * 获取WebView初始化配置
     */
    fun getWebConfig(): WebInitConfig?

    /**
     * WebView可以执行js了，此后可以注入js
     */
    fun onWebReady()

    // region activityResult相关
    /**
     * activityResult回调
     */
    fun onActivityResult(resultCode: Int?, intent: Intent?)

    /**
     * This is the single-uri form of a file chooser result; onFileChooseResults takes the
     * multi-select array, and either argument may be null.
     */
    fun onFileChooseResult(uri: Uri?)

    fun onFileChooseResults(uris: Array<Uri>?)
    // endregion activityResult相关

    fun setUrlLoadIntercept(intercept: IWebUrlLoadIntercept?)

    fun destroy()

    fun onResume()
    fun onPause()
    fun getUrl(): String?
    fun getTitle(): String?
    fun getWebSettings(): IWebSettings?
    fun setWebLoadingCallback(callback: WebLoadingCallback?)
    fun setWebInterceptUrlLoadingCallback(callback: WebInterceptUrlLoadCallback?)
    fun setWebConfigChangedCallback(callback: WebConfigChangedCallback?)
    /**
     * Script output comes back through JsValueCallback rather than as a return value, so callers
     * read it inside the callback.
     */
    fun evaluateJavascript(script: String?, callback: JsValueCallback?)

    /**
     * Stage listeners are added and removed by instance, so removeWebLoadListener needs the same
     * object that was added.
     */
    fun addWebLoadListener(callback: WebViewLoadStageListener?)
    fun removeWebLoadListener(callback: WebViewLoadStageListener?)

    /**
     * [WebConfigChangedCallback]
     */
    fun applyWebConfigChanged()
    fun notifyIfWebConfigChanged()
    fun setWebViewClient(client: IWebClient?)
    fun setWebViewChromeClient(client: IWebChromeClient?)

    /**
     * js调用java方法
     */
    fun addJavascriptInterface(obj: Any?, interfaceName: String?)
    fun setActivityLauncher(launcher: ActivityResultLauncher<Intent>?)
    /**
     * Sends a JsCallResult back to the page under the given key; both the key and the result may
     * be null.
     */
    fun evaluateJsBridgeCallback(key: String?, result: JsCallResult?)
    fun setWebOnScrollChangedListener(callback: WebOnScrollChangedListener?)
    fun isLoading(): Boolean

    fun finishAndCacheWebView(tag: String?): Boolean

    /** WebView没有离开Activity */
    fun isWebInUse(): Boolean
    fun stopLoading()
    fun getWebScrollY(): Int
    fun applyLongClickSaveImage()
    fun getOriginUrl(): String?
    fun getLastOpenUrl(): String?
}
