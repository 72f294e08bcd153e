package im.whale.isd.common.test

import com.tellalor.framework.LLBaseApiService
import im.whale.isd.common.DataCenter
import im.whale.isd.common.config.ConfigCenter
import im.whale.isd.common.config.db.AppConfigDatabase
import im.whale.isd.common.resource.I18NPatchUpdater

/**
 * Robolectric gives each test a new Application but keeps the classes' static state; a device
 * gives a restarted app a new process. This clears what the common module keeps per process
 * (init-once flags, the session in memory, the shared Retrofit), so each test's app starts as
 * after a cold start.
 */
object FreshProcess {
    private fun setStatic(owner: Class<*>, field: String, value: Any?) {
        owner.getDeclaredField(field).apply { isAccessible = true }.set(null, value)
    }

    fun reset() {
        setStatic(ConfigCenter::class.java, "hasInit", false)
        setStatic(AppConfigDatabase::class.java, "isInit", false)
        setStatic(I18NPatchUpdater::class.java, "hasInit", false)
        LLBaseApiService.mGlobalRetrofit = null
        DataCenter.getInstance().apply {
            loginInfo = null
            loginTime = 0
            uid = null
            token = null
            DataCenter::class.java.getDeclaredField("companyPreference").apply { isAccessible = true }.set(this, null)
        }
    }
}
