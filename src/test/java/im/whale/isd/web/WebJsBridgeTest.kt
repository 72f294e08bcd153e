/*
 * Tests the bridge object the module puts on the page by calling it directly with the JSON a page
 * script would send. UpperJsCall registers itself with WhaleJsBridge the first time it is touched,
 * keeps the holder it was given and answers with the upper-cased "text" field. callSync returns
 * the call's answer directly. call replies with an empty success at once and hands the real answer
 * to window.whaleCallbacks[callbackId] as evaluated JavaScript once the main looper runs.
 */
package im.whale.isd.web

import android.app.Application
import android.content.Context
import im.whale.isd.web.WebTestSupport.bridge
import im.whale.isd.web.WebTestSupport.idle
import im.whale.isd.web.WebTestSupport.loadInEngine
import im.whale.isd.web.WebTestSupport.openPage
import im.whale.isd.web.WebTestSupport.webView
import im.whale.isd.web.api.jsbridge.IJsCall
import im.whale.isd.web.api.jsbridge.IJsMethod
import im.whale.isd.web.api.jsbridge.JsCallResult
import im.whale.isd.web.api.web.IWebViewHolder
import im.whale.isd.web.api.web.callbacks.WebViewLoadStageListener
import im.whale.isd.web.impl.jsbridge.WhaleJsBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A JS call registered through the module's API: answers with the page's text, upper-cased. */
object UpperJsCall : IJsCall {
    /**
     * A singleton field, so it outlives each test; the test resets it to null before checking
     * which holder was passed.
     */
    var lastHolder: IWebViewHolder? = null
    private var text = ""
    override fun action() = "test_upper"
    override fun onAction(context: Context, webHolder: IWebViewHolder, jsMethod: IJsMethod): Boolean {
        lastHolder = webHolder
        // A missing data object or "text" field leaves the text empty, so the answer becomes an
        // empty string.
        text = jsMethod.data?.get("text")?.asString ?: ""
        return true
    }
    /**
     * Built from the text the last onAction stored; for "hello" it answers "HELLO".
     */
    override fun getResult() = JsCallResult.newSuccessInstance(text.uppercase())

    /**
     * Runs on the object's first access, not at class load.
     */
    init { WhaleJsBridge.registerJsCall(this) }
}

/** whaleAndroidJS.call / callSync, driven with the JSON the page (stubs/server web/bridge.js) sends. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebJsBridgeTest {
    @get:Rule val local = LocalServerRule()

    @Test
    fun callsReachRegisteredJsCallAndAnswerThePage() {
        val (_, holder) = openPage(local.url("/web/bridge.html"))
        val view = webView(holder)
        loadInEngine(view)
        val js = bridge(view)
        // Besides clearing the field, this first access runs UpperJsCall's init block. That
        // registers "test_upper" before callSync needs it.
        UpperJsCall.lastHolder = null
        assertEquals("""{"msg":"success","code":0,"data":"HELLO"}""",
            js.callSync("""{"action":"test_upper","data":{"text":"hello"}}"""))
        // The holder handed to onAction is the very object the fragment holder exposes.
        assertSame(holder.getWebHolder(), UpperJsCall.lastHolder)
        // call() answers at once; the JsCall's answer goes to the page's callback
        assertEquals("""{"msg":"success","code":0,"data":{}}""",
            js.call("""{"action":"test_upper","data":{"text":"later"},"callbackId":"cb1"}"""))
        // Runs the main looper so the posted callback JavaScript is evaluated before it is read.
        idle()
        // The answer JSON is wrapped in a backtick string and passed to the callback stored under
        // the call's id, "cb1".
        assertEquals("javascript:window.whaleCallbacks['cb1'](`{\"msg\":\"success\",\"code\":0,\"data\":\"LATER\"}`)",
            shadowOf(view).lastEvaluatedJavascript)
        // the module's own webReady reaches the load listeners
        var ready = false
        holder.addWebLoadCallback(object : WebViewLoadStageListener() {
            override fun onWebReady(web: IWebViewHolder) { ready = true }
        })
        // webReady is handled by the module itself. The listener fires within call(), since no
        // idle comes before the check.
        js.call("""{"action":"webReady","data":{}}""")
        assertTrue(ready)
    }

    @Test
    fun unknownActionGetsTheBridgesErrorAnswer() {
        val (_, holder) = openPage(local.url("/web/bridge.html"))
        val view = webView(holder)
        val js = bridge(view)
        // The same error body is returned by callSync and is also passed to the callback by call.
        val error = """{"msg":"error","code":-1,"data":{}}"""
        assertEquals(error, js.callSync("""{"action":"no_such_action","data":{}}"""))
        js.call("""{"action":"no_such_action","data":{},"callbackId":"cb9"}""")
        idle()
        assertEquals("javascript:window.whaleCallbacks['cb9'](`$error`)", shadowOf(view).lastEvaluatedJavascript)
    }
}
