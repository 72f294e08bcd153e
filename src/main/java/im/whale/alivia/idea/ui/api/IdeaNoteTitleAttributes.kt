/*
 * Attributes of a title block, written by Gson as {"title": flag}.
 */
package im.whale.alivia.idea.ui.api

import com.google.gson.annotations.SerializedName

data class IdeaNoteTitleAttributes(

        @SerializedName("title")
        val title: Boolean

)
