package com.tellalor.framework.netmonitor;

import com.tellalor.XApp;
import com.tellalor.base.net.APN;
import com.tellalor.base.net.NetworkUtil;

/** Whether a network is up (read through NetworkUtil, which SystemEventManager refreshes on each change). */
public class NetChangeEvent {

    public static boolean isAvailable() {
        if (XApp.self() == null) return true;
        NetworkUtil.refreshNetwork();
        return NetworkUtil.getApn() != APN.NO_NETWORK;
    }
}
