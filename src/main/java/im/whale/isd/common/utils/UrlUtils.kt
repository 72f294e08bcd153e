/*
 * Decides whether a URL names a video by turning its file extension into a MIME type and looking
 * that type up among the values of the shared map.
 */
package im.whale.isd.common.utils

import android.webkit.MimeTypeMap

object UrlUtils {
    fun isVideo(url: String): Boolean {
        val type = MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url))
        XLog.d("type==$type")
        return map.containsValue(type?.toUpperCase()) || map.containsValue(type?.toLowerCase())
    }
}
