package im.whale.alivia.common.bean

import java.io.Serializable

/** A picture or video of the image browser: its path or URL and its kind. */
data class MediaEntity(var path: String? = null, var isVideo: Boolean = false) : Serializable
