/*
 * Output sink with line writing, buffer flushing and resource release.
 */
package com.tellalor.log.logger;

public interface Logger {

    void println(int level, String tag, String msg);

    void flush();

    void release();
}
