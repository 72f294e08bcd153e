/*
 * Adds the app version, platform and app type headers to every outgoing OkHttp request. The
 * version name is read once, on first use, and reused for all later requests.
 */
package im.whale.isd.common.http

import com.tellalor.XApp
import com.tellalor.base.utils.AppUtils
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor : Interceptor {

    companion object {
        const val APP_VERSION = "app_version"
        const val API_PLATFORM = "platform"
        const val API_TYPE = "app-type"
    }

    private val versionName: String by lazy {
        try {
            var versionNames =
                AppUtils.getAppVersionName(XApp.self().applicationContext)
            // A leading v or V is dropped, so v2.1.0 is sent as 2.1.0; if anything throws, the
            // name is read again and sent unchanged.
            if (versionNames.startsWith("v", true)) {
                versionNames = versionNames.substring(1, versionNames.length)
            }
            versionNames
        } catch (e: Exception) {
            AppUtils.getAppVersionName(XApp.self().applicationContext)
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val build = request.newBuilder()
        // addHeader appends, so a request that already carries one of these names ends up with
        // both values.
        build.addHeader(APP_VERSION, versionName)
        build.addHeader(API_PLATFORM, "Android")
        build.addHeader(API_TYPE, "agi")
        val headerRequest = build.build()
        return chain.proceed(headerRequest)
    }
}
