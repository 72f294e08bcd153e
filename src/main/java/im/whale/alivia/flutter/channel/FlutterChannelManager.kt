package im.whale.alivia.flutter.channel

import com.google.gson.Gson
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler

/**
 * Registers one MethodChannel per engine and routes every call into the FlutterChannel groups.
 */
class FlutterChannelManager : FlutterPlugin, MethodCallHandler, ActivityAware {

    companion object {
        private const val TAG = "FlutterChannelManager"
        val gson: Gson by lazy { Gson() }

        private const val CHANNEL_NAME = "com.tellalor.flutter"
    }


    private var binding: FlutterPluginBinding? = null

    override fun onAttachedToEngine(binding: FlutterPluginBinding) {
        this.binding = binding
        // CHANNEL_NAME must equal the channel name used on the Dart side, or no calls arrive.
        MethodChannel(binding.binaryMessenger, CHANNEL_NAME).apply {
            setMethodCallHandler(this@FlutterChannelManager)
        }
    }



    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {

        // A call without a method name is answered as not implemented.
        val method = call.method ?: run {
            result.notImplemented()
            return
        }

        // "group/method" routes to a registered group, anything else to the default group
        val data = method.split("/".toRegex()).dropLastWhile { it.isEmpty() }

        val groupName: String
        val methodName: String
        // "user/login" goes to group "user", method "login". "a/b/c" and "login" go to the
        // strategies under their full name. Trailing empty parts are dropped, so "user/" is
        // treated as "user/".
        if (data.size == 2) {
            groupName = data[0]
            methodName = data[1]
            FlutterChannel.invokeMethodInternal(groupName, methodName, call, result)
        } else {
            // Calls outside the groups go to the strategies; one not registered gets "not supported".
            MethodStrategyManager.dealMethod(call, result)
        }
    }

    private fun onError(result: MethodChannel.Result) {
        result.error(
            "",
            "",
            hashMapOf(
                "success" to false,
                "message" to "",
                "data" to emptyMap<String, String>()
            )
        )
    }

    override fun onDetachedFromActivity() {
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    }

    override fun onDetachedFromActivityForConfigChanges() {
    }
}
