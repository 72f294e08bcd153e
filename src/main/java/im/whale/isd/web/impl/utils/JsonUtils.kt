/*
 * Wraps one lazily built Gson instance and JsonParser in static helpers. They turn JSON text into
 * a JsonObject or JsonArray, map a JsonObject onto a class, and serialize a value back to text.
 * Null input returns null, or an empty string when serializing. Malformed text and mapping
 * failures are rethrown to the caller.
 */
package im.whale.isd.web.impl.utils

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * 对JSON的读写操作，通过 [Gson] 进行转换
 */
class JsonUtils {

    companion object {
        /**
         * Created on first use and shared by fromJson and toJsonString.
         */
        private val gson by lazy { Gson() }

        /**
         * 获取JSON对象
         * @param jsonStr
         * @return
         * @throws Exception
         */
        @JvmStatic
        @Throws(Exception::class)
        fun parseJsonObject(jsonStr: String?): JsonObject? {
            if (jsonStr == null) {
                return null
            }
            return try {
                val jsonElement = JsonParser.parseString(jsonStr)
                // Valid JSON of another shape, such as "[1]" or "3", returns null rather than
                // throwing; only syntax errors propagate.
                if (jsonElement.isJsonObject && !jsonElement.isJsonNull) {
                    jsonElement.asJsonObject
                } else null
            } catch (e: Exception) {
                throw e
            }
        }

        /**
         * 获取JSON数组
         * @param jsonStr
         * @return
         * @throws Exception
         */
        @JvmStatic
        @Throws(Exception::class)
        fun parseJsonArray(jsonStr: String?): JsonArray? {
            if (jsonStr == null) {
                return null
            }
            return try {
                val jsonElement = JsonParser.parseString(jsonStr)
                // Likewise "{}" returns null here, not an empty array.
                if (jsonElement.isJsonArray && !jsonElement.isJsonNull) {
                    jsonElement.asJsonArray
                } else null

            } catch (e: Exception) {
                throw e
            }
        }

        /**
         * 将json反序列化成R的对象
         */
        @JvmStatic
        @Throws(Exception::class)
        fun <R> fromJson(jsonStr: JsonObject?, clazz: Class<R>): R? {
            if (jsonStr == null) {
                return null
            }
            try {
                // A JSON value whose type does not fit a field of clazz throws, and that exception
                // reaches the caller.
                return gson.fromJson(jsonStr, clazz)
            } catch (e: Exception) {
                throw e
            }
        }

        @JvmStatic
        fun <T> toJsonString(data: T?): String {
            if (data == null) {
                return ""
            }
            // A non-null value is always serialized, so emptyList() gives "[]", unlike null which
            // gives "".
            return gson.toJson(data)
        }
    }
}
