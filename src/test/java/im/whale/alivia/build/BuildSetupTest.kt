package im.whale.alivia.build

import androidx.room.Dao
import androidx.room.Database
import androidx.room.Entity
import androidx.room.Insert
import androidx.room.PrimaryKey
import androidx.room.Query
import androidx.room.Room
import androidx.room.RoomDatabase
import com.tellalor.XApp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Entity(tableName = "note")
data class Note(@PrimaryKey val id: Int, val text: String)

@Dao
interface NoteDao {
    @Insert
    suspend fun insert(note: Note)

    @Query("SELECT * FROM note WHERE id = :id")
    suspend fun get(id: Int): Note?
}

@Database(entities = [Note::class], version = 1, exportSchema = false)
abstract class NoteDb : RoomDatabase() {
    abstract fun notes(): NoteDao
}

/** The build itself: the linked resource apk and library R classes under Robolectric, and Room through kapt. */
@RunWith(RobolectricTestRunner::class)
@Config(application = XApp::class)
class BuildSetupTest {

    @Test
    fun resourcesAreLinked() {
        val app = XApp.self()
        assertEquals("im.whale.alivia", app.packageName)
        assertEquals("Navigate home", app.getString(androidx.appcompat.R.string.abc_action_bar_home_description))
        assertEquals(app.getString(im.whale.alivia.R.string.abc_action_bar_home_description),
            app.getString(im.whale.isd.common.R.string.abc_action_bar_home_description))
    }

    @Test
    fun roomWorksThroughKapt() = runBlocking {
        val db = Room.inMemoryDatabaseBuilder(XApp.self(), NoteDb::class.java)
            .allowMainThreadQueries().build()
        db.notes().insert(Note(1, "hello"))
        assertEquals("hello", db.notes().get(1)?.text)
        db.close()
    }
}
