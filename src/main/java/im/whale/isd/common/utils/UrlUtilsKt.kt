/*
 * Provides the table that UrlUtils.isVideo uses to recognise video MIME types. Each key is a file
 * extension and each value is its MIME type. isVideo matches only against the values: it first
 * gets a MIME type from the Android MimeTypeMap, then checks whether the table holds that type in
 * upper or lower case. If the MIME type is not among these values, for example one for another
 * video format, isVideo returns false.
 */
@file:JvmName("UrlUtilsKt")

package im.whale.isd.common.utils

/**
 * Adding or removing a value here changes which URLs isVideo treats as video.
 */
val map = mapOf(
    "3gp" to "video/3gpp",
    "3g2" to "video/3gpp2",
    "h261" to "video/h261",
    "h263" to "video/h263",
    "h264" to "video/h264",
    "jpgv" to "video/jpeg",
    "jpm" to "video/jpm",
    "mj2" to "video/mj2",
    "mpeg" to "video/mpeg",
    "ogv" to "video/ogg",
    "qt" to "video/quicktime",
    "uvh" to "video/vnd.dece.hd",
    "uvm" to "video/vnd.dece.mobile",
    "uvp" to "video/vnd.dece.pd",
    "uvs" to "video/vnd.dece.sd",
    "uvv" to "video/vnd.dece.video",
    "fvt" to "video/vnd.fvt",
    "mxu" to "video/vnd.mpegurl",
    "pyv" to "video/vnd.ms-playready.media.pyv",
    "uvu" to "video/vnd.uvvu.mp4",
    "viv" to "video/vnd.vivo",
    "webm" to "video/webm",
    "f4v" to "video/x-f4v",
    "fli" to "video/x-fli",
    "flv" to "video/x-flv",
    "m4v" to "video/x-m4v",
    "asf" to "video/x-ms-asf",
    "wm" to "video/x-ms-wm",
    "wmv" to "video/x-ms-wmv",
    "wmx" to "video/x-ms-wmx",
    "wvx" to "video/x-ms-wvx",
    "avi" to "video/x-msvideo",
    "movie" to "video/x-sgi-movie",
    "mp4" to "video/mp4"
)
