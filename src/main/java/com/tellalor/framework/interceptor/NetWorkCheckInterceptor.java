/*
 * Fails each request early with NetUnAvailableException when NetChangeEvent reports no network,
 * and otherwise may add routing headers before passing the request on. The static flag is a bit
 * set in which each FLAG_ bit selects one header, filled from the matching field of XApp.self().
 * Example: flag = FLAG_SN | FLAG_USER_ID = 1 | 8 = 9 adds only the device-sn and userid headers.
 */
package com.tellalor.framework.interceptor;

import com.tellalor.XApp;
import com.tellalor.framework.netmonitor.NetChangeEvent;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * request请求开始前会经过这里，判断当前网络是否连接
 * 可以在判断是否可以连接时，抛出自定义的异常，处理方式可自行设计
 */
public class NetWorkCheckInterceptor implements Interceptor{

    public static final String ROUTER_DEICE_SN = "x-envoy-whale-route-key-device-sn";

    public static final String ROUTER_SHOP_ID = "x-envoy-whale-route-key-shop-id";

    public static final String ROUTER_COMPANY_ID = "x-envoy-whale-route-key-company-id";

    public static final String ROUTER_USER_ID = "x-envoy-whale-route-key-userid";

    public static final int FLAG_SN = 1;

    public static final int FLAG_SHOP_ID = 1 << 1;

    public static final int FLAG_COMPANY_ID = 1 << 2;

    public static final int FLAG_USER_ID = 1 << 3;

    /**
     * volatile, so a value written on any thread is seen by the threads running requests; 0 leaves
     * requests untouched.
     */
    public static volatile int flag;

    @Override
    public Response  intercept(Chain chain) throws IOException {

        if(!NetChangeEvent.isAvailable()){
            throw new NetUnAvailableException();
        }

        Request req = chain.request();
        if(flag > 0) {
            // A new builder is needed because Request is immutable; addHeader appends, so any
            // header of the same name already on the request stays alongside.
            Request.Builder builder = req.newBuilder();
            if((flag & FLAG_SN) > 0) {
                builder.addHeader(ROUTER_DEICE_SN, XApp.self().deviceSN);
            }
            if((flag & FLAG_SHOP_ID) > 0) {
                builder.addHeader(ROUTER_SHOP_ID, XApp.self().shop_id);
            }
            if((flag & FLAG_COMPANY_ID) > 0) {
                builder.addHeader(ROUTER_COMPANY_ID, XApp.self().company_id);
            }
            if((flag & FLAG_USER_ID) > 0) {
                builder.addHeader(ROUTER_USER_ID, XApp.self().user_id);
            }
            req = builder.build();
        }
        return chain.proceed(req);
    }

    /**
     * Extends IOException, so it fails the call through OkHttp's normal I/O error path and carries
     * the user-facing message.
     */
    public static class NetUnAvailableException extends IOException {

        public NetUnAvailableException() {
            super("当前网络不可用，请稍后重试");
        }
    }
}
