/*
 * Builds one JSON object line from action, payload and diff, stamped with the current time in
 * milliseconds.
 */
package com.tellalor.log.formatter;

import com.tellalor.log.JSon;

public class WLogFormatter {

    public static String format(String action, String payload, String diff) {
        StringBuilder builder = new StringBuilder();
        builder.append('{');
        JSon.appendTo(builder, "action", action);
        builder.append(',');
        JSon.appendTo(builder, "payload", payload);
        builder.append(',');
        JSon.appendTo(builder, "diff", diff);
        builder.append(',');
        JSon.appendTo(builder, "timestamp", System.currentTimeMillis());
        // The trailing CRLF ends each record; HttpLogUploader later strips a file's final CRLF and
        // expects the file to start with '{'.
        return builder.append('}').append("\r\n").toString();
    }
}
