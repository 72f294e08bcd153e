package im.whale.isd.common.http

import com.tellalor.framework.client.OkHttpClientUtil
import im.whale.alivia.common.URLConst
import java.util.concurrent.TimeUnit
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

class RetrofitFlow {

    companion object {
        private const val BASE_TEST_URL = "https://gateway.develop.example/"
        /**
         * Both instances are built lazily on first access and then reused.
         */
        private var retrofitInstance: Retrofit? = null
        private var acRetrofitInstance: Retrofit? = null

        @JvmStatic
        fun getRetrofit(): Retrofit {
            if (retrofitInstance == null) {
                val logging = HttpLoggingInterceptor()
                logging.level = HttpLoggingInterceptor.Level.BODY
                // Inherits the global Retrofit setup, but with 60-second timeouts and full body
                // logging.
                retrofitInstance = BEngine.getGlobalRetrofit().newBuilder()
                    .client(
                        OkHttpClientUtil.getClient().newBuilder()
                            .connectTimeout(60, TimeUnit.SECONDS)
                            .readTimeout(60, TimeUnit.SECONDS)
                            .writeTimeout(60, TimeUnit.SECONDS)
                            .addNetworkInterceptor(logging).build()
                    )
                    .build()
            }
            return retrofitInstance!!
        }

        @JvmStatic
        fun getACRetrofit(): Retrofit {
            if (acRetrofitInstance == null) {
                val logging = HttpLoggingInterceptor()
                logging.level = HttpLoggingInterceptor.Level.BODY
                // Points at its own base URL and keeps the client's default timeouts.
                acRetrofitInstance = BEngine.getGlobalRetrofit().newBuilder()
                    .baseUrl(URLConst.WHALE_PUBLIC_URL)
                    .client(
                        OkHttpClientUtil.getClient().newBuilder()
                            .addNetworkInterceptor(logging).build()
                    )
                    .build()
            }
            return acRetrofitInstance!!
        }

        @JvmStatic
        fun updateBaseUrl(baseUrl: String?) {
            // A null URL leaves the current instance unchanged.
            if (baseUrl == null) return
            // Only affects the instance from getRetrofit() and only once it exists; the other
            // instance keeps its URL.
            retrofitInstance?.let {
                retrofitInstance = it.newBuilder().baseUrl(baseUrl).build()
            }
        }
    }
}
