/*
 * Keeps one ConfigKey per group and name. notifyListeners stores the new status and data, and only
 * when the row changed does it re-read the row and push it to collectors of getRawValueFlow.
 */
package im.whale.isd.common.config.model

import android.util.Log
import im.whale.isd.common.config.db.AppConfigDatabase
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged

class ConfigKey private constructor(val group: String, val name: String) {
    companion object {
        private const val TAG = "ConfigKey"

        private val EMPTY = ConfigKey("", "")

        /**
         * Outer map is keyed by group and inner map by name, so repeated calls to of return the
         * same instance.
         */
        private val configKeys = ConcurrentHashMap<String, ConcurrentHashMap<String, ConfigKey>>()

        fun of(group: String, name: String): ConfigKey {
            // A pair of two empty strings returns the shared EMPTY key and never enters the maps.
            if (group == "" && name == "") {
                return EMPTY
            }
            return configKeys.getOrPut(group) { ConcurrentHashMap() }
                .getOrPut(name) { ConfigKey(group, name) }.also {
                    Log.d(TAG, "group=${it.group};name=${it.name}")
                }
        }
    }

    /**
     * There is no replay, so a collector only sees values emitted after it subscribes. The one
     * extra slot lets tryEmit succeed without suspending.
     */
    private val _rawValueFlow = MutableSharedFlow<ConfigEntity?>(extraBufferCapacity = 1)

    fun notifyListeners(version: String, status: Int, data: String?) {
        Log.d("ConfigCenter", "update for $group/$name, version: $version, data: $data")
        CoroutineScope(Dispatchers.Main).launch {
            val state = withContext(Dispatchers.IO) {
                AppConfigDatabase.configCenterDao.insertOrUpdate(
                    group = group,
                    name = name,
                    status = status,
                    data = data
                )
            }
            Log.d("ConfigCenter", "state for $group/$name, changed: $state")
            // An unchanged row stops here, so collectors see nothing.
            if (!state) {
                return@launch
            }
            val configEntity = withContext(Dispatchers.IO) {
                AppConfigDatabase.configCenterDao.getConfig(
                    group = group, name = name
                )
            }
            val isTriedEmit = _rawValueFlow.tryEmit(configEntity)
            Log.d("ConfigCenter", "emit for $group/$name, success: $isTriedEmit")
        }
    }

    /**
     * Returns null before the database is initialized. Otherwise it queries on the calling thread,
     * which allowMainThreadQueries permits.
     */
    fun getRawValue(): ConfigEntity? {
        return if (AppConfigDatabase.isInit) {
            AppConfigDatabase.configCenterDao.getConfig(
                group = group, name = name
            )
        } else {
            null
        }
    }

    fun getRawValueFlow(): Flow<ConfigEntity?> {
        // distinctUntilChanged uses ConfigEntity.equals, so back-to-back rows with equal fields
        // reach each collector once.
        return _rawValueFlow.asSharedFlow().distinctUntilChanged()
    }
}
