/*
 * Room row for config_info that also carries Gson names for JSON mapping. Two rows that differ
 * only by id compare equal, which lets the DAO and distinctUntilChanged treat them as the same
 * value.
 */
package im.whale.isd.common.config.model

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = "config_info")
data class ConfigEntity(
    @PrimaryKey(autoGenerate = true)
    @NonNull
    var id: Long = 0,

    @SerializedName("config_group")
    @ColumnInfo(name = "config_group")
    val configGroup: String,
    @SerializedName("config_name")
    @ColumnInfo(name = "config_name")
    val configName: String,
    @SerializedName("status")
    val status: Int,
    @SerializedName("data")
    val data: String?,
) {
    // Equality ignores the generated id
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is ConfigEntity) return false
        return other.configGroup == configGroup && other.configName == configName &&
            other.status == status && other.data == data
    }

    override fun hashCode(): Int {
        // Folds the same four fields that equals compares, using multiplier 31, with null data
        // adding 0, so entities that are equal also hash alike.
        return ((configGroup.hashCode() * 31 + configName.hashCode()) * 31 + status) * 31 + (data?.hashCode() ?: 0)
    }
}
