/*
 * Contract that decides, from level, tag and message, whether a record matches.
 */
package com.tellalor.log.interceptor;

public interface Interceptor {
    boolean intercept(int level, String tag, String msg);
}
