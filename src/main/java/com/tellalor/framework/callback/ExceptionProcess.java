/*
 * Logs a request failure. Expected network problems (no connection, timeout, unknown host) get a
 * short debug line, and anything else goes to FLog.reportThrowable.
 */
package com.tellalor.framework.callback;

import com.tellalor.FLog;
import com.tellalor.framework.interceptor.NetWorkCheckInterceptor;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/** What every request failure goes through: it is logged by kind. */
public class ExceptionProcess {

    public static void commonProcess(Throwable t) {
        if (t == null) return;
        // Only these three types and their subclasses avoid being reported.
        if (t instanceof NetWorkCheckInterceptor.NetUnAvailableException) {
            FLog.d("request failed: network unavailable");
        } else if (t instanceof SocketTimeoutException) {
            FLog.d("request failed: timeout " + t.getMessage());
        } else if (t instanceof UnknownHostException) {
            FLog.d("request failed: unknown host " + t.getMessage());
        } else {
            FLog.reportThrowable(t);
        }
    }
}
