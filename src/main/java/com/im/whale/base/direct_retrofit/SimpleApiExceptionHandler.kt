/*
 * Base handler for API errors: process only logs the message and number, and subclasses may
 * override it.
 */
package com.im.whale.base.direct_retrofit

import android.util.Log

open class SimpleApiExceptionHandler {

    companion object {
        val TAG = "SimpleApiException"
    }

    open fun process(errmsg: String, errno: Int) {
        Log.d(TAG, "process: $errmsg + $errno")
    }
}
