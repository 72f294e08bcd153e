/*
 * Keeps up to MAX_WEB_VIEW_CACHE_SIZE (1) prebuilt WebView instances on a stack, so an x5 page can
 * take one instead of building it. preloadWebView queues the building for when the calling
 * thread's message queue goes idle. popWebViewInstance hands out the cached view and queues a
 * refill. setCacheEnable(false) turns off both paths and empties the stack.
 */
package im.whale.isd.web.impl.web

import android.app.Application
import android.content.Context
import android.os.Looper
import android.os.MessageQueue
import android.util.Log
import android.view.View

import im.whale.isd.web.WhaleWeb

import java.util.Stack

object WebViewInstanceCache {

    private const val TAG = "[web-cache]"

    private const val MAX_WEB_VIEW_CACHE_SIZE = 1


    private val LOCKER = Any()

    /**
     * When false, preloadWebView returns at once and popWebViewInstance returns null.
     */
    private var isCacheEnable: Boolean = true

    private val webViewStack = Stack<View>()

    fun setCacheEnable(enable: Boolean) {
        isCacheEnable = enable
        if (!enable) {
            clearCache()
        }
    }

    fun preloadWebView(application: Application?) {
        if (!isCacheEnable) {
            return
        }
        application ?: return
        // The handler runs whenever this thread's queue goes idle, so the calling thread needs a
        // Looper. Returning true keeps the handler registered and returning false removes it.
        Looper.myQueue().addIdleHandler(MessageQueue.IdleHandler {

            Log.d(TAG, "preloadX5 IdleHandler")


            synchronized(LOCKER) {
                if (webViewStack.size < MAX_WEB_VIEW_CACHE_SIZE) {
                    try {
                        // If creation throws, the error is logged and the stack stays short. The
                        // handler then returns true and tries again at the next idle.
                        webViewStack.push(WebEngineImplManager.newWebViewInstance(application))

                        Log.d(
                            TAG,
                            "cached a new x5 WebView instance, stack size is ${webViewStack.size}"
                        )

                    } catch (e: Exception) {
                        Log.e(TAG, "preload X5WebView Failed!", e)
                    }

                }
                // Keep the idle handler registered until the cache is full
                return@IdleHandler webViewStack.size < MAX_WEB_VIEW_CACHE_SIZE
            }
        })
    }


    fun popWebViewInstance(context: Context): View? {
        // When the default engine is anything other than "x5", a cached view is never handed out
        // and the result is null.
        if (isCacheEnable && WhaleWeb.defaultEngine == "x5") {
            if (!webViewStack.empty()) {
                val webView = webViewStack.pop()
                // The refill needs an Application. If the application context is not one, the
                // stack stays empty after this pop.
                val application = if (context.applicationContext is Application) {
                    context.applicationContext as Application
                } else {
                    null
                }
                if (application != null) {
                    // The refill only runs at a later idle, so this call still returns the popped
                    // view right away.
                    preloadWebView(application)
                }

                if (webView != null) {
                    Log.d(TAG, "Get a cached x5 WebView instance.")
                }

                return webView
            }
        }
        Log.d(TAG, "x5 WebView no cache.")
        return null
    }

    fun clearCache() {
        Log.d(TAG, "clear x5 cache, size is ${webViewStack.size}")
        webViewStack.clear()
    }

}
