package im.whale.isd.web.api.web

import android.content.Context

/**
 * 支持web书类
 */
interface IWebSupport {
    /**
     * 创建webFragment
     *
     * @return IWebFragmentHolder
     */
    fun createFragmentHolder(): IWebFragmentHolder

    /**
     * 清除Cookie
     *
     * @param applicationContext context
     */
    fun clearCookie(applicationContext: Context?)

    /**
     * 保存cookie
     *
     * @param applicationContext context
     * @param url                url
     * @param cookies            cookie
     */
    fun saveCookie(applicationContext: Context?, url: String?, cookies: String?)

    /**
     * 保存cookie
     *
     * @param applicationContext context
     * @param cookies            cookies map
     */
    fun saveCookies(applicationContext: Context?, cookies: Map<String, Set<String>>)
}
