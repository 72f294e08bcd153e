/*
 * Room converters that store Map<String, Any> columns as JSON text through Gson.
 */
package im.whale.alivia.chat.db

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class MapConverter {
    @TypeConverter
    fun toMap(value: String) : Map<String,Any> {
        // Gson reads untyped numbers as Double, so a stored 3 comes back as 3.0.
        return Gson().fromJson(value, object : TypeToken<Map<String, Any?>>() {}.type)
    }

    @TypeConverter
    fun fromMap(value: Map<String, Any>) : String {
        return Gson().toJson(value)
    }
}
