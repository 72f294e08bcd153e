package im.whale.alivia.idea.ui.api

import com.google.gson.annotations.SerializedName

/**
 * Serialized as {"url":…}, the attributes object of an image block: where the image is.
 */
data class IdeaNoteImageAttributes(

        @SerializedName("url")
        val url: String

)
