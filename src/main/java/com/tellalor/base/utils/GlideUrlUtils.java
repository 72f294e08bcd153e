/*
 * Adds shared HTTP headers to Glide image loads. addHeader puts entries into one static map, and
 * deform returns the plain path string while that map is empty, otherwise a GlideUrl carrying the
 * map.
 */
package com.tellalor.base.utils;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;

import java.util.HashMap;
import java.util.Map;

public class GlideUrlUtils {

    private static Headers headers = new Headers() {
        private Map<String, String> map = new HashMap<>();
        @Override
        public Map<String, String> getHeaders() {
            return map;
        }
    };

    public static Object deform(String path) {
        if (headers.getHeaders().isEmpty()) {
            return path;
        }
        return new GlideUrl(path, headers);
    }

    public static void addHeader(String key, String value) {
        headers.getHeaders().put(key, value);
    }
}
