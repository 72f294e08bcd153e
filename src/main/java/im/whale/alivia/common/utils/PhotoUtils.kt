package im.whale.alivia.common.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.tellalor.XApp
import java.io.File
import java.io.FileOutputStream

/** PNG helpers of the drawing screens (the JPEG ones are in im.whale.isd.common.utils.PhotoUtils). */
object PhotoUtils {

    /** True for a remote picture (http or https), false for a local path or null. */
    fun isPathStartWithHttp(path: String?): Boolean {
        return path != null && (path.startsWith("http://", true) || path.startsWith("https://", true))
    }

    /** Writes bitmap as cacheDir/name.png and returns its path ("" on failure). */
    fun saveBitmapPng(bitmap: Bitmap, name: String): String {
        val file = File(XApp.self().cacheDir, "$name.png")
        return try {
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            file.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /** Adds bitmap to the gallery (DCIM/Camera) as a PNG; false when the store refuses it. */
    fun saveBitmap2GalleryForPng(context: Context, bitmap: Bitmap): Boolean {
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis().toString() + ".png")
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Camera")
            values.put(MediaStore.Images.Media.IS_PENDING, true)
        }
        val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            ?: return false
        val written = try {
            context.contentResolver.openOutputStream(uri)?.use {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
            } ?: false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        if (!written) {
            context.contentResolver.delete(uri, null, null)
            return false
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.clear()
            values.put(MediaStore.Images.Media.IS_PENDING, false)
            context.contentResolver.update(uri, values, null, null)
        }
        return written
    }
}
