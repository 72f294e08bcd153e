/*
 * Base for Retrofit-based API services. It keeps one shared Retrofit instance, created lazily from
 * the shared OkHttp client and the app's server URL. Subclasses create service interfaces from
 * that instance, or from a per-URL copy with its own timeouts. String calls run asynchronously
 * through enqueue, which wraps each call in an ApiServiceEachReqCallBack carrying the request id,
 * the API type and the subclass's business callback, or synchronously through execute.
 * updateBaseUrl replaces the shared instance, so later create calls without a URL use the new
 * base.
 */
package com.tellalor.framework;

import android.text.TextUtils;

import com.tellalor.XApp;
import com.tellalor.base.utils.CommonUtil;
import com.tellalor.framework.callback.ApiServiceEachReqCallBack;
import com.tellalor.framework.callback.BaseApiServiceEachReqCallBack;
import com.tellalor.framework.callback.ExceptionProcess;
import com.tellalor.framework.callback.IBusinessHttpCallBack;
import com.tellalor.framework.client.OkHttpClientUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class LLBaseApiService {

    /**
     * It is volatile so that the double-checked locking in getGlobalRetrofit publishes a fully
     * built instance.
     */
    public volatile static Retrofit mGlobalRetrofit;
    public IBusinessHttpCallBack businessHttpCallBack;
    public static final int DEFALUT_Un = -1;

    protected LLBaseApiService(IBusinessHttpCallBack businessHttpCallBack) {
        this.businessHttpCallBack = businessHttpCallBack;
    }

    private static OkHttpClient getClient() {
        return OkHttpClientUtil.getClient();
    }

    public static Retrofit getGlobalRetrofit() {

        if (mGlobalRetrofit == null) {
            // updateBaseUrl takes the same lock, so a rebuild and a first creation cannot overlap.
            synchronized (Retrofit.class) {
                if (mGlobalRetrofit == null) {
                    // Retrofit tries converters in the order they were added: the scalars
                    // converter handles String and primitives, and Gson handles everything else.
                    mGlobalRetrofit = new Retrofit.Builder()
                            .client(getClient())
                            .addConverterFactory(ScalarsConverterFactory.create())
                            .addConverterFactory(GsonConverterFactory.create())
                            .baseUrl(XApp.self().getServerUrl())
                            .build();
                }
            }
        }
        return mGlobalRetrofit;

    }

    public static void updateBaseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        synchronized (Retrofit.class) {
            // Service objects created before this call stay bound to the previous instance and
            // keep its base URL.
            mGlobalRetrofit = getGlobalRetrofit().newBuilder()
                    .client(getClient())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create()).baseUrl(url)
                    .build();
        }
    }

    protected <T> T create(Class<T> clazz) {
        return create(clazz, null);
    }

    protected <T> T create(Class<T> clazz, String url) {
        // Each of the three timeouts defaults to 10 seconds.
        return create(clazz, url, 10, 10, 10);
    }

    protected <T> T create(Class<T> clazz, String url, int connectTimeout, int readTimeout, int writeTimeout) {
        Retrofit retrofit = null;

        // A null or empty url uses the shared instance unchanged, so any timeout arguments are
        // ignored in this case.
        if (TextUtils.isEmpty(url)) {
            // 使用全局默认配置
            retrofit = getGlobalRetrofit();
            return retrofit.create(clazz);
        }

        // 构造独立实例
        retrofit = getGlobalRetrofit().newBuilder().client(OkHttpClientUtil.getClient().newBuilder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS).build())
                .baseUrl(url)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        T httpAPIWrapper = retrofit.create(clazz);
        return httpAPIWrapper;
    }

    protected void enqueue(Call<String> call, long reqId, int apiType) {
        enqueue(call, reqId, apiType, null, null);
    }

    protected int enqueue(Call<String> call, int apiType) {
        // The generated id is returned so the caller can match it with the later callback; it is
        // widened to long when passed on.
        int seq = CommonUtil.getUniqueId();
        enqueue(call, seq, apiType);
        return seq;
    }

    protected void enqueue(Call<String> call, long reqId, int apiType, Object extra, String reqData) {
        call.enqueue(getApiServiceEachReqCallBack(reqId, apiType, extra, reqData));
    }

    private BaseApiServiceEachReqCallBack getApiServiceEachReqCallBack(long reqId, int apiType, Object extra, String reqData) {
        // A new callback is built for each request; it captures the application context and the
        // current businessHttpCallBack.
        BaseApiServiceEachReqCallBack baseApiServiceEachReqCallBack = new ApiServiceEachReqCallBack(XApp.self().getApplicationContext(), reqId, apiType, extra, reqData, businessHttpCallBack);
        return baseApiServiceEachReqCallBack;
    }

    protected Response<String> execute(Call<String> call) throws IOException {
        Response<String> response = null;
        //阻塞式
        try {
            // This blocks the calling thread until the response arrives. An IOException is passed
            // to ExceptionProcess.commonProcess first and then rethrown to the caller.
            response = call.execute();
        } catch (IOException e) {
            ExceptionProcess.commonProcess(e);
            e.printStackTrace();
            throw e;
        }
        return response;
    }
}
