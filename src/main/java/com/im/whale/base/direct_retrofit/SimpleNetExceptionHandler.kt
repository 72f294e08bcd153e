/*
 * Routes a network failure by code to one of three handlers that subclasses may override and that
 * only log by default; process itself cannot be overridden.
 */
package com.im.whale.base.direct_retrofit

import android.util.Log

open class SimpleNetExceptionHandler {

    companion object {
        const val TAG = "NetExceptionHandler"

    }

    fun process(errBody: String, errorCode: Int) {
        // -1 goes to the timeout handler and -2 to the unavailable handler; -3 and any other code,
        // for example 404, go to dealOtherError.
        when (errorCode) {
            -1 -> dealSocketTimeout(errBody, errorCode)
            -2 -> dealNetUnavailable(errBody, errorCode)
            -3 -> dealOtherError(errBody, errorCode)
            else -> dealOtherError(errBody, errorCode)
        }
    }

     open fun dealOtherError(errBody: String, errorCode: Int) {
        Log.d(TAG, "dealOtherError: dealOtherError: httpCode = $errorCode")
    }

    open fun dealNetUnavailable(errBody: String, errorCode: Int) {
        Log.d(TAG, "dealNetUnavailable: ")
    }

    open fun dealSocketTimeout(errBody: String, errorCode: Int) {
        Log.d(TAG, "dealSocketTimeout: ")
    }
}
