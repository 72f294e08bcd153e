/*
 * Image block serialized as JSON with an insert object and an attributes object.
 */
package im.whale.alivia.idea.ui.api

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class IdeaNoteImageBlock(

        @SerializedName("insert")
        val insert: IdeaNoteImageInsert,

        @SerializedName("attributes")
        val attributes: IdeaNoteImageAttributes

) {

    /**
     * A new Gson is built on each call, and it writes the SerializedName keys.
     */
    fun toJson(): String {
        return Gson().toJson(this)
    }

}
