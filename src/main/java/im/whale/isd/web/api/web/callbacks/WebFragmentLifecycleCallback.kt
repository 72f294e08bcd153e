/*
 * Single-method callback taking a nullable web holder and a cached flag.
 */
package im.whale.isd.web.api.web.callbacks

import im.whale.isd.web.api.web.IWebViewHolder

/**
 * 回传 web 和 生命周期
 */
fun interface WebFragmentLifecycleCallback {
    fun onWebFragmentDestroy(web: IWebViewHolder?, isWebCached: Boolean)
}
