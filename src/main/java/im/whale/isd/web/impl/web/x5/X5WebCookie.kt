/*
 * Writes cookies for a host into the X5 engine's shared cookie store and flushes the store once
 * per call, after all writes.
 */
package im.whale.isd.web.impl.web.x5

import com.tencent.smtt.sdk.CookieManager

import im.whale.isd.web.api.web.IWebCookie

object X5WebCookie : IWebCookie {
    override fun saveCookie(host: String?, value: String?) {
        // A null host or value returns early, so nothing is written and no flush happens.
        if (host == null) return
        if (value == null) return
        val cookieManager = CookieManager.getInstance()
        cookieManager.setCookie(host, value)
        cookieManager.flush()
    }

    override fun saveCookies(host: String?, values: List<String>?) {
        if (host == null) return
        // An empty list also returns before flushing.
        if (values == null || values.isEmpty()) return
        val cookieManager = CookieManager.getInstance()
        values.forEach { cookie ->
            cookieManager.setCookie(host, cookie)
        }
        cookieManager.flush()
    }
}
