/*
 * Tests drive the generated EchoApiImpl against a LocalServer on the local machine. Each callback
 * puts its answer into a blocking queue, and the test thread waits for it with a 10 second poll.
 * The first test checks a plain echo, then checks that repeating the cached call sends no new
 * request to the server. The second passes no scope to observe, and the third routes a 404 through
 * a custom net error handler. Every builder chain sets baseUrl to the server before naming the
 * call, so no request goes anywhere else.
 */
package com.im.whale.base.direct_retrofit

import com.im.whale.direct_retrofit_processor.annotation.CommonCache
import com.im.whale.direct_retrofit_processor.annotation.DirectRetrofit
import com.tellalor.XApp
import com.tellalor.test.LocalServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.http.Body
import retrofit2.http.POST
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

class EchoReq(val word: String)

class EchoResp : BaseResponse() {
    var data: String? = null
}

/** kapt runs the project's DirectRetrofitProcessor on this interface and writes EchoApiImpl. */
@DirectRetrofit
interface EchoApi {
    @POST("/echo")
    fun echo(@Body req: EchoReq): EchoResp

    /**
     * Five minutes is far longer than the test runs, so the second cached call always falls inside
     * saveTime.
     */
    @CommonCache(saveTime = 5, timeUnit = TimeUnit.MINUTES)
    @POST("/cached")
    fun cached(@Body req: EchoReq): EchoResp
}

/** The generated Impl calls a server on 127.0.0.1 through BaseDirectRetrofit and hands the answer to its callback. */
@RunWith(RobolectricTestRunner::class)
@Config(application = XApp::class)
class DirectRetrofitTest {

    @Test
    fun generatedImplCallsServerAndCaches() {
        LocalServer().use { server ->
            server.route("/echo") { r -> """{"errno":10000,"data":${r.body}}""".replace("\"data\":{\"word\":", "\"data\":") .replace("}}", "}") }
            server.route("/cached") { """{"errno":10000,"data":"fresh"}""" }
            server.route("/fail") { """{"errno":500,"errmsg":"no"}""" }
            val scope = CoroutineScope(Dispatchers.Unconfined)
            // Callbacks may be delivered on another thread, so the test hands answers over through
            // a blocking queue and waits on poll instead of reading a variable.
            val answers = LinkedBlockingQueue<String>()

            EchoApiImpl.observe(scope).baseUrl(server.url()).echo(EchoReq("ping")) { resp ->
                answers.add(resp.data ?: "null")
            }
            assertEquals("ping", answers.poll(10, TimeUnit.SECONDS))

            EchoApiImpl.observe(scope).baseUrl(server.url()).cached(EchoReq("a")) { answers.add(it.data!!) }
            assertEquals("fresh", answers.poll(10, TimeUnit.SECONDS))
            // The request count is taken after the first cached call, so the later comparison
            // shows that the second call added none.
            val hits = server.requests.size
            // the second call within saveTime is answered from the MMKV cache, without a request
            EchoApiImpl.observe(scope).baseUrl(server.url()).cached(EchoReq("a")) { answers.add("cached " + it.data) }
            assertEquals("cached fresh", answers.poll(10, TimeUnit.SECONDS))
            assertEquals(hits, server.requests.size)
            assertNotNull(XApp.self())
        }
    }

    @Test
    fun generatedImplWithoutScopeStillAnswers() {
        LocalServer().use { server ->
            server.route("/echo") { """{"errno":10000,"data":"pong"}""" }
            val answers = LinkedBlockingQueue<String>()
            // observe allows a null scope; the answer must still reach the callback
            EchoApiImpl.observe(null).baseUrl(server.url()).echo(EchoReq("ping")) { answers.add(it.data!!) }
            assertEquals("pong", answers.poll(10, TimeUnit.SECONDS))
        }
    }

    @Test
    fun generatedImplPassesHttpErrorBody() {
        LocalServer().use { server ->
            val failures = LinkedBlockingQueue<String>()
            // The handler's override records the status and body, while the success callback adds
            // "answered". If the success path ran instead, "answered" would head the queue and the
            // assertion would fail.
            EchoApiImpl.observe(CoroutineScope(Dispatchers.Unconfined)).baseUrl(server.url())
                .netErrorHandler(object : SimpleNetExceptionHandler() {
                    override fun dealOtherError(errBody: String, errorCode: Int) {
                        failures.add("$errorCode $errBody")
                    }
                })
                .echo(EchoReq("ping")) { failures.add("answered") }
            // no route: the server answers 404 with the body "not found"
            assertEquals("404 not found", failures.poll(10, TimeUnit.SECONDS))
        }
    }
}
