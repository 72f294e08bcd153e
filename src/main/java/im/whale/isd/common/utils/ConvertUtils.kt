/*
 * Converts between epoch millis and date strings through a shared SimpleDateFormat, and joins ints
 * with a separator.
 */
package im.whale.isd.common.utils

import java.text.SimpleDateFormat
import java.util.Date

class ConvertUtils {
    companion object {
        /**
         * Uses the default locale and time zone; every call that keeps the default format shares
         * this one instance.
         */
        val simpleDateFormat:SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")

        fun string2Millis(time: String?, dateFormat:SimpleDateFormat = simpleDateFormat): Long {
            return try {
                // Null input, unparsable text and a null parse result all give 0L.
                time?.let { dateFormat.parse(time)?.time } ?: 0L
            } catch (ignore: Exception) {
                0L
            }
        }

        /**
         * 毫秒时间戳转指定格式的日期字符串
         */
        fun millis2String(time: Long, dateFormat: SimpleDateFormat = simpleDateFormat): String {
            return try {
                dateFormat.format(Date(time))
            } catch (ignore: Exception) {
                ""
            }
        }


        fun splicing(symbols: String, vararg  info: Int):String{
            var result:String = ""
            for (item in info.indices){
                // Example: splicing("-", 1, 2, 3) gives "1-2-3"; with no ints the loop does not
                // run and the initial string is returned.
                result = if(item == 0){
                    info[item].toString()
                } else{
                    result + symbols + info[item].toString()
                }
            }
            return result
        }
    }
}
