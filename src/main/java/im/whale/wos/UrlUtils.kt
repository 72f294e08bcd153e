package im.whale.wos

import android.webkit.MimeTypeMap

object UrlUtils {
    fun isVideo(url: String): Boolean {
        val extension = MimeTypeMap.getFileExtensionFromUrl(url)
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        val mimeTypeUp = mimeType?.toUpperCase()
        val mimeTypeLow = mimeType?.toLowerCase()
        return (getMap().containsValue(mimeTypeUp) || getMap().containsValue(mimeTypeLow))
    }
}
