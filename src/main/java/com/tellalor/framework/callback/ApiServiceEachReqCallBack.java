/*
 * Adapts Retrofit's callbacks for a string-bodied call to IBusinessHttpCallBack, passing along the
 * request id, type, extra and data kept by the base class. 2xx responses go to onHttpResponse;
 * other status codes and transport failures both go to onHttpUnSuccessResponse.
 */
package com.tellalor.framework.callback;

import android.content.Context;

import com.tellalor.FLog;

import retrofit2.Call;
import retrofit2.Response;

/** Hands one request's outcome to the business callback (reqId, apiType, extra and reqData go along). */
public class ApiServiceEachReqCallBack extends BaseApiServiceEachReqCallBack {
    private final IBusinessHttpCallBack callBack;

    public ApiServiceEachReqCallBack(Context context, long reqId, int apiType, Object extra, String reqData,
                                     IBusinessHttpCallBack callBack) {
        super(context, reqId, apiType, extra, reqData);
        this.callBack = callBack;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        if (callBack == null) return;
        if (response.isSuccessful()) {
            callBack.onHttpResponse(response.body(), response.code(), reqId, apiType, extra, reqData, response);
        } else {
            String err = "";
            try {
                // The error body is read as text; if that fails, the error is reported and an
                // empty string is passed on.
                if (response.errorBody() != null) err = response.errorBody().string();
            } catch (Exception e) {
                FLog.reportThrowable(e);
            }
            callBack.onHttpUnSuccessResponse(err, response.code(), reqId, apiType, extra, reqData);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // The failure is logged before the null check, so it is recorded even when there is no
        // callback.
        ExceptionProcess.commonProcess(t);
        if (callBack != null) {
            // -1 marks a failure with no HTTP status; a null message becomes the text "null".
            callBack.onHttpUnSuccessResponse(String.valueOf(t.getMessage()), -1, reqId, apiType, extra, reqData);
        }
    }
}
