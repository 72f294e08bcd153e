/*
 * Contract for the handler of one method name; it suspends and replies through the given Result.
 */
package im.whale.alivia.flutter.channel

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

internal interface IMethodStrategy {

    suspend fun deal(call: MethodCall, result: MethodChannel.Result)

}
