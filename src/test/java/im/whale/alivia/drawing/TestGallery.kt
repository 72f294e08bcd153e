/*
 * Answers media provider calls in tests. query lists the files in pictures. insert records a new
 * cache file in saved and returns an id equal to the file's 1-based position, and openFile opens
 * the file for that id. The companion lists are shared by every instance and cleared in onCreate,
 * so pictures must be filled after the provider is registered.
 */
package im.whale.alivia.drawing

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import java.io.File

/** The phone's gallery for the tests (MediaStore's "media" provider): pictures the test puts there, and what the app saves. */
class TestGallery : ContentProvider() {
    companion object {
        /** The album's pictures, newest first. */
        val pictures = mutableListOf<File>()
        /** What the app added (insert, then written through openFile). */
        val saved = mutableListOf<File>()
    }

    override fun onCreate(): Boolean {
        pictures.clear()
        saved.clear()
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
        val cursor = MatrixCursor(projection ?: arrayOf(MediaStore.Images.Media.DATA))
        // Only the DATA column gets a value, the file's path; with no projection, the cursor has
        // that single column.
        for (f in pictures) cursor.addRow(cursor.columnNames.map { if (it == MediaStore.Images.Media.DATA) f.absolutePath else null })
        return cursor
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val f = File(context!!.cacheDir, "gallery-" + values?.getAsString(MediaStore.Images.Media.DISPLAY_NAME))
        saved.add(f)
        // The id is the list size after adding, so the first insert gets id 1.
        return ContentUris.withAppendedId(uri, saved.size.toLong())
    }

    /**
     * Subtracts 1 to turn the id back into a list index; an id with no file throws.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(saved[ContentUris.parseId(uri).toInt() - 1], ParcelFileDescriptor.parseMode(mode))

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 1
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun getType(uri: Uri) = "image/png"
}
