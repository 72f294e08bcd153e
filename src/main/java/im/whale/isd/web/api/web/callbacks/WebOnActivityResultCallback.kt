package im.whale.isd.web.api.web.callbacks

import android.content.Intent

/**
 * Activity 回调。由 [IWebView] 的 full 通知回调
 */
fun interface WebOnActivityResultCallback {
    fun onActivityResult(resultCode: Int?, data: Intent?)
}
