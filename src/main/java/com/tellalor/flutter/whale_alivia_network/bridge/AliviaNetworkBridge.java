/*
 * Holds one static, process-wide delegate that receives each request together with a callback for
 * its response, and cancels a request by its requestId.
 */
package com.tellalor.flutter.whale_alivia_network.bridge;

public class AliviaNetworkBridge {

    public static AliviaNetworkDelegate delegate;

    public interface NetworkResponseCallback {
        void result(AliviaNetworkResponseDO responseDO);
    }

    public interface AliviaNetworkDelegate {
        void request(AliviaNetworkRequestDO requestDO, NetworkResponseCallback callback);

        void cancelRequest(String requestId);
    }
}
