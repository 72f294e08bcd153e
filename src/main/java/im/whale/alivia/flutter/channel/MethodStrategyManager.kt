/*
 * Maps whole method names to strategies and runs the matching one in a coroutine on
 * WhaleMainScope, so dealMethod returns before the strategy replies. An unregistered name gets a
 * success reply whose map carries success false and a not-supported message.
 */
package im.whale.alivia.flutter.channel

import im.whale.isd.common.coroutine.WhaleMainScope
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal object MethodStrategyManager : CoroutineScope by WhaleMainScope() {
    private val strategyList = mutableMapOf<String, IMethodStrategy>()

    fun registerStrategy(method: String, strategy: IMethodStrategy) {
        // Registering the same name again replaces the earlier strategy.
        strategyList[method] = strategy
    }

    fun dealMethod(call: MethodCall, result: MethodChannel.Result) {
        // The lookup uses call.method whole, slashes included.
        strategyList[call.method]?.let {
            launch {
                it.deal(call, result)
            }
        } ?: result.success(hashMapOf(
            "success" to false,
            "message" to "The function is currently not supported.",
            "data" to ""
        ))
    }

}
