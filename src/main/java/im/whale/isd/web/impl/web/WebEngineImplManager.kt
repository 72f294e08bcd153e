/*
 * Sets up the X5 (Tencent TBS) web engine at application start. It then hands out web view
 * holders, writes cookies to both the X5 and system stores, and builds or reuses X5WebView
 * instances. Views meant for caching sit on a MutableContextWrapper around the application
 * context, so a cached view can later be rebound to whatever context pops it.
 */
package im.whale.isd.web.impl.web

import android.app.Application
import android.content.Context
import android.content.MutableContextWrapper
import android.util.Log
import android.view.View
import com.tencent.smtt.sdk.QbSdk
import im.whale.isd.web.api.web.IWebViewHolder
import im.whale.isd.web.impl.web.system.SystemWebCookie
import im.whale.isd.web.impl.web.system.SystemWebViewHolder
import im.whale.isd.web.impl.web.x5.X5WebCookie
import im.whale.isd.web.impl.web.x5.X5WebView
import im.whale.isd.web.impl.web.x5.X5WebViewHolder

/**
 * WebView 初始化管理类
 */
object WebEngineImplManager {


    /**
     * 初始化 Web 引擎
     */
    fun initWebEngine(application: Application) {

        val map: Map<String, Any> = mapOf(
            "use_speedy_classloader" to true,
            "use_dexloader_service" to true
        )
        QbSdk.initTbsSettings(map)

        // Both callbacks only log. Nothing waits on them, so holders can be requested before
        // initialization reports completion.
        val callback = object : QbSdk.PreInitCallback {

            override fun onCoreInitFinished() {
                Log.d("[web-x5-init]", "onCoreInitFinished")
            }

            override fun onViewInitFinished(isX5: Boolean) {
                Log.d("[web-x5-init]", "onViewInitFinished, isX5: $isX5")
            }

        }

        QbSdk.initX5Environment(application, callback)
        // Lets the X5 core be downloaded on networks other than Wi-Fi.
        QbSdk.setDownloadWithoutWifi(true)
    }

    fun createHolder(engineType: String?): IWebViewHolder {
        // Only the exact "system" string picks the platform WebView. Null, "x5" or any other value
        // falls through to the X5 holder.
        if (engineType == WebConst.ENGINE_SYSTEM) {
            return SystemWebViewHolder()
        }
        return X5WebViewHolder()
    }


    /**
     * 保存Cookie
     * @param host
     */
    fun saveCookie(host: String?, value: String?) {
        // Written to both cookie stores so a page gets the cookie whichever engine createHolder
        // chose.
        X5WebCookie.saveCookie(host, value)
        SystemWebCookie.saveCookie(host, value)
    }

    /**
     * @param host
     * @param values
     */
    fun saveCookies(host: String?, values: List<String>?) {
        X5WebCookie.saveCookies(host, values)
        SystemWebCookie.saveCookies(host, values)
    }


    /**
     * 创建webView实例
     *
     * @return
     */
    internal fun newWebViewInstance(app: Application): View {
        // 缓存时使用 MutableContextWrapper
        return X5WebView(MutableContextWrapper(app))
    }

    /**
     * 创建 [X5WebView]
     * @param needCache：是否需要缓存，此参数只对 [MutableContextWrapper] 起作用；
     * @param context：需要创建的 [X5WebView]的Context；
     */
    internal fun createX5WebView(context: Context, needCache: Boolean = false): X5WebView {
        // 如果有缓存的webView直接返回，否则创建 x5WebView
        var x5WebView: X5WebView? = WebViewInstanceCache.popWebViewInstance(context) as? X5WebView
        // 获取 AppContext
        val appContext = context.applicationContext
        // An empty cache, or a cached view bound to another kind of context, skips this block. A
        // fresh view is then built below and the popped one is not used.
        if (x5WebView?.context is MutableContextWrapper) {
            // 缓存的 x5WebView 需要把 context 替换为当前的 context
            val mutableContext = x5WebView?.context as? MutableContextWrapper
            // Points the cached view's wrapper at the caller's context, so the reused view is
            // returned already rebound.
            mutableContext?.setBaseContext(context)
                ?: run {
                    // 当前不是 WrapperContext 需要重新创建
                    x5WebView = null
                }

            // Returns the cached view unless it was reset above. The fallback repeats the creation
            // path at the end of the method.
            return x5WebView ?: if (needCache) {
                // 缓存的时候使用 app context
                X5WebView(MutableContextWrapper(appContext)).also {
                    (it.context as? MutableContextWrapper)?.setBaseContext(context)
                }
            } else X5WebView(context)
        }

        // Reached when nothing reusable was cached. With needCache the new view is wrapped in a
        // MutableContextWrapper; otherwise it binds directly to context.
        return if (needCache) {
            // The view is constructed on the application context and then immediately rebound. It
            // therefore runs with the caller's context until a later pop re-points the wrapper.
            X5WebView(MutableContextWrapper(appContext)).also {
                (it.context as? MutableContextWrapper)?.setBaseContext(context)
            }
        } else X5WebView(context)
    }

}
