// Stand-in for Alibaba Cloud HttpDNS's com.alibaba.sdk.android.httpdns.HttpDnsService (not served here):
// host-to-IP answers from the system resolver, kept in a cache. getIpByHostAsync never waits: it gives
// the cached IP (an expired one too while setExpiredIPEnabled(true), refreshing it in the background) or
// null while the first lookup runs in the background. Pre-resolve hosts are looked up when set.
package com.alibaba.sdk.android.httpdns;

import java.net.InetAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpDnsService {
    /** How long an answer stays fresh. */
    static final long TTL_MILLIS = 60_000;

    private static final ExecutorService RESOLVER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "httpdns");
        thread.setDaemon(true);
        return thread;
    });

    private final Map<String, Entry> cache = new ConcurrentHashMap<>();
    private final Map<String, Boolean> pending = new ConcurrentHashMap<>();
    private volatile boolean expiredIpEnabled;
    private volatile boolean cachedIpEnabled;
    private volatile boolean autoCleanCachedIp;
    private volatile boolean preResolveAfterNetworkChanged;

    private static final class Entry {
        final String ip;
        final long expiresAt;

        Entry(String ip, long expiresAt) {
            this.ip = ip;
            this.expiresAt = expiresAt;
        }
    }

    public void setPreResolveHosts(List<String> hosts) {
        for (String host : hosts) resolveInBackground(host);
    }

    public void setExpiredIPEnabled(boolean enabled) {
        expiredIpEnabled = enabled;
    }

    /** Whether answers are kept across restarts (recorded only; this cache lives in memory). */
    public void setCachedIPEnabled(boolean enabled, boolean autoCleanCacheAfterLoad) {
        cachedIpEnabled = enabled;
        autoCleanCachedIp = autoCleanCacheAfterLoad;
    }

    /** Recorded only: no network changes are watched here. */
    public void setPreResolveAfterNetworkChanged(boolean enabled) {
        preResolveAfterNetworkChanged = enabled;
    }

    public boolean isCachedIPEnabled() {
        return cachedIpEnabled;
    }

    public boolean isAutoCleanCachedIP() {
        return autoCleanCachedIp;
    }

    public boolean isPreResolveAfterNetworkChanged() {
        return preResolveAfterNetworkChanged;
    }

    public String getIpByHostAsync(String host) {
        Entry entry = cache.get(host);
        if (entry != null && entry.expiresAt > System.currentTimeMillis()) return entry.ip;
        resolveInBackground(host);
        return entry != null && expiredIpEnabled ? entry.ip : null;
    }

    private void resolveInBackground(String host) {
        if (pending.putIfAbsent(host, Boolean.TRUE) != null) return;
        RESOLVER.execute(() -> {
            try {
                String ip = InetAddress.getByName(host).getHostAddress();
                cache.put(host, new Entry(ip, System.currentTimeMillis() + TTL_MILLIS));
            } catch (Exception ignored) {
                // unresolvable: no answer is cached, the caller falls back to its own resolver
            } finally {
                pending.remove(host);
            }
        });
    }
}
