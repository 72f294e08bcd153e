package com.tellalor.framework.callback;

import android.content.Context;

import retrofit2.Callback;

/** The Retrofit callback of one request, with the request's id, type and extras. */
public abstract class BaseApiServiceEachReqCallBack implements Callback<String> {
    protected final Context context;
    protected final long reqId;
    protected final int apiType;
    protected final Object extra;
    protected final String reqData;

    protected BaseApiServiceEachReqCallBack(Context context, long reqId, int apiType, Object extra, String reqData) {
        this.context = context;
        this.reqId = reqId;
        this.apiType = apiType;
        this.extra = extra;
        this.reqData = reqData;
    }
}
