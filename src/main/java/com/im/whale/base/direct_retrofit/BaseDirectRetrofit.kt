/*
 * Builds and holds a shared Retrofit instance that subclasses turn into service proxies, and wraps
 * MMKV's default store for string caching. One lazily built Retrofit.Builder, with a client, a
 * base URL and the Gson converter, backs every Retrofit made here. initBaseUrl and
 * initOkHttpClient save their supplier in DirectRetrofitConfig, then rebuild mGlobalRetrofit from
 * both saved suppliers, so either one can be called later without losing the other's setting.
 */
package com.im.whale.base.direct_retrofit

import android.text.TextUtils
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

open class BaseDirectRetrofit {
    companion object {
        const val CACHE_SEPARATOR = "-separator-"

        const val TAG = "BaseDirectRetrofit"

        /**
         * Built on first use, and Retrofit.Builder setters change this single builder in place, so
         * each later build keeps the last client and URL set on it.
         */
        private val defaultRetrofitBuilder: Retrofit.Builder by lazy {
            Retrofit.Builder()
                .client(DirectRetrofitConfig.getClient?.invoke() ?: DirectRetrofitConfig.defaultOkHttpClient())
                .baseUrl(DirectRetrofitConfig.defaultUrl)
                .addConverterFactory(GsonConverterFactory.create())
        }

        /**
         * Built when the companion is first initialised, using the URL supplier if one is set and
         * defaultUrl otherwise.
         */
        @JvmStatic
        var mGlobalRetrofit: Retrofit = defaultRetrofitBuilder
            .baseUrl(DirectRetrofitConfig.getServerUrl?.invoke() ?: DirectRetrofitConfig.defaultUrl)
            .build()

        @JvmStatic
        fun setMMapCache(key: String, data: String) {
            MMKV.defaultMMKV().encode(key, data)
        }

        @JvmStatic
        fun getMMapCache(key: String): String? {
            return MMKV.defaultMMKV().decodeString(key)
        }

        @JvmStatic
        fun deleteMMapCache(key: String?) {
            MMKV.defaultMMKV().removeValueForKey(key)
        }

        @JvmStatic
        fun initBaseUrl(getServerUrl: () -> String) {
            DirectRetrofitConfig.getServerUrl = getServerUrl
            // The client is set again from the saved supplier, so a client given earlier to
            // initOkHttpClient is not dropped.
            mGlobalRetrofit = defaultRetrofitBuilder
                .client(DirectRetrofitConfig.getClient?.invoke() ?: DirectRetrofitConfig.defaultOkHttpClient())
                .baseUrl(getServerUrl())
                .build()
        }

        @JvmStatic
        fun initOkHttpClient(getClient: () -> OkHttpClient) {
            DirectRetrofitConfig.getClient = getClient
            mGlobalRetrofit = defaultRetrofitBuilder
                .client(getClient())
                .baseUrl(DirectRetrofitConfig.getServerUrl?.invoke() ?: DirectRetrofitConfig.defaultUrl)
                .build()
        }
    }

    var apiExceptionHandler: SimpleApiExceptionHandler? = null
        protected set

    var netExceptionHandler: SimpleNetExceptionHandler? = null
        protected set

    protected var lifecycleScope: CoroutineScope? = null
    protected var baseUrl: String? = null

    protected fun <T> create(service: Class<T>, baseUrl: String? = null): T {
        // A null or empty baseUrl both select the shared global instance.
        return if (TextUtils.isEmpty(baseUrl)) {
            mGlobalRetrofit.create(service)
        } else {
            // Builds a new Retrofit on each call, using whichever client was last set on the
            // shared builder; the builder keeps this baseUrl afterwards.
            defaultRetrofitBuilder.baseUrl(baseUrl.toString()).build().create(service)
        }
    }

    protected fun onStart() {}

    protected fun onComplete() {}
}
