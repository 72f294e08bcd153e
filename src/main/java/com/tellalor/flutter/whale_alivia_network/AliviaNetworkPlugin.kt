/*
 * Forwards Flutter calls on the "im.whale.alivia.network" channel to the delegate held by
 * AliviaNetworkBridge. "request" replies later through a callback with the response as a map,
 * while "cancelRequest" replies at once.
 */
package com.tellalor.flutter.whale_alivia_network

import com.tellalor.flutter.whale_alivia_network.bridge.AliviaNetworkBridge
import com.tellalor.flutter.whale_alivia_network.bridge.AliviaNetworkRequestDO
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/*
alivia_network flutter plugin
*/
class AliviaNetworkPlugin: FlutterPlugin, MethodChannel.MethodCallHandler {
  private lateinit var channel : MethodChannel

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "im.whale.alivia.network")
    channel.setMethodCallHandler(this)
  }

  override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
    // The delegate is read on every call, so it can be set after attachment; while it is null,
    // every method, known or not, answers notImplemented.
    val alivia = AliviaNetworkBridge.delegate
    if (alivia == null) {
      result.notImplemented()
      return
    }
    when(call.method){
      "request" -> {
        // No reply is sent until the delegate invokes this callback.
        alivia.request(AliviaNetworkRequestDO(call)){
          result.success(it.toMap())
        }
      }
      "cancelRequest" -> {
        val requestId = call.argument<String>("requestId")
        if (requestId ==null){
          result.error("requestId is null","requestId is null",null)
        }else{
          alivia.cancelRequest(requestId)
          result.success(null)
        }
      }
      else -> {
        result.notImplemented()
      }
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    // Clearing the handler stops the channel from dispatching further calls to this plugin.
    channel.setMethodCallHandler(null)
  }

}
