/*
 * Reads a UTF-8 text file into one string with CRLF line endings and returns the count of kept
 * lines through a one-element array.
 */
package com.tellalor.log.utils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class FileIOUtils {

    /** The whole file, each line ending in "\r\n"; lines[0] receives the number of lines. */
    public static String readFileAllString(String path, int[] lines) throws IOException {
        StringBuilder sb = new StringBuilder();
        int n = 0;
        try (BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                // Blank lines are dropped and not counted, so "a\n\nb" gives "a\r\nb\r\n" and a
                // count of 2.
                if (line.isEmpty()) continue;
                sb.append(line).append("\r\n");
                n++;
            }
        }
        // A null or zero-length array skips the count without failing.
        if (lines != null && lines.length > 0) lines[0] = n;
        return sb.toString();
    }
}
