/*
 * Parses one log call's arguments into fields and renders them as a single logcat line prefixed
 * with tags.
 */
package com.tellalor.flutter.whale_base_kit.plugin.log.bridge;

import com.tellalor.flutter.whale_base_kit.utils.ArgumentParser;

import io.flutter.plugin.common.MethodCall;

public class LogDO {
    private final int level;
    public String msg;
    public String extra;
    public String module;
    public String tag1;
    public String tag2;
    public String tag3;

    public LogDO(MethodCall call) {
        // A default of 0 is passed to ArgumentParser for level, and 0 maps to Debug in both
        // getLogLevel and toString.
        level = ArgumentParser.argument(call, "level", 0);
        msg = call.argument("msg");
        extra = call.argument("extra");
        module = call.argument("module");
        tag1 = call.argument("tag1");
        tag2 = call.argument("tag2");
        tag3 = call.argument("tag3");
    }

    /**
     * Any level other than 1 or 2, such as 3 or -1, is treated as Debug.
     */
    public LogLevel getLogLevel() {
        if (level == 1) return LogLevel.Info;
        else if (level == 2) return LogLevel.Error;
        return LogLevel.Debug;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Unlike getLogLevel, a level outside 0 to 2 writes no level prefix at all, so level 5
        // with module m and msg x gives "[m] x".
        if (level == 0) builder.append("[Debug]");
        else if (level == 1) builder.append("[Info]");
        else if (level == 2) builder.append("[Error]");
        builder.append("[");
        // A null module prints as [null], because StringBuilder appends the text null.
        builder.append(module);
        builder.append("]");

        // Tags nest: tag2 is printed only if tag1 is non-empty, and tag3 only if tag2 is too, so
        // tag1 a, tag2 empty and tag3 c give just [a].
        if (tag1 != null && !tag1.isEmpty()) {
            builder.append("[");
            builder.append(tag1);
            builder.append("]");
            if (tag2 != null && !tag2.isEmpty()) {
                builder.append("[");
                builder.append(tag2);
                builder.append("]");
                if (tag3 != null && !tag3.isEmpty()) {
                    builder.append("[");
                    builder.append(tag3);
                    builder.append("]");
                }
            }
        }
        builder.append(" ");
        // A null msg appends the text null; extra is added whenever it is non-null, even if it is
        // empty.
        builder.append(msg);
        if (extra != null) {
            builder.append(" extra=");
            builder.append(extra);
        }
        return builder.toString();
    }

    /**
     * Each value matches the numeric level code read from the call, from 0 to 2.
     */
    public enum LogLevel {
        Debug(0),
        Info(1),
        Error(2);

        public int value;
        LogLevel(int value) {
            this.value = value;
        }
    }
}
