/*
 * Carries a network result as data, code and error fields, built by static factories and flattened
 * by toMap for the method channel reply.
 */
package com.tellalor.flutter.whale_base_kit.plugin.network.bridge;

import com.tellalor.flutter.whale_base_kit.utils.JsonToMap;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NetworkResponseDO {
    public Map data;
    public String code;
    public String error;

    public static NetworkResponseDO error(String error) {
        return error(error, null);
    }

    public static NetworkResponseDO error(String error, String code) {
        NetworkResponseDO nrdo = new NetworkResponseDO();
        nrdo.error = error;
        nrdo.code = code;
        return nrdo;
    }

    public static NetworkResponseDO data(Map map) {
        return data(map, null);
    }

    public static NetworkResponseDO data(Map map, String code) {
        NetworkResponseDO nrdo = new NetworkResponseDO();
        nrdo.data = map;
        nrdo.code = code;
        return nrdo;
    }

    public static NetworkResponseDO data(String json) {
        return data(json, null);
    }

    /**
     * Any parse failure, including JSON that is an array instead of an object, leaves data null,
     * sets the error Parse json failed and drops the code.
     */
    public static NetworkResponseDO data(String json, String code) {
        NetworkResponseDO nrdo = new NetworkResponseDO();
        try {
            nrdo.data = JsonToMap.jsonToMap(new JSONObject(json));
            nrdo.code = code;
        } catch (Exception e) {
            nrdo.error = "Parse json failed";
            nrdo.code = null;
        }
        return nrdo;
    }

    public Map toMap() {
        Map<String, Object> map = new HashMap<>();
        // Empty strings and an empty data map are left out just like nulls, so data(new HashMap(),
        // "200") yields only the code entry 200.
        if (code != null && !code.isEmpty()) map.put("code", code);
        if (error != null && !error.isEmpty()) map.put("error", error);
        if (data != null && !data.isEmpty()) map.put("data", data);
        return map;
    }
}
