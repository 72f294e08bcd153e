// Stand-in for Alibaba HttpDNS (com.aliyun.ams:alicloud-android-httpdns, not served): getService(...) as
// com.tellalor.framework.httpdns.OkHttpDns calls it. The service resolves through the system resolver.
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

public class HttpDns {
    private static HttpDnsService sService;

    public static synchronized HttpDnsService getService(Context context, String accountId) {
        if (sService == null) sService = new HttpDnsService(accountId);
        return sService;
    }

    public static synchronized HttpDnsService getService(Context context, String accountId, String secretKey) {
        return getService(context, accountId);
    }
}
