/*
 * Reads and writes config rows looked up by group and name. insertOrUpdate does the lookup and
 * then an insert or update in one transaction, and returns whether anything was written, so
 * callers can skip work when the value did not change.
 */
package im.whale.isd.common.config.db

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import im.whale.isd.common.config.model.ConfigEntity

@Dao
interface ConfigCenterDao {
    @Query("insert into config_info (config_group, config_name, status, data) values (:group, :name, :status, :data)")
    suspend fun insertConfig(
        group: String,
        name: String,
        status: Int,
        data: String?,
    ): Long

    /**
     * Updates every row with this group and name and returns how many rows matched.
     */
    @Query("update config_info set status = :status, data = :data where config_group = :group and config_name = :name")
    suspend fun updateConfig(
        group: String,
        name: String,
        status: Int,
        data: String?,
    ): Int

    @Query("select * from config_info where config_group = :group and config_name = :name")
    suspend fun getConfigStatus(group: String, name: String): ConfigEntity?

    @Query("select * from config_info where config_group = :group and config_name = :name")
    fun getConfig(group: String, name: String): ConfigEntity?

    @Query("DELETE FROM config_info")
    suspend fun clearAllConfig()

    @Transaction
    suspend fun insertOrUpdate(group: String, name: String, status: Int, data: String?): Boolean {
        val current = this.getConfigStatus(group, name)
        if (current == null) {
            insertConfig(group, name, status, data)
        } else if (current.configGroup == group && current.configName == name && current.status == status && current.data == data) {
            // A stored row with the same status and data needs no write, so this returns false,
            // and ConfigKey then emits nothing.
            return false
        } else {
            updateConfig(group, name, status, data)
        }

        // Both a fresh insert and an update return true.
        return true
    }

    @Query("SELECT * from config_info")
    fun getAppConfigList(): List<ConfigEntity>
}
