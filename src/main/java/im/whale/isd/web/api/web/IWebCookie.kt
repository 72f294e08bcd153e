package im.whale.isd.web.api.web

/**
 * saveCookies applies a whole list to a single url.
 */
interface IWebCookie {
    /**
     * set a cookie value
     *
     * @param url      url
     * @param cookie   cookie
     */
    fun saveCookie(url: String?, cookie: String?)

    /**
     * set cookie list
     *
     * @param url     url
     * @param cookies cookie list
     */
    fun saveCookies(url: String?, cookies: List<String>?)
}
