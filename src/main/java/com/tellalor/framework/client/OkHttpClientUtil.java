package com.tellalor.framework.client;

import com.tellalor.XApp;
import com.tellalor.framework.OkHttpClientFactory;
import com.tellalor.framework.interceptor.NetWorkCheckInterceptor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * The app's one OkHttpClient (built by OkHttpClientFactory with NetWorkCheckInterceptor and the
 * interceptors added through addInterceptors, which must have a public no-argument constructor).
 */
public class OkHttpClientUtil {

    private static final List<Class<? extends Interceptor>> sInterceptors = new ArrayList<>();
    private static volatile OkHttpClient sClient;

    static {
        sInterceptors.add(NetWorkCheckInterceptor.class);
    }

    public static OkHttpClient getClient() {
        if (sClient == null) {
            synchronized (OkHttpClientUtil.class) {
                if (sClient == null) {
                    File cacheDir = XApp.self() == null ? null : new File(XApp.self().getCacheDir(), "okhttp");
                    sClient = OkHttpClientFactory.getSingleInstance(cacheDir, new ArrayList<>(sInterceptors));
                }
            }
        }
        return sClient;
    }

    /** Adds interceptors (in order) to the client; it is rebuilt on the next getClient(). */
    public static void addInterceptors(List<Class<? extends Interceptor>> interceptors) {
        synchronized (OkHttpClientUtil.class) {
            for (Class<? extends Interceptor> c : interceptors) {
                if (!sInterceptors.contains(c)) sInterceptors.add(c);
            }
            sClient = null;
            OkHttpClientFactory.mOKHttpClient = null;
        }
    }
}
