/*
 * Handles a JS bridge call that carries a page's load timing values, derives durations from them
 * and reports those durations as an analytics event. onAction parses the payload into
 * WebPerformanceTiming and reads an id from the web config extras. It then posts a trackEvent call
 * to the main thread with the page URL, the durations as a JSON string, that id and the holder's
 * unique id. The call returns true and the default success result whether or not the payload
 * parsed.
 */
package im.whale.isd.web.impl.jsbridge.jscall

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

import im.whale.isd.web.WhaleWeb
import im.whale.isd.web.api.jsbridge.IJsCall
import im.whale.isd.web.api.jsbridge.IJsMethod
import im.whale.isd.web.api.jsbridge.JsCallResult
import im.whale.isd.web.api.web.IWebViewHolder

/**
 * web加载性能指标追踪
 *
 */
class WebPrefTrackJsCall : IJsCall {

    companion object {
        /**
         * Returned by action() as the name of this call.
         */
        const val JS_ACTION: String = "whale_web_internal_web_pref_track"
        private const val TAG = "[web-win-pref]"
    }

    override fun onAction(context: Context, web: IWebViewHolder, jsMethod: IJsMethod): Boolean {
        // When getData yields null, nothing is posted and onAction still returns true.
        jsMethod.getData(WebPerformanceTiming::class.java)?.let { timingInfo ->
            // 埋点
            val appid = web.getWebConfig()?.getExtras()?.getString("whale_appfy_id") ?: ""
            // The id is read before posting, but web.getUrl() and getWebHolderUniqueId() are read
            // inside the posted block, so they reflect the holder when the main thread runs it,
            // not when the call arrived.
            Handler(Looper.getMainLooper()).post {
                WhaleWeb.trackEvent("app_web_pref_timing",
                        mapOf("event_url" to (web.getUrl() ?: ""),
                                "value" to timingInfo.toTrackJson().toString(),
                                "alivia_appfy_id" to appid,
                                "page_uuid" to web.getWebHolderUniqueId()
                        )
                )
            }
        }

        return true
    }

    override fun action(): String {
        return JS_ACTION
    }

    override fun getResult(): JsCallResult {
        return JsCallResult.defaultSuccessResult()
    }

    /**
     * Fields mirror the browser's Navigation Timing attributes; every one is nullable, so a key
     * absent from the payload gives null rather than failing the parse.
     */
    data class WebPerformanceTiming(
            @SerializedName("connectStart") val connectStart: Long?,
            @SerializedName("navigationStart") val navigationStart: Long?,
            @SerializedName("secureConnectionStart") val secureConnectionStart: Long?,
            @SerializedName("fetchStart") val fetchStart: Long?,
            @SerializedName("domContentLoadedEventStart") val domContentLoadedEventStart: Long?,
            @SerializedName("responseStart") val responseStart: Long?,
            @SerializedName("domInteractive") val domInteractive: Long?,
            @SerializedName("domainLookupEnd") val domainLookupEnd: Long?,
            @SerializedName("responseEnd") val responseEnd: Long?,
            @SerializedName("redirectStart") val redirectStart: Long?,
            @SerializedName("requestStart") val requestStart: Long?,
            @SerializedName("unloadEventEnd") val unloadEventEnd: Long?,
            @SerializedName("unloadEventStart") val unloadEventStart: Long?,
            @SerializedName("domLoading") val domLoading: Long?,
            @SerializedName("domComplete") val domComplete: Long?,
            @SerializedName("domainLookupStart") val domainLookupStart: Long?,
            @SerializedName("loadEventStart") val loadEventStart: Long?,
            @SerializedName("domContentLoadedEventEnd") val domContentLoadedEventEnd: Long?,
            @SerializedName("loadEventEnd") val loadEventEnd: Long?,
            @SerializedName("redirectEnd") val redirectEnd: Long?,
            @SerializedName("connectEnd") val connectEnd: Long?
    ) {

        // Every duration below uses the same rule: a null end value gives -1, and a null start is
        // treated as 0. Example: lookup start 1000 and end 1030 give 30, but a null end gives -1.
        fun dnsQueryTime(): Long {
            return domainLookupEnd?.minus(domainLookupStart ?: 0L) ?: -1
        }

        fun tcpConnectTime(): Long {
            return connectEnd?.minus(connectStart ?: 0) ?: -1
        }

        fun contentLoadTime(): Long {
            return responseEnd?.minus(requestStart ?: 0) ?: -1
        }

        fun firstByteTime(): Long {
            // Spans from the start of DNS lookup to the first response byte, so DNS, connect and
            // request wait are all included. Example: start 1000 and responseStart 1250 give 250.
            return responseStart?.minus(domainLookupStart ?: 0) ?: -1
        }

        fun fptTime(): Long {
            // Measured from fetchStart, as are the four durations after it. Example: fetchStart
            // 500 and responseEnd 900 give 400.
            return responseEnd?.minus(fetchStart ?: 0) ?: -1
        }

        fun domCompleteTime(): Long {
            return domComplete?.minus(fetchStart ?: 0) ?: -1
        }

        fun ttiTime(): Long {
            return domInteractive?.minus(fetchStart ?: 0) ?: -1
        }

        fun readyTime(): Long {
            return domContentLoadedEventEnd?.minus(fetchStart ?: 0) ?: -1
        }

        fun loadTime(): Long {
            return loadEventEnd?.minus(fetchStart ?: 0) ?: -1
        }

        // The keys set here form the JSON that onAction sends, as a string, in the event's "value"
        // entry; any -1 marks a missing end value.
        fun toTrackJson(): JsonObject {
            return JsonObject().apply {
                addProperty("dns", dnsQueryTime())
                addProperty("tcp", tcpConnectTime())
                addProperty("clt", contentLoadTime())
                addProperty("fbt", firstByteTime())
                addProperty("fpt", fptTime())
                addProperty("dct", domCompleteTime())
                addProperty("tti", ttiTime())
                addProperty("htmlReady", readyTime())
                addProperty("loadTime", loadTime())
            }
        }

    }
}
