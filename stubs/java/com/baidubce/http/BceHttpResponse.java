// Stand-in for Baidu BCE's Android SDK com.baidubce.http.BceHttpResponse (not served here): wraps the
// okhttp3.Response of a request (its body already consumed and closed).
package com.baidubce.http;

import okhttp3.Response;

public class BceHttpResponse {
    private final Response httpResponse;

    public BceHttpResponse(Response httpResponse) {
        this.httpResponse = httpResponse;
    }

    public Response getHttpResponse() {
        return httpResponse;
    }
}
