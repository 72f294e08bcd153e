/*
 * Holds the static delegate that LogPlugin forwards parsed log entries and user-tracking events
 * to.
 */
package com.tellalor.flutter.whale_base_kit.plugin.log.bridge;

import java.util.Map;

/**
 * 日志管理的代理
 */
public class LogBridge {

    public interface LogDelegate {
        // Flutter Log
        void log(LogDO rdo);
        // 用户行为日志
        void ut(String event, Map extra);
    }
    public static LogDelegate delegate;
}
