/*
 * Decides whether a URL points to video: its extension gives a MIME type from the platform table,
 * which must then appear among the shared map's values.
 */
package im.whale.wos

import android.webkit.MimeTypeMap

object UrlUtils {
    fun isVideo(url: String): Boolean {
        val extension = MimeTypeMap.getFileExtensionFromUrl(url)
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        // A null MIME type, as for an unknown extension, matches no value, so the result is false.
        val mimeTypeUp = mimeType?.uppercase()
        val mimeTypeLow = mimeType?.lowercase()
        return (getMap().containsValue(mimeTypeUp) || getMap().containsValue(mimeTypeLow))
    }
}
