/*
 * Holds the single static hook the host sets to receive Flutter crash reports.
 */
package com.tellalor.flutter.whale_base_kit.plugin.crash.bridge;

/**
 * 崩溃管理的代理
 */
public class CrashBridge {

    public interface CrashDelegate {
        // Flutter页面崩溃
        void crash(String exception, String stack);
    }
    public static CrashDelegate delegate;
}
