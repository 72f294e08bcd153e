/*
 * Appends a CRLF to each message unless it already ends with one.
 */
package com.tellalor.log.formatter;

import android.text.TextUtils;

public class DefaultFormatter implements Formatter {
    @Override
    public String format(int level, String tag, String msg) {
        // A null message fails this test and becomes "null\r\n" through string concatenation.
        if (!TextUtils.isEmpty(msg) && msg.endsWith("\r\n")) {
            return msg;
        }
        return msg + "\r\n";
    }
}
