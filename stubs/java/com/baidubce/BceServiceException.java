// Stand-in for Baidu BCE's Android SDK com.baidubce.BceServiceException (not served here): the service
// answered with an error status; code, message and request id come from its JSON error body.
package com.baidubce;

public class BceServiceException extends BceClientException {
    public enum ErrorType { Client, Service, Unknown }

    private final int statusCode;
    private final String errorCode;
    private final String requestId;

    public BceServiceException(int statusCode, String errorCode, String message, String requestId) {
        super(message);
        this.statusCode = statusCode;
        this.errorCode = errorCode;
        this.requestId = requestId;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getRequestId() {
        return requestId;
    }

    /** Client for 4xx statuses, Service for 5xx. */
    public ErrorType getErrorType() {
        if (statusCode >= 400 && statusCode < 500) return ErrorType.Client;
        if (statusCode >= 500) return ErrorType.Service;
        return ErrorType.Unknown;
    }
}
