/*
 * Holds one process-wide Room database for the chat entities, opened once by init and reached
 * afterwards through chatDao. init must run before chatDao is read, or the lateinit database
 * throws UninitializedPropertyAccessException.
 */
package im.whale.alivia.chat.db

import android.content.Context
import android.util.Log
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import kotlin.jvm.JvmStatic

@Database(
    entities = [ChatRoom::class, ChatMessage::class],
    version = 1,
)
/**
 * Map and list-of-map columns are stored as JSON text through these converters.
 */
@TypeConverters(MapConverter::class, MapListConverter::class)
abstract class ChatDatabase: RoomDatabase() {
    companion object {
        private const val TAG = "ChatDatabase"
        private var isInitialized: Boolean = false
        private lateinit var database: ChatDatabase

        val chatDao: ChatDao
            get() = database.whaleChatDao()

        @JvmStatic
        fun init(context: Context) {
            // Later calls return without building a second database.
            if (isInitialized) {
                return
            }
            Log.d(TAG, "init ChatDatabase")
            // Main-thread queries are allowed because the DAO methods are plain blocking calls,
            // not suspend functions.
            database = Room.databaseBuilder(context, ChatDatabase::class.java,"whale-chat-db")
                .allowMainThreadQueries().build()
            isInitialized = true
        }
    }

    abstract fun whaleChatDao(): ChatDao
}
