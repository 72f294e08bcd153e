/*
 * Retypes values by writing the receiver to JSON with a new Gson and parsing that JSON back as the
 * target type.
 */
package im.whale.isd.common.config.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

inline fun <I, reified O> I.convert(): O {
    val gson = Gson()
    val json = gson.toJson(this)
    return gson.fromJson(json, object : TypeToken<O>() {}.type)
}

inline fun <reified T> Map<String, Any?>.asDataClass(): T {
    val gson = Gson()
    val json = gson.toJson(this)
    return gson.fromJson(json, object : TypeToken<T>() {}.type)
}

fun <T> T.asMap(): Map<String, Any> {
    val gson = Gson()
    val json = gson.toJson(this)
    // Numbers in the resulting map come back as Double.
    return gson.fromJson(json, object : TypeToken<Map<String, Any>>() {}.type)
}
