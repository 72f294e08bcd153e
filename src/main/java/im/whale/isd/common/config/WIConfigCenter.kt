/*
 * Reads configuration values by group and name through ConfigKey, either once or as a Flow, and
 * turns the raw string into typed results. Each getter goes through getConfigData, which returns
 * null when the entry is missing or its data is empty and logs an analytics event for that case.
 * It then goes through convert, which runs a conversion block and logs whether it succeeded, gave
 * null or threw. Getters with a default fall back to it when either step yields null, while the
 * list, map and object getters return null instead. registerList pairs a one-off read with a
 * subscription collected in the caller's scope.
 */
package im.whale.isd.common.config

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tellalor.framework.model.ModelUtils

import im.whale.isd.common.config.model.ConfigEvent
import im.whale.isd.common.config.model.ConfigItemListener
import im.whale.isd.common.config.model.ConfigKey
import im.whale.isd.common.config.util.asMap
import im.whale.isd.common.utils.TrackUtil

import kotlin.jvm.JvmStatic

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * 配置中心
 */
object WIConfigCenter {
    private const val DEFAULT_CONFIG_GROUP = "isd"
    /**
     * Created on first use and shared by every Gson conversion in this object.
     */
    private val gson by lazy { Gson() }

    /**
     * An entry whose data is an empty string is treated like a missing one: both give null, and
     * only the event message tells them apart in analytics.
     */
    private fun getConfigData(configGroup: String, configName: String): String? {
        val configKey = ConfigKey.of(configGroup, configName)
        val entity = configKey.getRawValue()
        if (entity == null) {
            TrackUtil.trackAnalytics(
                "app_config_center",
                ConfigEvent(0, "config not found", configGroup, configName, "").asMap()
            )
            return null
        }
        val data = entity.data
        if (data.isNullOrEmpty()) {
            TrackUtil.trackAnalytics(
                "app_config_center",
                ConfigEvent(0, "config is empty", configGroup, configName, "").asMap()
            )
            return null
        }
        return data
    }

    private fun registerConfigData(configGroup: String, configName: String): Flow<String?> {
        val configKey = ConfigKey.of(configGroup, configName)
        // Each emission is checked the same way as in getConfigData, so a missing or empty
        // emission logs its own event and passes null downstream rather than ending the flow.
        return configKey.getRawValueFlow().map {
            if (it == null) {
                TrackUtil.trackAnalytics(
                    "app_config_center",
                    ConfigEvent(0, "config not found", configGroup, configName, "").asMap()
                )
                return@map null
            }
            if (it.data.isNullOrEmpty()) {
                TrackUtil.trackAnalytics(
                    "app_config_center",
                    ConfigEvent(0, "config is empty", configGroup, configName, "").asMap()
                )
                return@map null
            }
            return@map it.data
        }
    }

    /**
     * Any Exception from the block, such as a Gson syntax error, is caught and becomes null, so
     * callers never see a parse exception. A null result and a thrown exception both log an event
     * with code 2 and the raw data attached.
     */
    private fun <OUT> convert(
        configGroup: String,
        configName: String,
        data: String,
        convertResultBlock: String.() -> OUT?,
    ): OUT? {
        return try {
            val result = data.convertResultBlock()
            // The return inside let leaves convert itself, so the null event below is logged only
            // when the block produced null.
            result?.let {
                TrackUtil.trackAnalytics(
                    "app_config_center",
                    ConfigEvent(
                        1,
                        "config convert success",
                        configGroup,
                        configName,
                        data,
                    ).asMap(),
                )
                return result
            }
            TrackUtil.trackAnalytics(
                "app_config_center",
                ConfigEvent(2, "config convert null", configGroup, configName, data).asMap(),
            )
            null
        } catch (e: Exception) {
            e.printStackTrace()
            TrackUtil.trackAnalytics(
                "app_config_center",
                ConfigEvent(
                    2,
                    "config convert failed, ${e.message}",
                    configGroup,
                    configName,
                    data,
                ).asMap(),
            )
            null
        }
    }

    @JvmStatic
    fun getRawValue(configGroup: String, configName: String): String? {
        return getConfigData(configGroup, configName)
    }

    @JvmStatic
    fun getString(configGroup: String, configName: String, defaultValue: String): String {
        val configData = getConfigData(configGroup, configName) ?: return defaultValue
        // toString() on a String is never null, so once data exists it is returned unchanged and
        // defaultValue applies only to a missing or empty entry.
        return convert(configGroup, configName, configData) { toString() } ?: defaultValue
    }

    @JvmStatic
    fun getInt(configGroup: String, configName: String, defaultValue: Int): Int {
        val configData = getConfigData(configGroup, configName) ?: return defaultValue
        // Text that is not a whole integer gives null from toIntOrNull and so defaultValue: "12"
        // gives 12, but "12.5" or "12a" give defaultValue.
        return convert(configGroup, configName, configData) { toIntOrNull() } ?: defaultValue
    }

    @JvmStatic
    fun getDouble(configGroup: String, configName: String, defaultValue: Double): Double {
        val configData = getConfigData(configGroup, configName) ?: return defaultValue
        return convert(configGroup, configName, configData) { toDoubleOrNull() } ?: defaultValue
    }

    @JvmStatic
    fun getBoolean(configGroup: String, configName: String, defaultValue: Boolean): Boolean {
        val configData = getConfigData(configGroup, configName) ?: return defaultValue
        // The private toBoolean below is a member extension, so it wins over the standard
        // library's String.toBoolean here. It never returns null, so unrecognised text gives
        // false, not defaultValue.
        return convert(configGroup, configName, configData) { toBoolean() } ?: defaultValue
    }

    @JvmStatic
    fun getList(configGroup: String, configName: String): List<Any>? {
        val configData = getConfigData(configGroup, configName) ?: return null
        // Untyped JSON goes through Gson's default mapping, so a number such as 3 comes back as
        // the Double 3.0.
        return convert(configGroup, configName, configData) { toList() }
    }

    @JvmStatic
    fun <T> getList(configGroup: String, configName: String, clazz: Class<T>): List<T>? {
        val configData = getConfigData(configGroup, configName) ?: return null
        return convert(configGroup, configName, configData) { toList(clazz) }
    }

    @JvmStatic
    fun getMap(configGroup: String, configName: String): Map<String, Any>? {
        val configData = getConfigData(configGroup, configName) ?: return null
        return convert(configGroup, configName, configData) { toMap() }
    }

    @JvmStatic
    fun <T> getObject(configGroup: String, configName: String, clazz: Class<T>): T? {
        val configData = getConfigData(configGroup, configName) ?: return null
        // The block parses the captured configData rather than its receiver, and both are the same
        // string.
        return convert(configGroup, configName, configData) { gson.fromJson(configData, clazz) }
    }

    @JvmStatic
    fun <T> getObject(configGroup: String, configName: String, typeToken: TypeToken<T>): T? {
        val configData = getConfigData(configGroup, configName) ?: return null
        // A TypeToken carries generic arguments, such as List<Foo>, that a plain Class cannot.
        return convert(configGroup, configName, configData) { gson.fromJson(configData, typeToken.type) }
    }

    /**
     * This overload and the ones after it fill in DEFAULT_CONFIG_GROUP and delegate to the
     * matching group-taking overload.
     */
    @JvmStatic
    fun getString(configName: String, defaultValue: String): String {
        return getString(DEFAULT_CONFIG_GROUP, configName, defaultValue)
    }

    @JvmStatic
    fun getInt(configName: String, defaultValue: Int): Int {
        return getInt(DEFAULT_CONFIG_GROUP, configName, defaultValue)
    }

    @JvmStatic
    fun getDouble(configName: String, defaultValue: Double): Double {
        return getDouble(DEFAULT_CONFIG_GROUP, configName, defaultValue)
    }

    @JvmStatic
    fun getBoolean(configName: String, defaultValue: Boolean): Boolean {
        return getBoolean(DEFAULT_CONFIG_GROUP, configName, defaultValue)
    }

    @JvmStatic
    fun getList(configName: String): List<Any>? {
        return getList(DEFAULT_CONFIG_GROUP, configName)
    }

    @JvmStatic
    fun <T> getList(configName: String, clazz: Class<T>): List<T>? {
        return getList(DEFAULT_CONFIG_GROUP, configName, clazz)
    }

    @JvmStatic
    fun getMap(configName: String): Map<String, Any>? {
        return getMap(DEFAULT_CONFIG_GROUP, configName)
    }

    @JvmStatic
    fun <T> getObject(configName: String, clazz: Class<T>): T? {
        return getObject(DEFAULT_CONFIG_GROUP, configName, clazz)
    }

    @JvmStatic
    fun <T> getObject(configName: String, typeToken: TypeToken<T>): T? {
        return getObject(DEFAULT_CONFIG_GROUP, configName, typeToken)
    }

    /**
     * Matching is exact and case-sensitive: "true", "1" and "yes" give true, while "TRUE", " true"
     * or "on" give false.
     */
    private fun String.toBoolean(): Boolean = this == "true" || this == "1" || this == "yes"

    private fun String.toList(): List<Any>? {
        // Null elements are dropped, so JSON [1, null] yields a one-element list, shorter than the
        // array.
        return gson.fromJson(this, List::class.java)?.filterNotNull()
    }

    private fun <T> String.toList(clazz: Class<T>): List<T>? {
        // Nulls are dropped here as in the untyped toList, so the list can be shorter than the
        // parsed data.
        return ModelUtils.createList(this, clazz)?.filterNotNull()
    }

    // Keeps only entries with a String key and a non-null value
    private fun String.toMap(): Map<String, Any>? {
        // Gson returns a raw Map, so the key and value casts in associate rely on the two filters
        // that run just before them.
        return gson.fromJson(
            this,
            Map::class.java,
        )?.filterKeys { it is String }?.filterValues { it != null }?.entries
            ?.associate { it.key as String to it.value as Any }
    }

    @JvmStatic
    fun <T> registerList(
        configGroup: String,
        configName: String,
        clazz: Class<T>,
        callback: ConfigItemListener<List<T>?>,
        scope: CoroutineScope,
    ): List<T>? {

        // Collection runs on the main dispatcher, so the callback is always invoked on the main
        // thread, once per emitted value; it receives null when the config is missing, empty or
        // fails conversion. It lasts as long as the caller's scope (a screen's lifecycle scope).
        scope.launch(Dispatchers.Main) {
            registerConfigData(configGroup, configName).collect {
                // A null emission skips convert, so missing or empty data logs only the not-found
                // or empty event and the callback gets null.
                callback.invoke(
                    it?.let { convert(configGroup, configName, it) { toList(clazz) } },
                )
            }
        }
        // The returned list comes from a separate synchronous read. The launched collector
        // delivers values only once the main dispatcher runs it, so this return happens before any
        // callback.
        return getList(configGroup, configName, clazz)
    }
}
