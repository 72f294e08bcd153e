/*
 * Single-method listener receiving dx, dy and their dxChange, dyChange values.
 */
package im.whale.isd.web.api.web.callbacks

/**
 * web view 滚动回调
 */
fun interface WebOnScrollChangedListener {
    fun onScroll(dx: Int, dy: Int, dxChange: Int, dyChange: Int)
}
