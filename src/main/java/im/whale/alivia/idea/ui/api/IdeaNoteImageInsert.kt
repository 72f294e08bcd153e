/*
 * Insert payload of an image block, written as {"image": flag}.
 */
package im.whale.alivia.idea.ui.api

import com.google.gson.annotations.SerializedName

data class IdeaNoteImageInsert(

        @SerializedName("image")
        val image: Boolean

)
