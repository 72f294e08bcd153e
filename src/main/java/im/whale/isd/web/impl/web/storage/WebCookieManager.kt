/*
 * Passes cookie writes straight to WebEngineImplManager and offers one shared instance, created by
 * the JVM the first time instance is read.
 */
package im.whale.isd.web.impl.web.storage

import im.whale.isd.web.api.web.IWebCookie
import im.whale.isd.web.impl.web.WebEngineImplManager

/**
 * 处理Cookie
 */
class WebCookieManager : IWebCookie {

    /**
     * Null host or value is forwarded unchanged; any filtering happens in WebEngineImplManager.
     */
    override fun saveCookie(host: String?, value: String?) {
        WebEngineImplManager.saveCookie(host, value)
    }

    override fun saveCookies(host: String?, values: List<String>?) {
        WebEngineImplManager.saveCookies(host, values)
    }

    private object SingletonHolder {
        val holder = WebCookieManager()
    }

    companion object {
        @JvmStatic
        val instance: WebCookieManager get() = SingletonHolder.holder
    }
}
