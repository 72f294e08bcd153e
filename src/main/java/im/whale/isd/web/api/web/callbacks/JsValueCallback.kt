package im.whale.isd.web.api.web.callbacks

/**
 * [WebViewCompat.evaluateJavascript] 返回结果时的回调
 *
 */
fun interface JsValueCallback {
    /**
     * This gets called when the script finishes executing (which might be asynchronous).
     *
     * @param result The JSON representation of the result of the JavaScript execution, {@link null}
     *               if no result was requested.
     *               Note: Whilst the object passed will match one of the representations defined in
     *               the JSON spec, it may not be the object originally returned from the script.
     */
    fun onReceiveValue(result: String?)
}
