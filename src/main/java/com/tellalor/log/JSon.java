/*
 * Appends one JSON key/value pair to a StringBuilder and does its own string escaping. It adds no
 * braces or commas, so callers must join the members themselves.
 */
package com.tellalor.log;

/** Writes one JSON member ("key":value) into a builder; numbers and booleans bare, the rest as strings. */
public class JSon {

    public static void appendTo(StringBuilder builder, String key, Object value) {
        quote(builder, key);
        builder.append(':');
        if (value == null) {
            builder.append("null");
        } else if (value instanceof Number || value instanceof Boolean) {
            builder.append(value);
        } else {
            // Any other object is written as its quoted toString().
            quote(builder, value.toString());
        }
    }

    private static void quote(StringBuilder b, String s) {
        b.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': b.append("\\\""); break;
                case '\\': b.append("\\\\"); break;
                case '\n': b.append("\\n"); break;
                case '\r': b.append("\\r"); break;
                case '\t': b.append("\\t"); break;
                default:
                    if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
            }
        }
        b.append('"');
    }
}
