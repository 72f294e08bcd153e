package com.tellalor.framework.callback;

import retrofit2.Response;

/**
 * Receives the outcome of a request enqueued through LLBaseApiService. The body comes as text:
 * the business layer (BEngine) parses it into its own response type and hands that to its
 * onHttpSuccessResponse.
 */
public interface IBusinessHttpCallBack {

    /** A 2xx answer; content is the body. */
    void onHttpResponse(String content, int httpCode, long uniqueId, int businessId, Object requestVar,
                        String cacheKey, Response<String> response);

    /**
     * An HTTP error (content = error body, httpCode = status) or a transport failure (content = the
     * message, httpCode = -1). Returns whether it was handled.
     */
    boolean onHttpUnSuccessResponse(String content, int httpCode, long uniqueId, int businessId, Object requestVar,
                                    String cacheKey);
}
