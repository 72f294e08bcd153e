package im.whale.isd.common.http

import android.text.TextUtils
import im.whale.isd.common.DataCenter
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the signed-in user's access token (DataCenter, stored under "token") in the `token`
 * header of every request; none while signed out. A token the request already carries stays.
 */
class TokenInterceptor : Interceptor {

    companion object {
        const val HEADER_TOKEN = "token"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val token = DataCenter.getInstance().getToken()
        if (TextUtils.isEmpty(token) || request.header(HEADER_TOKEN) != null) {
            return chain.proceed(request)
        }
        return chain.proceed(request.newBuilder().header(HEADER_TOKEN, token).build())
    }
}
