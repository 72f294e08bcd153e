/*
 * Records analytics events either nowhere or, in the debug variant, as one JSON line per event
 * appended to a file in the app cache's track folder. The debug recorder writes only after
 * registerTrackFile has chosen a timestamp-named file, and it silently drops events before that
 * and after unregisterTrackFile. record blocks the calling thread while the append runs on the IO
 * dispatcher. The instance lock serializes appends, so lines from different threads do not
 * interleave.
 */
package im.whale.isd.common.toolbox

import android.content.Context
import com.google.gson.Gson
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

interface TrackRecorder {
    data class TrackRecord(
        val eventName: String,
        val params: Map<String, Any?>?,
        val eventTime: Long = System.currentTimeMillis(),
    )

    /**
     * Bundles records that share an event name, alongside a mutable isExpand flag.
     */
    class TrackGroup(
        val eventName: String,
        val records: List<TrackRecord>,
        var isExpand: Boolean = false,
    )

    fun record(eventName: String?, params: Map<String, Any?>?)

    class TrackRecorderReleaseImpl : TrackRecorder {
        /**
         * Discards every event.
         */
        override fun record(eventName: String?, params: Map<String, Any?>?) {
        }
    }

    class TrackRecorderDebugImpl(val context: Context) : TrackRecorder {
        private val gson = Gson()
        private var trackFile: File? = null

        override fun record(eventName: String?, params: Map<String, Any?>?) {
            if (eventName == null) return
            val record = TrackRecord(eventName, params)
            runBlocking {
                withContext(Dispatchers.IO) {
                    appendTrackFile(record)
                }
            }
        }

        fun getHistoryTrackFiles(): List<File> {
            val trackDir = File(context.cacheDir, "track")
            if (!trackDir.exists())
                trackDir.mkdirs()
            return trackDir.listFiles()?.filter { it.isFile }?.toList() ?: emptyList()
        }

        fun registerTrackFile() {
            if (trackFile != null)
                return
            val trackDir = File(context.cacheDir, "track")
            if (!trackDir.exists())
                trackDir.mkdirs()
            // The name has second resolution in the pattern shown. An already registered file is
            // kept, so repeated calls reuse it until it is unregistered.
            val trackFileName = SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.CHINA)
                .format(Date())
            trackFile = File(trackDir, trackFileName)
        }

        fun unregisterTrackFile() {
            trackFile = null
        }

        fun hasTrackFile() = trackFile != null

        @Synchronized
        private fun appendTrackFile(trackRecord: TrackRecord) {
            // The field is read once so that an unregister cannot null it between the check and
            // the append. The folder is recreated if it has gone missing, for example after the
            // cache is cleared.
            val trackFile = this.trackFile
            if (trackFile != null) {
                if (trackFile.parentFile?.exists() == false) {
                    trackFile.parentFile?.mkdirs()
                }
                trackFile.appendText(gson.toJson(trackRecord) + "\n")
            }
        }
    }
}
