/*
 * Acts as the web SDK's singleton entry point. A companion object holds global settings: default
 * engine, debug flag, holder cache limit, user agent, whitelist checker and data tracker. It
 * forwards cache, menu and cookie calls to WebHolderCache, WebViewInstanceCache, MenuActionManager
 * and WebEngineImplManager. The instance returned by getInstance runs init, which sets up X5 and
 * preloads a WebView while X5 is the default engine, registers the JS calls, and can stop the
 * instance cache on low memory. createSystemWebView reuses a preloaded SystemWebView by rebasing
 * its MutableContextWrapper, or builds a new one.
 */
package im.whale.isd.web

import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.MutableContextWrapper
import android.content.res.Configuration
import android.util.Log
import im.whale.isd.web.api.web.IWebFragmentHolder
import im.whale.isd.web.api.web.IWebSupport
import im.whale.isd.web.api.web.IWebViewHolder
import im.whale.isd.web.impl.jsbridge.WhaleJsBridge
import im.whale.isd.web.impl.jsbridge.jscall.WebPrefTrackJsCall
import im.whale.isd.web.impl.jsbridge.jscall.WebReadyJsCall
import im.whale.isd.web.impl.menu.IWebBottomMenuItem
import im.whale.isd.web.impl.menu.MenuActionManager
import im.whale.isd.web.impl.web.WebConst
import im.whale.isd.web.impl.web.WebEngineImplManager
import im.whale.isd.web.impl.web.WebFragmentHolder
import im.whale.isd.web.impl.web.WebHolderCache
import im.whale.isd.web.impl.web.WebViewInstanceCache
import im.whale.isd.web.impl.web.system.SystemWebView

class WhaleWeb private constructor() : IWebSupport {

    companion object {

        private const val TAG = "[web-sdk]"

        /**
         * Receiver for trackEvent; it stays null until injectWebDataTracker gets a non-null
         * tracker, and while it is null events are dropped.
         */
        internal var dataTracker: WebDataTracker? = null

        internal var userAgent: String? = null

        /**
         * When null, isInWhiteList treats every URL as allowed.
         */
        internal var whiteListChecker: WebInWhiteListChecker? = null


        //---------- 全局变量相关 start ----------//
        /** 默认使用 x5 内核 **/
        internal var defaultEngine = "x5"

        /** 调试模式 **/
        internal var isWebDebug = true

        /** 最大缓存数 **/
        internal var maxHolderCacheSize = 5

        /** 当 activity finish 时是否需要缓存 web **/
        internal var isNeedCachedWhenActivityFinish = true
        //---------- 全局变量相关 end ----------//

        /** 依据 tag 查询是否有本地缓存的 web **/
        @JvmStatic
        fun getWebCacheByTag(tag: String?): IWebViewHolder? {
            // Lookup is delegated entirely to WebHolderCache, including how a null tag is handled.
            return WebHolderCache.getWebCache(tag)
        }

        /** 当 activity finish 时是否需要缓存 **/
        @JvmStatic
        fun setNeedCachedWhenActivityFinish(isNeedCached: Boolean?) {
            // A null argument leaves the current setting unchanged.
            if (isNeedCached == null) return
            isNeedCachedWhenActivityFinish = isNeedCached
            // Turning caching off also evicts every holder already cached, so none survive from
            // before the switch.
            if (!isNeedCached) {
                WebHolderCache.clear()
            }
        }

        /** 检查当前是否可以缓存 **/
        @JvmStatic
        fun checkWebHolderCacheAvailable(): Boolean {
            // With the default limit of 5, four cached holders give true and five give false.
            return WebHolderCache.getSize() < maxHolderCacheSize
        }

        /** 设置默认 WebView 引擎为 系统自带 引擎，切换内核时会清空预加载的 WebView 缓存 **/
        @JvmStatic
        fun setDefaultSystemEngine() {
            // The cache is cleared only on an actual switch; calling this twice in a row keeps the
            // preloaded views.
            if (defaultEngine != "system") {
                WebViewInstanceCache.clearCache()
            }
            defaultEngine = "system"
        }

        /**
         * Passing null removes the checker, which makes isInWhiteList allow every URL again.
         */
        @JvmStatic
        fun setWhiteListChecker(checker: WebInWhiteListChecker?) {
            whiteListChecker = checker
        }

        /** 设置默认 WebView 引擎为 X5 引擎，切换内核时会清空预加载的 WebView 缓存 **/
        @JvmStatic
        fun setDefaultX5Engine() {
            if (defaultEngine != "x5") {
                WebViewInstanceCache.clearCache()
            }
            defaultEngine = "x5"
        }

        /** 设置调试模式 **/
        @JvmStatic
        fun setDebug(isDebug: Boolean) {
            WhaleWeb.isWebDebug = isDebug
        }

        /** 设置最大缓存容量，大于 64 时按 64 处理，返回设置值是否未超出上限 **/
        @JvmStatic
        fun setMaxWebCacheSize(size: Int): Boolean {
            // Example: 100 is stored as 64 and returns false, while 10 is stored as is and returns
            // true. Values below 64 are not raised, so 0 makes checkWebHolderCacheAvailable false
            // for any non-negative cache size.
            maxHolderCacheSize = if (size > 64) 64 else size
            return size <= 64
        }

        /** 移除指定 Tag 的本地 holder 列表 **/
        @JvmStatic
        fun removeWebCacheByTag(tag: String?) {
            // A null tag is ignored rather than passed to WebHolderCache.
            tag ?: return
            WebHolderCache.removeWebCache(tag)
        }

        /** 移除全部缓存 holder **/
        @JvmStatic
        fun removeAllWebCaches() {
            WebHolderCache.clear()
        }

        /**
         * A null tracker is ignored, so this cannot clear a tracker once one is set.
         */
        @JvmStatic
        fun injectWebDataTracker(tracker: WebDataTracker?) {
            tracker ?: return
            dataTracker = tracker
        }

        /**
         * Shows the menu with a drawable resource icon and no icon URL; nothing happens without a
         * holder.
         */
        @JvmStatic
        fun showBottomMenus(title: String?, iconRes: Int?, webHolder: IWebViewHolder?) {
            webHolder ?: return
            MenuActionManager.showMenus(title, null, iconRes, webHolder)
        }

        /**
         * Same as the resource overload, but with an icon URL and no resource id.
         */
        @JvmStatic
        fun showBottomMenus(title: String?, iconUrl: String?, webHolder: IWebViewHolder?) {
            webHolder ?: return
            MenuActionManager.showMenus(title, iconUrl, null, webHolder)
        }

        @JvmStatic
        fun removeMenuAction(actionName: String?) {
            MenuActionManager.removeMenuAction(actionName)
        }

        @JvmStatic
        fun registerMenuAction(actionName: String?, action: IWebBottomMenuItem?) {
            MenuActionManager.registerMenuAction(actionName, action)
        }

        @JvmStatic
        fun saveCookies(host: String?, values: List<String>?) {
            WebEngineImplManager.saveCookies(host, values)
        }

        @JvmStatic
        fun getDefaultEngine(): String {
            return defaultEngine
        }

        @JvmStatic
        internal fun isInWhiteList(url: String?): Boolean {
            // No checker means no restriction: the result is true for any URL, null included.
            return whiteListChecker?.isInWhiteList(url) ?: true
        }

        @JvmStatic
        fun getInstance(): WhaleWeb {
            // The instance is created once, when SingletonHolder is first loaded.
            return SingletonHolder.holder
        }

        @JvmStatic
        fun setUserAgent(ua: String?) {
            userAgent = ua
        }

        @JvmStatic
        internal fun trackEvent(eventName: String?, data: Map<String, Any?>?) {
            // Does nothing until a tracker has been injected.
            dataTracker?.run {
                trackEvent(eventName, data)
            }
        }
    }

    /**
     * Reads defaultEngine at call time, so setDefaultSystemEngine or setDefaultX5Engine must run
     * before init to affect engine setup.
     */
    fun init(application: Application, isLowMemoryStopCache: Boolean = true) {

        val start = System.currentTimeMillis()
        // The X5 core is set up, and a view preloaded, only while X5 is the default engine
        if (defaultEngine == WebConst.ENGINE_X5) {
            WebEngineImplManager.initWebEngine(application)
            WebViewInstanceCache.preloadWebView(application)
        }

        if (isLowMemoryStopCache) {
            // Only onLowMemory acts; configuration changes and trim levels are ignored.
            application.registerComponentCallbacks(object : ComponentCallbacks2 {
                override fun onConfigurationChanged(newConfig: Configuration) {
                }

                override fun onLowMemory() {
                    // This file never sets the instance cache back to enabled.
                    WebViewInstanceCache.setCacheEnable(false)
                }

                override fun onTrimMemory(level: Int) {
                }
            })
        }
        // The JS calls are registered for both engines, unlike the X5-only setup above.
        WhaleJsBridge.registerJsCalls(WebReadyJsCall(), WebPrefTrackJsCall())
        Log.d(TAG, "init cost time: ${System.currentTimeMillis() - start}")
    }


    override fun createFragmentHolder(): IWebFragmentHolder {
        // Each call builds a new holder; nothing is cached here.
        return WebFragmentHolder()
    }

    internal fun createSystemWebView(
        context: Context,
        needCache: Boolean = false
    ): SystemWebView {
        // Takes whatever preloaded instance the cache hands out; only a SystemWebView is kept, and
        // any other type is not used.
        val instance = WebViewInstanceCache.popWebViewInstance(context)

        var systemWebView: SystemWebView? = if (instance is SystemWebView) {
            instance
        } else {
            null
        }

        val appContext = context.applicationContext

        // 预加载的 webview 以 MutableContextWrapper 创建时，替换其 baseContext 后复用
        if (systemWebView != null && systemWebView.context is MutableContextWrapper) {
            val wrapper = systemWebView.context as? MutableContextWrapper
            if (wrapper == null) {
                systemWebView = null
            } else {
                wrapper.baseContext = context
            }
            if (systemWebView == null) {
                systemWebView = if (needCache) {
                    SystemWebView(MutableContextWrapper(appContext)).apply {
                        (context as? MutableContextWrapper)?.baseContext = context
                    }
                } else {
                    SystemWebView(context)
                }
            }
        } else {
            // Reached when there is no usable preloaded view. With needCache, the view is built on
            // a wrapper around the application context, and that wrapper's base is then set to the
            // caller's context. Without needCache, the view is bound directly to context.
            systemWebView = if (needCache) {
                SystemWebView(MutableContextWrapper(appContext)).apply {
                    (this.context as? MutableContextWrapper)?.baseContext = context
                }
            } else {
                SystemWebView(context)
            }
        }

        return systemWebView
    }

    override fun clearCookie(context: Context?) {

    }


    override fun saveCookie(context: Context?, host: String?, cookie: String?) {

    }

    override fun saveCookies(context: Context?, cookies: Map<String, Set<String>>) {

    }



    /**
     * Decides per URL whether it is allowed; it is installed through setWhiteListChecker and
     * consulted by isInWhiteList.
     */
    interface WebInWhiteListChecker {
        fun isInWhiteList(url: String?): Boolean
    }

    /**
     * Receives the events forwarded by trackEvent; it is installed through injectWebDataTracker.
     */
    interface WebDataTracker {
        fun trackEvent(eventName: String?, data: Map<String, Any?>?)
    }


    /**
     * The JVM loads this object on first access, so WhaleWeb is constructed lazily and only once.
     */
    private object SingletonHolder {
        val holder = WhaleWeb()
    }
}
