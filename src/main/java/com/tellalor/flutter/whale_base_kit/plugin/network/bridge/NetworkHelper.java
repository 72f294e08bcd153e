/*
 * Keeps the list of attached NetworkPlugin instances so that a connectivity change from the host
 * can be broadcast to all of them.
 */
package com.tellalor.flutter.whale_base_kit.plugin.network.bridge;

import com.tellalor.flutter.whale_base_kit.plugin.network.NetworkPlugin;

import java.util.LinkedList;
import java.util.List;

/**
 * 网络的辅助类
 */
public class NetworkHelper {

    /**
     * All three methods hold the class lock, so adds and removes cannot interleave with a
     * broadcast loop.
     */
    private final static List<NetworkPlugin> list = new LinkedList<>();

    public synchronized static void addPlugin(NetworkPlugin plugin) {
        list.add(plugin);
    }

    public synchronized static void removePlugin(NetworkPlugin plugin) {
        // remove drops only the first matching entry, so a plugin added twice needs two removes.
        list.remove(plugin);
    }

    public synchronized static void onNetworkChanged(boolean isAvailable, int networkState) {
        for (NetworkPlugin plugin : list) {
            plugin.onNetworkChanged(isAvailable, networkState);
        }
    }
}
