/*
 * Copies the url, method, headers, requestId and body arguments out of a MethodCall. Only body
 * gets a default: an empty map when it is absent. The other fields stay null if missing.
 */
package com.tellalor.flutter.whale_alivia_network.bridge;

import io.flutter.plugin.common.MethodCall;

import java.util.HashMap;
import java.util.Map;

public class AliviaNetworkRequestDO {
    public String requestId;
    public String url;
    public String method;
    public Map<String, Object> headers;
    public Map<String, Object> body;

    public AliviaNetworkRequestDO(MethodCall call) {
        this.url = (String) call.argument("url");
        Map<String, Object> bodyMap = (Map) call.argument("body");
        this.method = (String) call.argument("method");
        this.headers = (Map) call.argument("headers");
        this.requestId = (String) call.argument("requestId");
        if (bodyMap == null) {
            this.body = new HashMap<>();
        } else {
            this.body = bodyMap;
        }
    }
}
