/*
 * Resolves host names for OkHttp through the HttpDns SDK service, and falls back to the system
 * resolver when the service gives no IP. One lazily built instance holds the service, the
 * pre-resolve host list and the signing choice. The first initHttpDnsService call creates and
 * configures the service. Later calls only update the stored hosts, flag and credentials. lookup
 * repeats initialization with the stored values, asks the service for an IP and tells an optional
 * listener the outcome before returning.
 */
package com.tellalor.framework.httpdns;

import android.text.TextUtils;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.tellalor.XApp;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

/**
 * 阿里云HTTPDNS实现OkHttp的dns接口改造
 */
public class OkHttpDns implements Dns {

    /**
     * Default credentials, kept whenever initHttpDnsService receives an empty accountId or
     * secretKey; the secret reaches the service only when signing is requested.
     */
    private String accountId = "YOUR_ACCOUNT_ID";
    private String secretKey = "YOUR_SECRET_KEY";
    private HttpDnsService httpdns;

    /**
     * authentication and hosts hold the arguments of the latest init call, and lookup passes them
     * back in.
     */
    private boolean authentication;
    private String[] hosts;

    private HttpDnsListener resultListener;

    public static OkHttpDns getInstance() {
        return SingletonHolder.sInstance;
    }

    /**
     * The holder class defers building the instance until the first getInstance call, and JVM
     * class initialisation guarantees that creation happens once, even across threads.
     */
    private static class SingletonHolder {
        private static final OkHttpDns sInstance = new OkHttpDns();
    }

    @Override
    public List<InetAddress> lookup(String host) throws UnknownHostException {
        // 初始化服务
        initHttpDnsService(authentication, hosts);
        String ip = httpdns.getIpByHostAsync(host);
        List<InetAddress> inetAddressList = null;
        if (TextUtils.isEmpty(ip)) {
            if(resultListener != null) {
                resultListener.onDnsResult(host, null, null);
            }
            // The listener learns of the miss through a null newHost and a null list; the system
            // resolver's own answer is not reported.
            return Dns.SYSTEM.lookup(host);
        } else {
            inetAddressList = Arrays.asList(InetAddress.getAllByName(ip));
            if(resultListener != null) {
                resultListener.onDnsResult(host, ip, inetAddressList);
            }
        }
        return inetAddressList;
    }


    /**
     * 不加签名验证
     * @param hostNames 需要进行预解析的域名列表
     */
    public void initHttpDnsService(String... hostNames) {
        initHttpDnsService(false, hostNames);
    }

    /**
     * 是否加签名验证由 needSecret 决定
     * @param hostNames 需要进行预解析的域名列表
     */
    public void initHttpDnsService(boolean needSecret, String... hostNames) {
        initHttpDnsService(accountId, secretKey, needSecret, hostNames);
    }

    public void initHttpDnsService(String accountId, String secretKey, boolean needSecret, String... hostNames) {
        this.hosts = hostNames;
        this.authentication = needSecret;
        // Empty arguments keep the current fields, which is how the shorter overloads pass the
        // stored credentials through unchanged.
        if (!TextUtils.isEmpty(accountId)) this.accountId = accountId;
        if (!TextUtils.isEmpty(secretKey)) this.secretKey = secretKey;
        // Only the first call builds and configures the service; later calls change the fields but
        // not the service already created.
        if(httpdns == null) {
            if (needSecret) {
                httpdns = HttpDns.getService(XApp.self(), this.accountId, this.secretKey);
            } else {
                httpdns = HttpDns.getService(XApp.self(), this.accountId);
            }
            // Pre-resolution is set only for a non-empty host list, copied into an ArrayList for
            // the service's list setter.
            if (hosts != null && hosts.length > 0) {
                List<String> hosts = new ArrayList<>(Arrays.asList(hostNames));
                httpdns.setPreResolveHosts(hosts);
            }
            httpdns.setExpiredIPEnabled(true);
            // 添加HTTPDNS解析过的IP到本地ip缓存
            httpdns.setCachedIPEnabled(true, false);
            // 网络切换后,重新预解析域名列表
            httpdns.setPreResolveAfterNetworkChanged(true);
        }
    }

    /**
     * 是否启用HttpDns
     * @return true or false
     */
    public boolean enableHttpDns() {
        // Reflects only the latest init call: initHttpDnsService() with no names gives false even
        // if an earlier call had hosts.
        return hosts != null && hosts.length > 0;
    }

    /**
     * 设置Dns结果监听器
     * @param listener
     */
    public void setResultListener(HttpDnsListener listener) {
        this.resultListener = listener;
    }

}
