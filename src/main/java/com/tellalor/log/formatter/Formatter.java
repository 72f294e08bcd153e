/*
 * Contract that turns a level, tag and message into output text.
 */
package com.tellalor.log.formatter;

public interface Formatter {
    String format(int level, String tag, String msg);
}
