/*
 * Room converters that store a list of maps, such as ChatMessage.eventData, as one JSON array
 * string.
 */
package im.whale.alivia.chat.db

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class MapListConverter {
    @TypeConverter
    fun toListMessageEvent(value: String) : List<Map<String,Any>> {
        // Numbers inside the maps come back as Double, for example 3 becomes 3.0.
        return Gson().fromJson(value, object: TypeToken<List<Map<String, Any?>>>() {}.type)
    }

    @TypeConverter
    fun fromListMessageEvent(value: List<Map<String, Any>>): String {
        return Gson().toJson(value)
    }
}
