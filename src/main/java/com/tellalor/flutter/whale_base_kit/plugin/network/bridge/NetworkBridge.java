package com.tellalor.flutter.whale_base_kit.plugin.network.bridge;

/**
 * 网络请求的桥接
 */
public class NetworkBridge {

    /**
     * {@link #delegate} 的 {@link NetworkDelegate#request(NetworkRequestDO, NetworkResponseCallback)} 需要的回调
     */
    public interface NetworkResponseCallback {
        /**
         * 返回网络请求的结果
         *
         * @param response 相应结果
         */
        void result(NetworkResponseDO response);
    }

    /**
     * 网络请求的代理
     */
    public interface NetworkDelegate {
        /**
         * flutter 的网络请求接口的回调
         *
         * @param nrdo 网络请求的请求数据
         * @param callback 网络请求的结果回调
         */
        void request(NetworkRequestDO nrdo, NetworkResponseCallback callback);

        /**
         * 获取当前的网络状态
         *
         * @return 是否有网
         */
        boolean isAvailable();

        /**
         * 获取当前的网络类型
         *
         * @return 网络类型
         */
        int networkState();
    }

    /**
     * Set by the host app. While it is null, requests get an error response, isAvailable reports
     * true and networkState reports -1.
     */
    public static NetworkDelegate delegate;
}
