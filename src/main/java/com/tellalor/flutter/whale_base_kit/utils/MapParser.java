package com.tellalor.flutter.whale_base_kit.utils;

import java.util.Map;

public class MapParser {

    /**
     * 解析 Map 中的 String 值
     *
     * @param map          {@link  Map}
     * @param key          {@link  String}
     * @param defaultValue {@link  String}
     * @return {@link  String}
     */
    public static String getString(Map map, String key, String defaultValue) {
        try {
            // containsKey lets a key mapped to null through; its toString() throws, which is
            // caught and gives the default.
            if (map != null && key != null && map.containsKey(key)) {
                Object obj = map.get(key);
                // Other types are converted with toString, e.g. Integer 42 gives "42".
                if (obj instanceof String)
                    return (String) obj;
                else
                    return obj.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * 解析 Map 中的 Boolean 值
     *
     * @param map          {@link  Map}
     * @param key          {@link  String}
     * @param defaultValue {@link  boolean}
     * @return {@link  boolean}
     */
    public static boolean getBoolean(Map map, String key, boolean defaultValue) {
        try {
            if (map != null && key != null && map.containsKey(key)) {
                Object obj = map.get(key);
                // Accepts only a Boolean or exactly "true"/"false", case-sensitive; "TRUE", 1 or
                // "yes" give the default.
                if (obj instanceof Boolean)
                    return (boolean) obj;
                else if (obj instanceof String)
                    if ("true".equals(obj))
                        return true;
                    else if ("false".equals(obj))
                        return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * 解析 Map 中的 Integer 值
     *
     * @param map          {@link  Map}
     * @param key          {@link  String}
     * @param defaultValue {@link  int}
     * @return {@link  int}
     */
    public static int getInt(Map map, String key, int defaultValue) {
        try {
            if (map != null && key != null && map.containsKey(key)) {
                Object obj = map.get(key);
                // Longs and floating values are narrowed: Long 4294967297 gives 1, Double 2.9
                // gives 2 and -2.9 gives -2.
                if (obj instanceof Integer || obj instanceof Long)
                    return ((Number) obj).intValue();
                else if (obj instanceof Float || obj instanceof Double)
                    return ((Number) obj).intValue();
                else if (obj instanceof String)
                    return Integer.parseInt((String) obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * 解析 Map 中的 Long 值
     *
     * @param map          {@link  Map}
     * @param key          {@link  String}
     * @param defaultValue {@link  long}
     * @return {@link  long}
     */
    public static long getLong(Map map, String key, long defaultValue) {
        try {
            if (map != null && key != null && map.containsKey(key)) {
                Object obj = map.get(key);
                if (obj instanceof Integer || obj instanceof Long)
                    return ((Number) obj).longValue();
                else if (obj instanceof Float || obj instanceof Double)
                    return ((Number) obj).longValue();
                else if (obj instanceof String)
                    return Long.parseLong((String) obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * 解析 Map 中的 Float 值
     *
     * @param map          {@link  Map}
     * @param key          {@link  String}
     * @param defaultValue {@link  double}
     * @return {@link  float}
     */
    public static double getFloat(Map map, String key, double defaultValue) {
        try {
            if (map != null && key != null && map.containsKey(key)) {
                Object obj = map.get(key);
                // Every branch passes through float, so precision is lost although a double is
                // returned: Double 0.1 gives 0.10000000149011612.
                if (obj instanceof Integer || obj instanceof Long)
                    return ((Number) obj).floatValue();
                else if (obj instanceof Float || obj instanceof Double)
                    return ((Number) obj).floatValue();
                else if (obj instanceof String)
                    return Float.parseFloat((String) obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;

    }

    /**
     * 解析 Map 中的 Double 值
     *
     * @param map          {@link  Map}
     * @param key          {@link  String}
     * @param defaultValue {@link  double}
     * @return {@link  double}
     */
    public static double getDouble(Map map, String key, double defaultValue) {
        try {
            if (map != null && key != null && map.containsKey(key)) {
                Object obj = map.get(key);
                if (obj instanceof Integer || obj instanceof Long)
                    return ((Number) obj).doubleValue();
                else if (obj instanceof Float || obj instanceof Double)
                    return ((Number) obj).doubleValue();
                else if (obj instanceof String)
                    return Double.parseDouble((String) obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * 用 Class 的无参构造创建对象，Map 为空时返回 null
     *
     * @param map   {@link  Map}
     * @param clazz {@link  Class}
     * @return {@link  Object}
     */
    public static Object toObject(Map map, Class<?> clazz) {
        // Only a null map gives null; an empty map still yields an instance. No map entries are
        // copied onto the object.
        if (map == null) return null;

        Object obj = null;

        try {
            // Needs an accessible no-argument constructor; any failure is printed and null is
            // returned.
            obj = clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }


        return obj;
    }
}
