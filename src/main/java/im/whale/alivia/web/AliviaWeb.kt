package im.whale.alivia.web

import android.app.Application
import im.whale.alivia.common.router.interceptor.WebWhiteList
import im.whale.alivia.web.jsbridge.GetEnvParamsJsCall
import im.whale.alivia.web.jsbridge.GetTokenJsCall
import im.whale.alivia.web.jsbridge.GetUserInfoJsCall
import im.whale.alivia.web.jsbridge.OpenUrlJsCall
import im.whale.alivia.web.jsbridge.SetWebTitleJsCall
import im.whale.alivia.web.jsbridge.ShowToastJsCall
import im.whale.isd.common.utils.TrackUtil
import im.whale.isd.web.WhaleWeb
import im.whale.isd.web.impl.jsbridge.WhaleJsBridge

/**
 * HTML5 Web
 *
 * - web容器, [WhaleWeb]
 *
 */
class AliviaWeb {
    companion object {
        @JvmStatic
        fun initWebModule(application: Application) {
            WhaleWeb.getInstance().init(application)
            WhaleWeb.injectWebDataTracker(object : WhaleWeb.WebDataTracker {
                override fun trackEvent(eventName: String?, data: Map<String, Any?>?) {
                    // Events without a name are dropped, and missing data becomes an empty map, so
                    // the tracker always gets a non-null map.
                    if (eventName == null) return
                    TrackUtil.trackAnalytics(eventName, data ?: mapOf())
                }
            })

            WhaleWeb.whiteListChecker = object : WhaleWeb.WebInWhiteListChecker {
                override fun isInWhiteList(url: String?): Boolean {
                    // Negates the interceptor: any URL that interceptURL would block is reported
                    // as outside the whitelist.
                    return !WebWhiteList.instance.interceptURL(url)
                }
            }
            WhaleWeb.setDebug(false)

            WhaleJsBridge.registerJsCalls(
                GetTokenJsCall(),
                GetUserInfoJsCall(),
                OpenUrlJsCall(),
                GetEnvParamsJsCall(),
                SetWebTitleJsCall(),
                ShowToastJsCall()
            )
        }
    }
}
