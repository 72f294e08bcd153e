/*
 * Title block whose toJson writes its attributes and insert fields, with the given text always
 * stored with a trailing newline.
 */
package im.whale.alivia.idea.ui.api

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class IdeaNoteTitleBlock(insert: String, attributes: IdeaNoteTitleAttributes) {

    @SerializedName("attributes")
    val attributes: IdeaNoteTitleAttributes

    @SerializedName("insert")
    val insert: String

    fun toJson(): String {
        return Gson().toJson(this)
    }


    init {
        this.attributes = attributes
        // Passing "Ideas" stores "Ideas\n", so callers must not add their own newline.
        this.insert = insert + "\n"
    }

}
