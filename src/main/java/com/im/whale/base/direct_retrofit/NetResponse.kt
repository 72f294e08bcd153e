/*
 * Holds a tag, message, level and extra text for one response, plus a url that may be omitted.
 */
package com.im.whale.base.direct_retrofit

data class NetResponse(val tag: String, val msg: String, val level: String, val msgExtra: String,val url: String = "")
