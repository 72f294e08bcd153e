// Stand-in for Tencent Cloud's qcloud-foundation com.tencent.qcloud.core.common.QCloudClientException
// (not served here): a failure on the client side, e.g. while fetching credentials.
package com.tencent.qcloud.core.common;

public class QCloudClientException extends Exception {
    public QCloudClientException(String message) {
        super(message);
    }

    public QCloudClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
