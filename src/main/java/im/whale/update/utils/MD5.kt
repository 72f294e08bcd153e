package im.whale.update.utils

import java.io.File
import java.security.MessageDigest

object MD5 {

    /** Lower-case hex MD5 of the text (the apk's file name is that of its download URL). */
    @JvmStatic
    fun toMD5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }

    /** Lower-case hex MD5 of the file's bytes. */
    @JvmStatic
    fun ofFile(file: File): String =
        MessageDigest.getInstance("MD5").digest(file.readBytes()).joinToString("") { "%02x".format(it) }
}
