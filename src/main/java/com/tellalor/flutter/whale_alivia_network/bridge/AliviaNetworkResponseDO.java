/*
 * Carries one network result as a data map, an optional code and an error message, built through
 * static factories. data(String) parses JSON with Gson into a raw Map. On a parse failure it
 * records an error instead and drops the code. toMap turns the result into a plain map, keeping
 * only the parts that are set.
 */
package com.tellalor.flutter.whale_alivia_network.bridge;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class AliviaNetworkResponseDO {
    public Map<String, Object> data;

    public Integer code;

    public String error;

    public static AliviaNetworkResponseDO error(String error) {
        return AliviaNetworkResponseDO.error(error, null);
    }

    public static AliviaNetworkResponseDO error(String error, Integer code) {
        AliviaNetworkResponseDO responseDO = new AliviaNetworkResponseDO();
        responseDO.error = error;
        responseDO.code = code;
        return responseDO;
    }

    public static AliviaNetworkResponseDO data(Map<String, Object> data) {
        return AliviaNetworkResponseDO.data(data, null);
    }

    public static AliviaNetworkResponseDO data(Map<String, Object> data, Integer code) {
        AliviaNetworkResponseDO responseDO = new AliviaNetworkResponseDO();
        responseDO.data = data;
        responseDO.code = code;
        return responseDO;
    }

    public static AliviaNetworkResponseDO data(String json) {
        return AliviaNetworkResponseDO.data(json, null);
    }

    public static AliviaNetworkResponseDO data(String json, Integer code) {
        AliviaNetworkResponseDO responseDO = new AliviaNetworkResponseDO();
        try {
            // Gson reads a raw Map with numbers as Double, so "{\"a\":1}" gives data {a=1.0}.
            responseDO.data = new Gson().fromJson(json, Map.class);
            responseDO.code = code;
        } catch (Exception e) {
            responseDO.error = "Parse json failed";
            // A failed parse discards the caller's code, so toMap then yields only {error=Parse
            // json failed}.
            responseDO.code = null;
        }
        return responseDO;
    }

    /**
     * A null code, a null or empty error, and null or empty data are all left out. An error
     * response with no code yields just {error=...}, and an empty data map yields {}.
     */
    public Map<String, Object> toMap() {
        HashMap<String, Object> map = new HashMap<>();
        if (code != null) {
            map.put("code", code);
        }
        if (error != null && !error.isEmpty()) {
            map.put("error", error);
        }
        if (data != null && !data.isEmpty()) {
            map.put("data", data);
        }
        return map;
    }
}
