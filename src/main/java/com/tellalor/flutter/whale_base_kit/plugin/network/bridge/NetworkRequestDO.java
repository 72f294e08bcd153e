/*
 * Copies the url, method, headers and body arguments of a request call into public fields for the
 * host delegate.
 */
package com.tellalor.flutter.whale_base_kit.plugin.network.bridge;

import io.flutter.plugin.common.MethodCall;

import java.util.HashMap;
import java.util.Map;

public class NetworkRequestDO {
    public String method;
    public String url;
    public Map headers;
    public Map body;

    public NetworkRequestDO(MethodCall call) {
        this.url = call.argument("url");
        this.body = call.argument("body");
        this.method = call.argument("method");
        this.headers = call.argument("headers");
        // A missing body becomes an empty map so the delegate never gets null for it, while url,
        // method and headers may still be null.
        if (body == null) {
            body = new HashMap();
        }
    }
}
