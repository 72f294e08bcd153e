/*
 * Holds the mutable global settings that BaseDirectRetrofit reads when building Retrofit: optional
 * URL and client suppliers, a fallback URL and a default client.
 */
package com.im.whale.base.direct_retrofit

import com.tellalor.framework.client.OkHttpClientUtil
import okhttp3.OkHttpClient

class DirectRetrofitConfig {
    companion object {
        var getServerUrl: (() -> String)? = null
        var getClient: (() -> OkHttpClient)? = null
        var defaultUrl = "https://api.service.example"
        fun defaultOkHttpClient(): OkHttpClient = OkHttpClientUtil.getClient()
    }
}
