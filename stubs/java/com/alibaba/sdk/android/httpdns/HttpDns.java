// Stand-in for Alibaba Cloud HttpDNS's com.alibaba.sdk.android.httpdns.HttpDns (not served here): one
// HttpDnsService per account id (the secret, when given, is not needed by the system resolver).
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class HttpDns {
    private static final Map<String, HttpDnsService> SERVICES = new ConcurrentHashMap<>();

    private HttpDns() {}

    public static HttpDnsService getService(Context context, String accountId) {
        return SERVICES.computeIfAbsent(accountId, id -> new HttpDnsService());
    }

    public static HttpDnsService getService(Context context, String accountId, String secretKey) {
        return getService(context, accountId);
    }
}
