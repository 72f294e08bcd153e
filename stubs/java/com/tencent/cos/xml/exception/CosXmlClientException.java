// Stand-in for Tencent COS's com.tencent.cos.xml.exception.CosXmlClientException (not served here): a
// request that failed on the client side (credentials, file, network, cancel), with its errorCode.
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {
    public static final int BAD_REQUEST = 10000;
    public static final int IO_ERROR = 10001;
    public static final int USER_CANCELLED = 10002;
    /** No valid credentials could be had; the app's callers read this code as an expired token. */
    public static final int CREDENTIALS_EXPIRED = 200032;

    public final int errorCode;

    public CosXmlClientException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}
