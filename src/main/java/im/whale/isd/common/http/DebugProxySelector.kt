/*
 * Sends every request, whatever its URI, through one fixed HTTP proxy, for clients that install
 * this ProxySelector.
 */
package im.whale.isd.common.http

import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI

class DebugProxySelector : ProxySelector() {
    override fun select(uri: URI?): MutableList<Proxy> {
        val proxyAddress = InetSocketAddress("192.168.64.194", 8888)
        return mutableListOf(
            Proxy(
                Proxy.Type.HTTP,
                proxyAddress,
            )
        )
    }

    /**
     * Failed proxy connections are ignored, so select keeps returning the same proxy.
     */
    override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {

    }
}
