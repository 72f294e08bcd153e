// Stand-in for Alibaba HttpDNS's HttpDnsService (not served): the members OkHttpDns calls. Host names are
// resolved through the system resolver; pre-resolved and cached answers are kept as the switches say.
package com.alibaba.sdk.android.httpdns;

import java.net.InetAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HttpDnsService {
    private final String accountId;
    private final Map<String, String> cache = new ConcurrentHashMap<>();
    private volatile boolean expiredIpEnabled;
    private volatile boolean cachedIpEnabled;
    private volatile boolean preResolveAfterNetworkChanged;

    HttpDnsService(String accountId) {
        this.accountId = accountId;
    }

    public void setPreResolveHosts(List<String> hosts) {
        for (String h : hosts) resolve(h);
    }

    public void setExpiredIPEnabled(boolean enabled) {
        expiredIpEnabled = enabled;
    }

    public void setCachedIPEnabled(boolean enabled, boolean autoCleanCacheAfterLoad) {
        cachedIpEnabled = enabled;
        if (autoCleanCacheAfterLoad) cache.clear();
    }

    public void setPreResolveAfterNetworkChanged(boolean enabled) {
        preResolveAfterNetworkChanged = enabled;
    }

    /** The address of host (cached when caching is on), or "" when it cannot be resolved. */
    public String getIpByHostAsync(String host) {
        String ip = cachedIpEnabled || expiredIpEnabled ? cache.get(host) : null;
        return ip != null ? ip : resolve(host);
    }

    private String resolve(String host) {
        try {
            String ip = InetAddress.getByName(host).getHostAddress();
            cache.put(host, ip);
            return ip;
        } catch (Exception e) {
            return "";
        }
    }
}
