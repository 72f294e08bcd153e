/*
 * Checks whether a server is reachable within a time limit. ping extracts the host and port from a
 * URL with regular expressions. On a TemporaryThreadManager worker it runs a TCP connect to that
 * port, then an InetAddress reachability check only if the connect fails, and it waits at most
 * overTimes ms for the answer. The static pingFuture lets only one check run at a time, and a call
 * made while one is in flight returns false at once.
 */
package com.tellalor.base.utils;

import android.text.TextUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PingUtil {
    /**网址匹配模式 */
    private static final String SITE_PATTERN = "^((http://)|(https://))?([a-zA-Z0-9]([a-zA-Z0-9\\-]{0,61}[a-zA-Z0-9])?\\.)+[a-zA-Z0-9]{1,6}(/?)(:[1-9][0-9]{1,4})?";
    /**端口匹配模式 */
    private static final String PORT_PATTERN = ":[1-9][0-9]{1,4}";
    private static final String HOST_PREFIX_HTTP = "http://";
    private static final String HOST_PREFIX_HTTPS = "https://";


    //正在进行的ping任务，未结束时不重复发起
    private static Future<?> pingFuture = null;

    public static boolean ping(String hostUrl, int overTimes) {
        // This unlocked check is repeated inside the synchronized block, because another thread
        // may start a ping between the two checks.
        if (pingFuture != null && !pingFuture.isDone()) {
            return false;
        }
        final String host = getHost(hostUrl);
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        // Starts as false, so a timeout or failure reports not connected.
        AtomicReference<Boolean> isConnected = new AtomicReference<>();
        isConnected.set(false);
        final int port = getPort(hostUrl);
        final Future<?> future;
        synchronized (PingUtil.class) {
            if (pingFuture != null && !pingFuture.isDone()) {
                return false;
            }
            future = pingFuture = TemporaryThreadManager.get().start(() -> {
                // pingRaw runs only when the port connect fails, so the task can take about twice
                // overTimes, longer than ping waits for it.
                isConnected.set(pingWithPort(host, port, overTimes) || pingRaw(host, overTimes));
            });
        }
        try {
            // On timeout the task keeps running and still holds pingFuture, so further pings
            // return false until it finishes.
            future.get(overTimes, TimeUnit.MILLISECONDS);
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        } catch (TimeoutException e) {
            e.printStackTrace();
        }
        return isConnected.get();
    }

    private static boolean pingWithPort(String hostUrl, int port, int overTimes) {
        if (TextUtils.isEmpty(hostUrl)) {
            return false;
        }
        final String host = getHost(hostUrl);
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        boolean isConnected = false;
        Socket socket = new Socket();
        InetSocketAddress dest = new InetSocketAddress(host, port);
        try {
            socket.connect(dest, overTimes);
            isConnected = socket.isConnected();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return isConnected;
    }

    private static boolean pingRaw(String hostUrl, int overTimes) {
        if (TextUtils.isEmpty(hostUrl)) {
            return false;
        }
        final String host = getHost(hostUrl);
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        boolean isConnected = false;
        try {
            isConnected = InetAddress.getByName(host).isReachable(overTimes);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return isConnected;
    }

    private static String getHost(String hostUrl) {
        if (TextUtils.isEmpty(hostUrl)) {
            return null;
        }
        String host = parseServerUrl(hostUrl);
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        host = host.replace(HOST_PREFIX_HTTP, "");
        host = host.replace(HOST_PREFIX_HTTPS,"");
        int index = host.indexOf(":");
        if (index != -1){
            host = host.substring(0,index);
        }
        return host;
    }

    private static int getPort(String hostUrl) {
        String url = parseServerUrl(hostUrl);
        Matcher matcher = Pattern.compile(PORT_PATTERN).matcher(url);
        int port = -1;
        if (matcher.find()) {
            String portStr = matcher.group();
            port = Integer.parseInt(!TextUtils.isEmpty(portStr) ? portStr.replace(":", "") : portStr);
        }
        if (port == -1){
            // 443 is used for https URLs without an explicit port, 80 otherwise.
            port = url.startsWith(HOST_PREFIX_HTTPS) ? 443 : 80;//默认http端口
        }
        return port;
    }

    /**
     * 解析服务器地址
     */
    private static String parseServerUrl(String url) {
        Matcher matcher = Pattern.compile(SITE_PATTERN).matcher(url);
        if (matcher.find()) {
            url = matcher.group();
            if (url.endsWith("/")) {//去掉末尾的"/"
                url = url.substring(0, url.lastIndexOf("/"));
            }
        } else {
            url = null;
        }
        return url;
    }
}
