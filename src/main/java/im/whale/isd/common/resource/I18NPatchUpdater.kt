/*
 * Downloads a remote translation patch and installs it under the app's files directory, using the
 * server's Last-Modified header as the version. init opens the preferences that hold the stored
 * version, then update chains three steps through callbacks: header compares versions, download
 * fetches and unzips the archive into the cache, and the copy step moves the extracted files into
 * place. The header step finishes in a Retrofit callback, so errors after the request is queued
 * escape init's try block. The stored version changes only after copying completes.
 */
package im.whale.isd.common.resource

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.tellalor.framework.engine.FileEngine
import com.tellalor.framework.model.DownloadTask
import im.whale.isd.common.track.AnalyticsHelper
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipFile
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

object I18NPatchUpdater {
    /** The patch bucket (a setting: set before init to use another host, e.g. a local server). */
    @JvmStatic
    var patchHost = "https://patch-bucket.example/"
    const val URL_LATEST_PATCH_PATH = "i18/production/product/custom-custom-mobile-gai-transform/app.zip"
    private const val URL_LATEST_PATCH_FILENAME = "app.zip"
    private const val DECOMPRESSED_PATCH_DIR = "custom-custom-mobile-gai-transform/main"

    private const val TAG = "I18NPatchUpdater"

    /**
     * The base URL is read from patchHost on first use only, so later changes to patchHost don't
     * reach this instance.
     */
    private val api: I18NPatchApi by lazy {
        val retrofit = Retrofit.Builder()
            .baseUrl(patchHost)
            .build()
        return@lazy retrofit.create(I18NPatchApi::class.java)
    }

    private const val SP_KEY_I18N_PATCH = "i18n_patch"
    private const val SP_KEY_I18N_PATCH_VERSION = "patch_version"
    private lateinit var sp: SharedPreferences
    private var hasInit = false
    /**
     * Returns an empty string until a version is saved, so the first response with any
     * Last-Modified value triggers a download.
     */
    private var patchVersion: String
        get() = sp.getString(SP_KEY_I18N_PATCH_VERSION, "")?: ""
        set(value) = sp.edit().putString(SP_KEY_I18N_PATCH_VERSION, value).apply()

    @JvmStatic
    fun init(context: Context) {
        if (hasInit) {
            return
        }
        // Set before update runs, so a failed update is not retried until the process restarts.
        hasInit = true

        sp = context.getSharedPreferences(SP_KEY_I18N_PATCH, Context.MODE_PRIVATE)
        try {
            update(context)
        } catch (e: Exception) {
            Log.e(TAG, "update patch failed", e)
        }
    }

    private fun update(context: Context) {
        val i18nPatchDir = File(context.filesDir, "i18n-patch")
        header { newVersion ->
            download(context) { decompressedDir ->
                File(decompressedDir, DECOMPRESSED_PATCH_DIR)
                    .listFiles()?.forEach { file ->
                        val patch = File(i18nPatchDir, file.name)
                        // Kotlin's copyTo throws if the target exists and overwrite is false,
                        // hence the delete first.
                        if (patch.exists()) {
                            patch.delete()
                        }
                        file.copyTo(patch)
                    }
                Log.d(TAG, "patch copy complete: $i18nPatchDir")
                // Saved only after every file is copied, so an exception mid-copy keeps the old
                // version and the next init tries again.
                patchVersion = newVersion
            }
        }
    }

    // The remote "Last-Modified" header serves as the patch version.
    private fun header(callback: (newVersion: String) -> Unit) {
        api.downloadPatch().enqueue(object : Callback<Void> {
            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                // A missing header gives null, which skips the download. Example: stored "" and
                // header "X" differ, so the callback runs with "X".
                val newVersion = response.headers()["Last-Modified"]
                val oldVersion = patchVersion
                Log.d(TAG, "patch version check, oldVersion: '$oldVersion', newVersion: '$newVersion'")
                // Tracked on every response, whether or not the version changed.
                AnalyticsHelper.trackEvent("language_pack_update")
                if (newVersion != null && newVersion != oldVersion) {
                    callback(newVersion)
                }
            }

            override fun onFailure(call: Call<Void>, t: Throwable) {
                Log.e(TAG, "get i18n-patch header failed", t)
            }
        })
    }

    private fun download(context: Context, callback: (decompressedDir: File) -> Unit) {
        val cacheDir = File(context.cacheDir, "i18n-patch")
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        // Removes any earlier archive so the download writes a fresh file.
        val zipFile = File(cacheDir, URL_LATEST_PATCH_FILENAME)
        if (zipFile.exists()) {
            Log.d(TAG, "patch zip exists, delete it: $zipFile")
            zipFile.delete()
        }
        FileEngine.getInstance().downloadFile(patchHost + URL_LATEST_PATCH_PATH, zipFile.absolutePath, object : FileEngine.ProgressCallback {
            override fun onComplete(task: DownloadTask) {
                AnalyticsHelper.trackEvent("language_zip_update_success")
                Log.d(TAG, "patch download complete: $zipFile")
                // Extracts next to app.zip in the same cache directory; update then reads
                // DECOMPRESSED_PATCH_DIR beneath it.
                unzip(zipFile, cacheDir)
                Log.d(TAG, "patch unzip complete: $cacheDir")
                callback(cacheDir)
            }

            // No callback here, so the stored version stays unchanged.
            override fun onError(e: Exception, task: DownloadTask) {
                AnalyticsHelper.trackEvent("language_zip_update_error")
            }

            override fun onProgressChange(task: DownloadTask) {}
        })
    }

    private fun unzip(inputFile: File, outputDir: File) {
        val zipFile = ZipFile(inputFile)
        try {
        // The trailing separator stops a sibling such as "i18n-patch2" from passing the prefix
        // test. An entry named "../x" resolves outside the output directory and is skipped.
        val outputRoot = outputDir.canonicalPath + File.separator
        val entries = zipFile.entries()
        while (entries.hasMoreElements()) {
            val entry = entries.nextElement()
            val dest = File(outputDir, entry.name)
            if (!dest.canonicalPath.startsWith(outputRoot)) {
                Log.w(TAG, "skip zip entry outside output dir: ${entry.name}")
                continue
            }
            if (entry.isDirectory) {
                dest.mkdirs()
                continue
            }
            val parentFile = dest.parentFile ?: continue
            if (!parentFile.exists()) {
                parentFile.mkdirs()
            }
            dest.createNewFile()
            zipFile.getInputStream(entry).use { input ->
                FileOutputStream(dest).use { output ->
                    input.copyTo(output)
                }
            }
        }
        } finally {
            zipFile.close()
        }
    }

}
