/*
 * Builds OkHttp clients with 15-second timeouts, an optional response cache, interceptors created
 * by reflection from their classes, and HTTP DNS when OkHttpDns enables it. getSingleInstance
 * keeps one shared client, built on the first call. getCommonRequestBuilder starts a request
 * builder for a URL.
 */
package com.tellalor.framework;

import com.tellalor.FLog;
import com.tellalor.framework.httpdns.OkHttpDns;

import java.io.File;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkHttpClientFactory {
    /**
     * These three timeouts are in seconds and are applied by buildOkHttpClient.
     */
    public static final int connectTimeout = 15;
    public static final int writeTimeout = 15;
    public static final int readTimeout = 15;

    /**
     * It is volatile for the double-checked locking in getSingleInstance.
     */
    public static volatile OkHttpClient mOKHttpClient;

    public static final String TAG = "OkHttpClientFactory";

    private static class TrustAllManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(
                X509Certificate[] chain,
                String authType) throws CertificateException {

        }

        @Override
        public void checkServerTrusted(
                X509Certificate[] chain,
                String authType) throws CertificateException {

        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[]{};
        }
    }

    public static OkHttpClient getSingleInstance(File cacheDir, List<Class<? extends Interceptor>> interceptors) {
        // Only the arguments of the call that builds the client take effect; later calls return
        // the same client and ignore their cacheDir and interceptors.
        if (mOKHttpClient == null) {
            synchronized (OkHttpClient.class) {
                if (mOKHttpClient == null) {
                    mOKHttpClient = buildOkHttpClient(cacheDir, interceptors);
                }
            }
        }
        return mOKHttpClient;
    }

    public static OkHttpClient buildOkHttpClient(File cacheDir, List<Class<? extends Interceptor>> interceptors) {
        Cache cache = null;
        // 设置缓存
        if (null != cacheDir) {
            //cacheDir内容可能被系统清理  使用缓存需要考虑网络断开的情况
            cache = new Cache(cacheDir, 1024 * 1024);
        }
        // A null cacheDir leaves cache null, so the client has no response cache. Otherwise the
        // cache is capped at 1024 * 1024 bytes, which is 1 MiB.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .cache(cache)
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS);

        // 设置拦截器
        if (null != interceptors) {
            // Interceptors are added in list order, which is the order OkHttp runs them. Each
            // class needs an accessible no-argument constructor; a class that fails to instantiate
            // is reported through FLog and skipped, and the client is still built without it.
            for (Class<? extends Interceptor> clazz : interceptors) {
                try {
                    Interceptor interceptor = clazz.newInstance();
                    builder.addInterceptor(interceptor);

                } catch (InstantiationException e) {
                    FLog.reportThrowable(e);
                } catch (IllegalAccessException e) {
                    FLog.reportThrowable(e);
                } catch (Exception e) {
                    FLog.reportThrowable(e);
                }
            }
        }

        // 设置HttpDns
        if (OkHttpDns.getInstance().enableHttpDns()) {
            // This replaces the system DNS lookup for every connection the client makes.
            builder.dns(OkHttpDns.getInstance());
        }
        return builder.build();
    }

    /**
     * Only the URL is set. OkHttp's url(String) throws IllegalArgumentException for a string it
     * cannot parse as an HTTP URL.
     */
    public static Request.Builder getCommonRequestBuilder(String url) {
        Request.Builder builder = new Request.Builder()
                .url(url);
        return builder;
    }

    private static SSLSocketFactory createSSLSocketFactory(TrustAllManager trustManager) {
        SSLSocketFactory ssfFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
        }

        return ssfFactory;
    }
}
