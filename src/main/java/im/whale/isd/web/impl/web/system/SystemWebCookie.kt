/*
 * Stores cookies for a host in the process-wide system CookieManager. Calls with a null host, or
 * with null or empty values, return without doing anything; otherwise the cookies are flushed to
 * persistent storage.
 */
package im.whale.isd.web.impl.web.system

import android.webkit.CookieManager

import im.whale.isd.web.api.web.IWebCookie

/**
 * 系统Web Cookie
 */
object SystemWebCookie : IWebCookie {

    override fun saveCookie(host: String?, value: String?) {
        if (host == null) {
            return
        }
        if (value == null) {
            return
        }
        val cm = CookieManager.getInstance()
        cm.setCookie(host, value)
        cm.flush()
    }

    override fun saveCookies(host: String?, values: List<String>?) {
        if (host == null) {
            return
        }
        if (values == null || values.isEmpty()) {
            return
        }
        val cm = CookieManager.getInstance()
        // Every string is set on the same host, and flush runs once after the loop rather than per
        // cookie.
        values.forEach {
            cm.setCookie(host, it)
        }
        cm.flush()
    }
}
