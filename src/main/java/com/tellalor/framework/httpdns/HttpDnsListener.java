/*
 * Callback that OkHttpDns calls on each lookup, with the host, the resolved IP string and its
 * addresses.
 */
package com.tellalor.framework.httpdns;

import java.net.InetAddress;
import java.util.List;

public interface HttpDnsListener {

    void onDnsResult(String host,String newHost,List<InetAddress> inetAddressList);

}
