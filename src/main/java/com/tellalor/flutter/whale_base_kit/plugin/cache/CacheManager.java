package com.tellalor.flutter.whale_base_kit.plugin.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * 内存缓存管理器
 */
public class CacheManager {
    /**
     * 缓存
     */
    public final static Map<String, Object> caches = new HashMap<>();
}
