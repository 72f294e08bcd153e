/*
 * Saves images and videos into the shared media store (the gallery), writes bitmaps as JPEG files
 * under the app cache, copies files, and grabs a frame from a local video. Most gallery methods
 * branch on Android 10 (Q). From Q on, they insert a row with RELATIVE_PATH, often marked
 * IS_PENDING, write the bytes through the content URI the row returns, and then clear the pending
 * flag. Before Q, they use insertImage, DATA paths and media scanner broadcasts instead. The
 * private download helper feeds the URL-based saves, the two ContentValues builders feed the
 * legacy image and video paths, and coverPatch is the only shared state.
 */
package im.whale.isd.common.utils

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import com.tellalor.XApp
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.OutputStream
import java.io.RandomAccessFile
import java.net.HttpURLConnection
import java.net.URL
import java.nio.channels.FileChannel

/**
 * Initialising this object evaluates coverPatch through XApp.self(), so the application object
 * must already be available the first time any member here is touched; every method runs
 * synchronously on the calling thread.
 */
object PhotoUtils {

    /**
     * Evaluated once, when PhotoUtils is first used, from the application cache directory. The
     * trailing slash lets folder names be appended directly.
     */
    val coverPatch = XApp.self().cacheDir.absolutePath + "/COVER_BITMAP/"

    /**
     * Encodes the bitmap as a JPEG at quality 100. From Q on it inserts an image row with empty
     * ContentValues and returns false if either the insert or opening the stream yields null.
     * Below Q, insertImage's result is not checked and the method returns true.
     */
    fun saveBitmap2Gallery(context: Context, bitmap: Bitmap): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val contentUri = context.contentResolver
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues())
                ?: return false
            context.contentResolver.openOutputStream(contentUri)?.use { os ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os)
                // This return leaves the whole function from inside use, so the stream is closed
                // first and the trailing false applies only when openOutputStream returns null.
                return true
            } ?: false
        } else {
            @Suppress("DEPRECATION")
            MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, "title", "desc")
            true
        }
    }

    /**
     * Has no version branch: it inserts an empty image row and streams the HTTP body into it,
     * returning download's result. Because download does network I/O here, this must not be called
     * on the main thread.
     */
    fun saveFile2Gallery(context: Context, url: String): Boolean {
        val contentUri = context.contentResolver
            .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues())
            ?: return false
        context.contentResolver.openOutputStream(contentUri)?.use { os ->
            return download(url, os)
        }
        return false
    }

    fun saveFile2Gallery2(context: Context, url: String): Boolean {
        // save to DCIM/Camera as a JPEG image
        val values = ContentValues()
        // The display name is the current epoch time in milliseconds, so two calls in the same
        // millisecond produce the same name.
        val name = System.currentTimeMillis().toString()
        val relativePath = Environment.DIRECTORY_DCIM + "/Camera"
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name)
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, relativePath)
            // While IS_PENDING is set, the new item stays hidden from other apps until the bytes
            // are written and the flag is cleared.
            values.put(MediaStore.Images.Media.IS_PENDING, true)
        }
        val contentUri = context.contentResolver
            .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            ?: return false
        context.contentResolver.openOutputStream(contentUri)?.use { os ->
            return try {
                download(url, os)
            } catch (e: Exception) {
                // The half-written row is deleted before the exception is rethrown, so the caller
                // sees the failure and the also block below never runs.
                context.contentResolver.delete(contentUri, null, null)
                throw e
            }.also {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    values.put(MediaStore.Images.Media.IS_PENDING, false)
                    context.contentResolver.update(contentUri, values, null, null)
                }
            }
        }
        // Reached only when openOutputStream returns null; the row that was inserted stays as it
        // was.
        return false
    }

    /**
     * The bitmap counterpart of saveFile2Gallery2, with the same naming, DCIM/Camera placement and
     * pending handling.
     */
    fun saveBitmap2Gallery2(context: Context, bitmap: Bitmap): Boolean {
        // save to DCIM/Camera as a JPEG image
        val values = ContentValues()
        val name = System.currentTimeMillis().toString()
        val relativePath = Environment.DIRECTORY_DCIM + "/Camera"
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name)
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, relativePath)
            values.put(MediaStore.Images.Media.IS_PENDING, true)
        }
        val contentUri = context.contentResolver
            .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            ?: return false
        // compress returns a non-null Boolean, so the elvis return fires only when no stream could
        // be opened; the result of compress itself is not checked.
        context.contentResolver.openOutputStream(contentUri)?.use { os ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os)
        } ?: return false
        // The pending flag is cleared only after use has closed the stream, so the data is
        // complete before the item becomes visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.IS_PENDING, false)
            context.contentResolver.update(contentUri, values, null, null)
        }
        return true
    }

    /**
     * Writes the bitmap into the cache directory. For example, the filename "a" gives
     * "<cacheDir>/a.jpg", and that path is returned. Any exception prints a stack trace and
     * returns an empty string.
     */
    fun saveBitmap2file(bmp: Bitmap, filename: String): String {
        val format = Bitmap.CompressFormat.JPEG
        val quality = 100
        var stream: OutputStream? = null
        val newPath = "${XApp.self().cacheDir.absolutePath}/$filename.jpg"
        try {
            stream = FileOutputStream(newPath)
            bmp.compress(format, quality, stream)
            stream.flush()
            stream.close()
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        } finally {
            stream?.close()
        }
        return newPath
    }

    /**
     * Returns "<coverPatch><folderName>/<filename>.jpg", or an empty string on any exception. An
     * existing folder of that name is wiped first, so after a successful call it holds only this
     * one file.
     */
    fun saveBitmap2Folder(bmp: Bitmap, filename: String, folderName: String): String {
        val format = Bitmap.CompressFormat.JPEG
        val quality = 100
        var stream: OutputStream? = null
        return try {
            // 检查目录是否存在
            val rootFolder = File(coverPatch)
            if(!rootFolder.exists()) {
                rootFolder.mkdirs()
            }
            val folderPath = "$coverPatch$folderName/"
            val file = File(folderPath)
            if (file.exists()) {
                // clearFolder deletes the directory itself as well as its contents, which is why
                // the next check recreates it.
                clearFolder(file)
            }
            if (!file.exists()) {
                file.mkdirs()
            }

            val newPath = "$folderPath$filename.jpg"
            stream = FileOutputStream(newPath)
            bmp.compress(format, quality, stream)
            stream.flush()
            stream.close()

            newPath
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        } finally {
            stream?.close()
        }
    }

    /**
     * Deletes depth first: children go before their parent, because File.delete fails on a
     * non-empty directory. The boolean results of delete are ignored. If listFiles returns null,
     * the loop throws and the catch only logs it, leaving that directory in place.
     */
    fun clearFolder(file: File) {
        try {
            if (file.isDirectory) {
                val files = file.listFiles()
                for (f in files) {
                    clearFolder(f)
                }
                file.delete()
            } else if (file.exists()) {
                file.delete()
            }
        } catch (e: Exception) {
            Log.e("===coverFilePath===", e.message ?: "")
        }
    }

    /**
     * Overwrites or creates the file at filePath. Failures are only printed, so the caller gets no
     * signal that the write failed.
     */
    fun saveBitmapToFile(bmp: Bitmap, filePath:String) {
        val format = Bitmap.CompressFormat.JPEG
        val quality = 100
        try {
            val stream = FileOutputStream(filePath)
            bmp.compress(format, quality, stream)
            stream.flush()
            stream.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends a GET with a 5000 ms connect timeout. Only HTTP 200 counts as success; any other code
     * returns false without reading the body. The caller owns os and must close it: this method
     * flushes it but never closes it.
     */
    private fun download(url: String, os: OutputStream): Boolean {
        val conn = URL(url).openConnection() as HttpURLConnection
        conn.requestMethod = "GET"
        conn.connectTimeout = 5000
        if (conn.responseCode == HttpURLConnection.HTTP_OK) {
            conn.inputStream.use { input ->
                var len: Int
                val b = ByteArray(2048)
                while (true) {
                    len = input.read(b)
                    // read returns -1 at end of stream. Any other count, including a short read,
                    // is written as is, in chunks of at most 2048 bytes.
                    if (len != -1) os.write(b, 0, len) else break
                }
                os.flush()
            }
            return true
        }
        return false
    }


    /**
     * Stores the bitmap as a JPEG under Pictures/share/ and returns a path built from the public
     * Pictures directory and fileName, not from the inserted URI. It returns an empty string if
     * anything in the try throws.
     */
    fun createShareImg(context:Context, bitmap: Bitmap, fileName:String):String {
        //使用 ContentValues 记录图片相关信息
        val values = ContentValues().apply {
            // RELATIVE_PATH exists from Android 10; before it the file path is given whole.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/share/")//文件地址
            } else {
                put(MediaStore.MediaColumns.DATA, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath + "/share/" + fileName)
            }
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)//重命名:fileName
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")//文件类型
            put(MediaStore.MediaColumns.WIDTH, bitmap.width)//文件宽度
            put(MediaStore.MediaColumns.HEIGHT, bitmap.height)//文件高度
        }

        val contentResolver: ContentResolver = context.contentResolver
        //接口调用，创建图片文件
        val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        // A null uri is only logged here; the uri!! below then throws inside the try, and the
        // method returns an empty string.
        if (uri == null){
            Log.d("PhotoUtils", "创建文件失败")
        }else{
            Log.d("PhotoUtils", "创建文件成功：$uri")
        }
        var os: OutputStream? = null
        try {
            //写入数据
            os = contentResolver.openOutputStream(uri!!)
            // The path is returned from the try, but finally still flushes and closes the stream
            // before the caller receives it.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os!!)
            // 返回文件路径
            return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath + "/share/" + fileName
        }catch (e:Exception){
            Log.d("PhotoUtils", "写入数据失败：$e")
        } finally {
            if (os != null) {
                try {
                    os.flush()
                    os.close()
                } catch (e: Exception) {
                }
            }
        }
        return ""
    }

    /**
     * Copies no bytes. It inserts a row that points at the file's existing absolute path through
     * DATA, ignores the returned URI, then broadcasts a media scan for that file.
     */
    fun saveFileToGallery(context: Context, file: File) {
        val resolver = context.contentResolver
        val values = getImageContentValues(context, file, System.currentTimeMillis())
        resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        intent.data = Uri.fromFile(file)
        context.sendBroadcast(intent)
    }

    private fun getImageContentValues(context: Context, file: File, time: Long): ContentValues {
        val values = ContentValues()
        values.put(MediaStore.Images.Media.TITLE, file.name)
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        values.put(MediaStore.Images.Media.DATE_TAKEN, time)
        // DATE_TAKEN is kept in milliseconds while DATE_MODIFIED and DATE_ADDED are in seconds.
        // For example, a time of 5000 ms stores 5000 and 5.
        values.put(MediaStore.Images.Media.DATE_MODIFIED, time / 1000)
        values.put(MediaStore.Images.Media.DATE_ADDED, time / 1000)
        values.put(MediaStore.Images.Media.ORIENTATION, 0)
        values.put(MediaStore.Images.Media.DATA, file.absolutePath)
        values.put(MediaStore.Images.Media.SIZE, file.length())
        return values
    }

    /**
     * From Q on, it creates a video row under DCIM/Camera on the primary external volume and
     * copies the file's bytes into it. Below Q, it copies the file directly into the public
     * DCIM/Camera folder, then registers it.
     */
    fun saveVideoFileToGallery(context: Context, destFile: File) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            val values = ContentValues()
            val uri: Uri?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(
                    MediaStore.Video.Media.RELATIVE_PATH,
                    Environment.DIRECTORY_DCIM + "/Camera/"
                )
                values.put(MediaStore.Video.Media.TITLE, destFile.name)
                values.put(MediaStore.Video.Media.DISPLAY_NAME, destFile.name)
                values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
                values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
                val external = MediaStore.Video.Media.getContentUri(
                    MediaStore.VOLUME_EXTERNAL_PRIMARY
                )
                uri = context.contentResolver.insert(external, values)
            } else {
                values.put(
                    MediaStore.Video.Media.RELATIVE_PATH,
                    Environment.DIRECTORY_DCIM + "/Camera/"
                )
                values.put(MediaStore.Video.Media.TITLE, destFile.name)
                values.put(MediaStore.Video.Media.DISPLAY_NAME, destFile.name)
                values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
                values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
                values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis() / 1000)
                values.put(MediaStore.Video.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000)
                values.put(MediaStore.Video.Media.ORIENTATION, 0)
                values.put(MediaStore.Video.Media.DATA, destFile.absolutePath)
                uri = context.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis())
                values.put(MediaStore.Video.Media.IS_PENDING, 1)
                try {
                    // uri!! throws if the insert returned null. The catch then finds uri null,
                    // deletes nothing and returns. The copy loop stops when read returns 0 or
                    // less, in chunks of 8192 bytes.
                    context.contentResolver.openFileDescriptor(uri!!, "w")!!.use { pfd ->
                        FileOutputStream(pfd.fileDescriptor).use { out ->
                            FileInputStream(destFile).use { `in` ->
                                val buf = ByteArray(8192)
                                var len: Int
                                while (`in`.read(buf).also { len = it } > 0) {
                                    out.write(buf, 0, len)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Removes the row so that a failed copy leaves no broken entry in the gallery.
                    uri?.let { context.contentResolver.delete(it, null, null) }
                    return
                }
                // Clearing first means the update sends only IS_PENDING=0 and leaves the columns
                // written at insert time untouched.
                values.clear()
                values.put(MediaStore.Video.Media.IS_PENDING, 0)
                context.contentResolver.update(uri!!, values, null, null)

            }
        }else{
            var targetFc: FileChannel? = null
            var sourceFc: FileChannel? = null
            try {
                val rootPath = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM
                ).absoluteFile.path + "/Camera/"
                // The copy's name is the current milliseconds followed by the original name. For
                // example, "clip.mp4" becomes "<millis>clip.mp4", so repeated saves of the same
                // file do not collide.
                val newFilePath = rootPath + System.currentTimeMillis() + destFile.name
                // Mode "rwd" asks that every content update be written synchronously to the
                // storage device.
                targetFc = RandomAccessFile(newFilePath, "rwd").channel
                sourceFc = FileInputStream(destFile.absolutePath).channel
                sourceFc.transferTo(0, sourceFc.size(), targetFc)
                sourceFc.close()
                // The channels are closed here and again in finally. Closing an already closed
                // channel has no effect, so the second close only matters when the copy throws.
                targetFc.close()
                val resolver = context.contentResolver
                val newFile = File(newFilePath)
                val time = System.currentTimeMillis()
                val values = getVideoContentValues(newFile, time)
                // These two overwrite the millisecond values from getVideoContentValues with
                // seconds; DATE_TAKEN stays in milliseconds.
                values.put(MediaStore.Video.Media.DATE_MODIFIED, time / 1000)
                values.put(MediaStore.Video.Media.DATE_ADDED, time / 1000)
                val uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
                // The broadcast carries the URI returned by insert, which may be null.
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri)
                context.sendBroadcast(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                if (targetFc != null) {
                    try {
                        targetFc.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                if (sourceFc != null) {
                    try {
                        sourceFc.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

    }

    /**
     * Puts the same raw time into DATE_TAKEN, DATE_MODIFIED and DATE_ADDED. SIZE reflects the file
     * length at the moment of the call, so the file must already be fully written.
     */
    fun getVideoContentValues(file: File, time: Long): ContentValues {
        val values = ContentValues()
        values.put(MediaStore.Video.Media.TITLE, file.name)
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.name)
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
        values.put(MediaStore.Video.Media.DATE_TAKEN, time)
        values.put(MediaStore.Video.Media.DATE_MODIFIED, time)
        values.put(MediaStore.Video.Media.DATE_ADDED, time)
        values.put(MediaStore.Video.Media.DATA, file.absolutePath)
        values.put(MediaStore.Video.Media.SIZE, file.length())
        return values
    }




    /**
     * Returns false without touching the target when the source is missing, is not a regular file,
     * or cannot be read. Otherwise it copies the bytes in 1024-byte chunks into the target,
     * truncating any existing content there.
     */
    fun copyFile(oldPathName: String, newPathName: String): Boolean {
        try {
            val oldFile = File(oldPathName)
            if (!oldFile.exists()) {
                //如果文件不存在
                Log.e("copyFile", "copyFile:  oldFile not exist.")
                return false
            } else if (!oldFile.isFile) {
                //如果不是文件
                Log.e("copyFile", "copyFile:  oldFile not file.")
                return false
            } else if (!oldFile.canRead()) {
                //文件不能读取
                Log.e("copyFile", "copyFile:  oldFile cannot read.")
                return false
            }

            //如果文件不存在，则新建一个
            File(newPathName).createNewFile()

            //复制文件

            FileInputStream(oldPathName).use { fileInputStream -> //读入原文件
                FileOutputStream(newPathName).use { fileOutputStream ->
                    val buffer = ByteArray(1024)
                    var byteRead=0
                    // An I/O error part-way through is caught below and returns false, leaving a
                    // partial target file behind.
                    while ((fileInputStream.read(buffer).also { byteRead = it }) != -1) {
                        fileOutputStream.write(buffer, 0, byteRead)
                    }
                    fileOutputStream.flush()
                }
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Returns the retriever's default frame for the file at localPath, or null when setDataSource
     * rejects the path. Only IllegalArgumentException is caught; any other exception propagates,
     * although release still runs.
     */
    fun getLocalVideoBitmap(localPath: String): Bitmap? {
        var bitmap: Bitmap? = null
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(localPath)
            bitmap = retriever.frameAtTime
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } finally {
            retriever.release()
        }
        return bitmap
    }

}
