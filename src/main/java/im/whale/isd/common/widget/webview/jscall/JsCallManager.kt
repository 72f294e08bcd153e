/*
 * Keeps one global set of bridge handlers; null and duplicate registrations are ignored.
 */
package im.whale.isd.common.widget.webview.jscall

object JsCallManager {

    private val jsCallList = mutableSetOf<IJsCall>()

    fun registerJsCall(jsCall: IJsCall?) {
        jsCall ?: return
        jsCallList.add(jsCall)
    }

    fun unregisterJsCall(jsCall: IJsCall?) {
        jsCall ?: return
        jsCallList.remove(jsCall)
    }

    fun getJsCalls(): List<IJsCall> {
        // Returns a copy, so handlers may unregister during dispatch.
        return jsCallList.toList()
    }

}
