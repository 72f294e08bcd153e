/*
 * Keeps one process-wide Room database over the config_info table and hands out its DAO. init must
 * run before configCenterDao is read, because the getter reads a lateinit field that is unset
 * until then.
 */
package im.whale.isd.common.config.db

import android.content.Context
import android.util.Log
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import im.whale.isd.common.config.model.ConfigEntity

@Database(entities = [ConfigEntity::class], version = 1)
abstract class AppConfigDatabase : RoomDatabase() {
    abstract fun configCenterDao(): ConfigCenterDao

    companion object {
        private lateinit var db: AppConfigDatabase

        var isInit = false
            private set

        fun init(context: Context) {
            // Later calls return here and keep the first database, so only the first context
            // passed is used.
            if (isInit) return
            Log.e("ConfigCenter","init AppConfigDatabase")

            db = Room.databaseBuilder(
                context, AppConfigDatabase::class.java, "app-config-db"
            )
                .allowMainThreadQueries()
                .build()

            isInit = true
        }

        val configCenterDao: ConfigCenterDao
            get() = db.configCenterDao()
    }
}
