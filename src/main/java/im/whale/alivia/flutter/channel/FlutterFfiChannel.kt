/*
 * Base class for channels that hold a Context and share one Gson with subclasses.
 */
package im.whale.alivia.flutter.channel

import android.content.Context
import com.google.gson.Gson

open class FlutterFfiChannel(
    val context: Context
) {
    companion object {
        @JvmStatic
        protected val gson = Gson()
    }
}
