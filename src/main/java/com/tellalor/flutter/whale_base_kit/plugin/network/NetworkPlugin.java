/*
 * Bridges HTTP requests and connectivity queries from the Dart side on NetworkMethodChannel to the
 * host's NetworkBridge.delegate, and pushes connectivity changes back to Dart. Each instance
 * registers itself with NetworkHelper when attached to an engine and deregisters when detached, so
 * NetworkHelper.onNetworkChanged can send a change to every attached instance. Requests are
 * answered asynchronously through a callback that turns NetworkResponseDO into a plain map for the
 * channel reply.
 */
package com.tellalor.flutter.whale_base_kit.plugin.network;

import com.tellalor.flutter.whale_base_kit.plugin.WhaleFlutterPlugin;
import com.tellalor.flutter.whale_base_kit.plugin.network.bridge.NetworkBridge;
import com.tellalor.flutter.whale_base_kit.plugin.network.bridge.NetworkHelper;
import com.tellalor.flutter.whale_base_kit.plugin.network.bridge.NetworkRequestDO;
import com.tellalor.flutter.whale_base_kit.plugin.network.bridge.NetworkResponseDO;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class NetworkPlugin extends WhaleFlutterPlugin {

    private final static String TAG = "NetworkPlugin";

    public NetworkPlugin() {
        super("NetworkMethodChannel", "NetworkEventChannel");
    }

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        super.onAttachedToEngine(binding);
        // Without this registration, connectivity changes broadcast by NetworkHelper would not
        // reach this engine.
        NetworkHelper.addPlugin(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        super.onDetachedFromEngine(binding);
        // Removing on detach stops NetworkHelper's list from keeping, and still notifying, an
        // instance whose engine is gone.
        NetworkHelper.removePlugin(this);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if ("request".equals(call.method)) {
            NetworkRequestDO nrdo = new NetworkRequestDO(call);
            if (NetworkBridge.delegate != null) {
                // The delegate replies later through this callback, and the Dart call stays
                // pending until result is called, so the delegate must call it exactly once.
                NetworkBridge.delegate.request(nrdo, new NetworkBridge.NetworkResponseCallback() {
                    @Override
                    public void result(NetworkResponseDO response) {
                        result.success(response.toMap());
                    }
                });
            } else {
                // Without a delegate the channel call still succeeds, with a map holding only an
                // error entry and no code or data.
                result.success(NetworkResponseDO.error("NetworkBridge.delegate is null").toMap());
            }
        } else if ("isAvailable".equals(call.method)) {
            if (NetworkBridge.delegate != null) {
                result.success(NetworkBridge.delegate.isAvailable());
            } else {
                // With no delegate the network is reported as available.
                result.success(true);
            }
        } else if ("networkState".equals(call.method)) {
            if (NetworkBridge.delegate != null) {
                result.success(NetworkBridge.delegate.networkState());
            } else {
                // -1 is returned in place of a delegate's network type when no delegate is set.
                result.success(-1);
            }
        } else {
            result.notImplemented();
        }
    }

    /**
     * 网络发生变化
     */
    public void onNetworkChanged(boolean isAvailable, int networkState) {
        // NetworkHelper calls this for each registered instance; both values are sent to Dart as
        // one map under the method name onNetworkChanged.
        Map<String, Object> map = new HashMap<>();
        map.put("isAvailable", isAvailable);
        map.put("networkState", networkState);
        invokeMethodOfFlutter("onNetworkChanged", map);
    }
}
