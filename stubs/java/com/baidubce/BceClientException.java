// Stand-in for Baidu BCE's Android SDK com.baidubce.BceClientException (not served here): a request that
// failed on the client side (file, network, cancel).
package com.baidubce;

public class BceClientException extends RuntimeException {
    public BceClientException(String message) {
        super(message);
    }

    public BceClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
