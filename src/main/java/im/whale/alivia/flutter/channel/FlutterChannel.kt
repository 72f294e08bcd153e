/*
 * Routes Flutter method calls by group name to FlutterChannel instances kept in a shared static
 * map. Each call invokes, by reflection, the public method whose name matches and which takes
 * (MethodCall, MethodChannel.Result). Subclasses join under a group name through registerChannel,
 * while the "default" group holds a plain FlutterChannel and cannot be replaced. Handlers answer
 * through the Result, and NativeResult supplies a success/message/data map for that.
 */
package im.whale.alivia.flutter.channel

import android.util.Log
import com.google.gson.Gson
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.lang.reflect.InvocationTargetException

/**
 * 基于MethodChannel实现的协议类
 * 继承此类
 */
 open class FlutterChannel {

    data class NativeResult(
        val success: Boolean,
        val message: String? = null,
        val data: Any? = null,
    ) {
        /**
         * Keys are "success", "message" and "data", and null message or data stay as null entries.
         */
        fun toMap(): Map<String, Any?> {
            return mapOf(
                "success" to success,
                "message" to message,
                "data" to data
            )
        }
    }

    companion object {
        private const val TAG = "FlutterChannel"
        const val DEFAULT_GROUP_NAME = "default"

        val gson = Gson()

        /**
         * Starts with only the default group; other groups are added by registerChannel.
         */
        private val mChannelMap = mutableMapOf(
            DEFAULT_GROUP_NAME to FlutterChannel()
        )

        @JvmStatic
        fun registerChannel(group: String, channel: FlutterChannel) {
            if (group == DEFAULT_GROUP_NAME) {
                Log.e(TAG, "registerChannel: group is default, skip")
                return
            }

            // Registering an existing non-default name again replaces the earlier channel.
            mChannelMap[group] = channel
        }


        fun invokeMethodInternal(
            groupName: String,
            methodName: String,
            methodCall: MethodCall,
            result: MethodChannel.Result
        ): Any? {
            Log.i(TAG, "invokeMethod: group=$groupName method=$methodName args=${methodCall.arguments}")
            // For example, group "user" with method "login" calls login(call, result) on the
            // channel registered as "user"; an unknown group falls through to notImplemented.
            mChannelMap[groupName]?.let { channel ->
                try {
                    return channel.javaClass.getMethod(
                        methodName,
                        MethodCall::class.java,
                        MethodChannel.Result::class.java
                    ).invoke(channel, methodCall, result)
                } catch (e: NoSuchMethodException) {
                    e.printStackTrace()
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                } catch (e: InvocationTargetException) {
                    e.printStackTrace()
                }
            }

            // Reached when the group is unknown or the reflective call threw; a successful invoke
            // has already returned above.
            result.notImplemented()
            return Unit
        }

    }
}
