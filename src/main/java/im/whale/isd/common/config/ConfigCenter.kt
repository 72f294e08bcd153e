/*
 * Keeps the app's remote configuration in sync. init opens the database, the SharedPreferences and
 * InfoCollector, then starts a fetch. fetchAllConfig first compares the app version and
 * environment saved in SharedPreferences with the current ones, and clears the stored configs if
 * either differs. It then requests the config list from the server and passes each returned item
 * to the listeners of its ConfigKey. The response version is saved last, so init must run before
 * any fetch.
 */
package im.whale.isd.common.config

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import im.whale.isd.common.config.api.ConfigEngine
import im.whale.isd.common.config.api.ConfigListReq
import im.whale.isd.common.config.db.AppConfigDatabase
import im.whale.isd.common.config.model.ConfigEntity
import im.whale.isd.common.config.model.ConfigKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * 应用配置管理中心
 *
 */
object ConfigCenter {
    const val TAG_CONFIG_CENTER = "ConfigCenter"

    // SharedPreferences
    private const val SP_NAME_CONFIG_CENTER = "config_center"
    private const val SP_KEY_CONFIG_VERSION = "config_version"
    private const val SP_KEY_APP_VERSION = "app_version"
    private const val SP_KEY_APP_ENV = "app_env"

    /**
     * Guards against a second init, and lets fetchAllConfig return early before sp and
     * InfoCollector are set up.
     */
    private var hasInit = false
    private lateinit var sp: SharedPreferences

    /**
     * 当前已应用的配置版本
     */
    private var configVersion: String
        get() = sp.getString(SP_KEY_CONFIG_VERSION, "") ?: ""
        set(value) = sp.edit().putString(SP_KEY_CONFIG_VERSION, value).apply()

    /**
     * 获取当前数据库中记录的配置所属App版本号，用于和当前App版本号对比，如果不一致则清空配置中心
     */
    private var appVersion: String
        get() = sp.getString(SP_KEY_APP_VERSION, "") ?: ""
        set(value) = sp.edit().putString(SP_KEY_APP_VERSION, value).apply()

    /**
     * 获取当前数据库中记录的配置所属App运行环境，用于和当前App运行环境对比，如果不一致则清空配置中心
     */
    private var appEnvironment: String
        get() = sp.getString(SP_KEY_APP_ENV, "") ?: ""
        set(value) = sp.edit().putString(SP_KEY_APP_ENV, value).apply()

    @JvmStatic
    fun init(application: Application) {
        if (hasInit) {
            Log.w(TAG_CONFIG_CENTER, "ConfigCenter has been initialized")
            return
        }
        // The flag is set before the setup steps below, so a repeated call returns at once even if
        // this setup has not finished.
        hasInit = true

        AppConfigDatabase.init(application)

        // sp must be assigned before fetchAllConfig runs, because the version check reads
        // appVersion and appEnvironment through it.
        sp = application.getSharedPreferences(
            SP_NAME_CONFIG_CENTER, Context.MODE_PRIVATE
        )

        // Must come before the fetch, which reads the lateinit InfoCollector.version.
        InfoCollector.init(application)

        fetchAllConfig()
    }


    /**
     * 检查本地记录的版本与环境后，从服务端拉取全部配置并通知对应的监听者
     */
    fun fetchAllConfig() {
        if (!hasInit) {
            Log.w(TAG_CONFIG_CENTER, "ConfigCenter has not been initialized")
            return
        }
        // The server request is sent only after the check returns, so any clearing of stored
        // configs finishes first.
        checkCurrentVersion {
            ConfigEngine.getInstance().getConfigList(
                ConfigListReq(InfoCollector.version, InfoCollector.platform)
            ) {
                // Each response item is copied into a ConfigEntity; only the response's version
                // and items are used.
                applyConfigChanges(
                    version = it.version,
                    configs = it.items.map {
                        ConfigEntity(
                            configGroup = it.configGroup,
                            configName = it.configName,
                            status = it.status,
                            data = it.data
                        )
                    }
                )
            }
        }
    }

    private fun checkCurrentVersion(block: () -> Unit) {
        // Blocks the calling thread until both the check and block finish; only the clear moves to
        // Dispatchers.IO, while block runs on the caller's thread.
        runBlocking {
            // 检测 App 版本和运行环境与当前数据库中记录的是否一致
            val srcAppVersion = appVersion
            val destAppVersion = InfoCollector.version
            val srcAppEnv = appEnvironment
            val destAppEnv = InfoCollector.environment
            Log.d(
                TAG_CONFIG_CENTER, "checkAppVersion, from: $srcAppVersion, to: $destAppVersion"
            )
            Log.d(
                TAG_CONFIG_CENTER,
                "checkAppEnvironment, from: $srcAppEnv, to: $destAppEnv"
            )
            // For example, a stored version of 1.2.0 against a current 1.3.0 triggers a clear and
            // saves 1.3.0; a changed environment alone also triggers it.
            if (srcAppVersion != destAppVersion || srcAppEnv != destAppEnv) {
                // 版本或环境不一致，清空数据库中的配置
                Log.d(TAG_CONFIG_CENTER, "appVersion changed, clear all config")
                withContext(Dispatchers.IO) {
                    AppConfigDatabase.configCenterDao.clearAllConfig()
                }
                // The new values are saved only after the clear has completed.
                appVersion = InfoCollector.version
                appEnvironment = InfoCollector.environment
                Log.d(TAG_CONFIG_CENTER, "appVersion changed, clear all config done")
            }
            block()
        }
    }

    /**
     * 逐项通知配置监听者，并记录新的配置版本
     */
    private fun applyConfigChanges(
        version: String,
        configs: List<ConfigEntity>
    ) {
        Log.d(TAG_CONFIG_CENTER, "applyChanges, start, oldVersion: $configVersion")

        // Listeners are notified in response order, each with the response-wide version.
        // configVersion is written only after every listener returns, so a listener that throws
        // leaves the old version saved.
        configs.forEach {
            Log.d(TAG_CONFIG_CENTER, it.toString())
            // 发起配置通知
            ConfigKey.of(it.configGroup, it.configName).notifyListeners(
                version, it.status, it.data
            )
        }

        // 记录配置版本
        configVersion = version
        Log.d(TAG_CONFIG_CENTER, "applyChanges, finish, newVersion: $configVersion")
    }

    /**
     * Reads from the DAO on the calling thread without a hasInit check, so init must have run
     * first.
     */
    fun getAppConfigList(): List<ConfigEntity> {
        return AppConfigDatabase.configCenterDao.getAppConfigList()
    }
}
