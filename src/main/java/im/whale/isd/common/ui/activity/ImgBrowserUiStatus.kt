/*
 * Sealed set of states and events that ImgBrowserViewModel emits; Loading is the starting value of
 * its three state flows.
 */
package im.whale.isd.common.ui.activity

sealed class ImgBrowserUiStatus {
    object Loading : ImgBrowserUiStatus()
    data class ImgDeleteEvent(val url: String, val position: Int) : ImgBrowserUiStatus()
    data class ImgCount(val count: Int) : ImgBrowserUiStatus()
    data class CurImgIndex(val index: Int) : ImgBrowserUiStatus()
    data class UpdateImgEvent(val index: Int, val filePath: String) : ImgBrowserUiStatus()
}
