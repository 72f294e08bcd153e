/*
 * Keeps one OkHttpClient per process and builds it on first request, with 15 s connect, 30 s read
 * and 30 s write timeouts and an optional 512 KiB response cache.
 */
package com.tellalor.log.net;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/** The log uploader's own client (apart from the app's, so its interceptors do not apply). */
public class OkHttpClientFactory {
    private static volatile OkHttpClient sClient;

    public static OkHttpClient getSingleInstance(File cacheDir) {
        if (sClient == null) {
            synchronized (OkHttpClientFactory.class) {
                // Checked again under the class lock, so two racing callers build only one client.
                // The first caller's cacheDir picks the cache, and later arguments are ignored.
                if (sClient == null) {
                    OkHttpClient.Builder b = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(30, TimeUnit.SECONDS);
                    if (cacheDir != null) b.cache(new Cache(new File(cacheDir, "wlog-http"), 512 * 1024));
                    sClient = b.build();
                }
            }
        }
        return sClient;
    }
}
