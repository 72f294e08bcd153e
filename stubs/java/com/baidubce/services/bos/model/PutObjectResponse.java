// Stand-in for Baidu BOS's Android SDK com.baidubce.services.bos.model.PutObjectResponse (not served here):
// the HTTP response of a finished upload.
package com.baidubce.services.bos.model;

import com.baidubce.http.BceHttpResponse;

public class PutObjectResponse {
    private final BceHttpResponse httpResponse;

    public PutObjectResponse(BceHttpResponse httpResponse) {
        this.httpResponse = httpResponse;
    }

    public BceHttpResponse getHttpResponse() {
        return httpResponse;
    }
}
