/*
 * Claims web routes and opens them in the in-app browser only when their URL matches a white-list
 * pattern. intercept accepts a web route whose own url starts with http, or one that carries a
 * non-empty url query. handle picks the URL in that same order, asks interceptURL, and opens
 * BrowserActivity only when that returns false. The white list holds the default host pattern plus
 * the patterns under the config key web_router_white_list, kept by one shared instance.
 */
package im.whale.alivia.common.router.interceptor

import android.app.Activity
import com.tellalor.flutter.whale_page_router.router.OpenInfo
import im.whale.alivia.common.router.IRouteInterceptor
import im.whale.alivia.mine.ui.activity.BrowserActivity
import im.whale.isd.common.config.WIConfigCenter
import java.lang.ref.WeakReference

class WebWhiteList private constructor() : IRouteInterceptor {

    companion object {
        // Matches http/https URLs on the default host and its subdomains
        const val DEFAULT_URL_REG: String = "^(http|https)://([A-Za-z0-9-]+\\.)*corp-portal\\.example(:[0-9]+)?([/?#].*)?$"

        @JvmStatic
        fun getInstance(): WebWhiteList = SingletonHolder.holder
    }

    /**
     * The list is built once, on first use, so config changes made after that are not picked up.
     */
    private val mHostWhiteList by lazy {
        mutableListOf<String>().apply {
            add(DEFAULT_URL_REG)
            WIConfigCenter.getList("web_router_white_list", String::class.java)?.let {
                addAll(it)
            }
        }
    }

    override fun intercept(openInfo: OpenInfo): Boolean {
        if (openInfo.isWeb) {
            val directUrl = openInfo.url
            if (directUrl != null && directUrl.startsWith("http")) {
                return true
            } else {
                val webUrl = openInfo.getString("url", null)
                if (webUrl != null && webUrl.isNotEmpty()) {
                    return true
                }
            }

        }
        return false
    }

    fun interceptURL(url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return true
        }
        // 命中白名单则不拦截
        var exist = false
        mHostWhiteList.forEach { host ->
            if (url.matches(Regex(host))) {
                exist = true
            }
        }
        return !exist
    }

    /**
     * Opens the page in the in-app browser when its URL (the route itself, or its url query) is on
     * the white list; any other URL opens nothing.
     */
    override fun handle(activity: WeakReference<Activity>?, openInfo: OpenInfo) {
        val ref = activity?.get() ?: return
        val directUrl = openInfo.url
        val url = if (directUrl != null && directUrl.startsWith("http")) directUrl else openInfo.getString("url", null)
        if (interceptURL(url)) return
        BrowserActivity.openActivity(ref, url, openInfo.getString("title", ""))
    }

    private object SingletonHolder {
        val holder = WebWhiteList()
    }
}
