package im.whale.isd.web.api.web.callbacks

fun interface WebInterceptUrlLoadCallback {
    /**
     * 拦截 URL 加载
     *
     * @param url
     */
    fun interceptUrlLoad(url: String?)
}
