/*
 * Gathers app details that are sent with config requests. init fills channel and version, which
 * are lateinit and must not be read before it runs. environment is read from DataCenter on each
 * access.
 */
package im.whale.isd.common.config

import android.content.Context
import android.os.Build
import im.whale.isd.common.DataCenter
import im.whale.isd.common.utils.channel.ChannelUtils

/**
 * 用于获取请求服务端需要的一些应用信息
 */
object InfoCollector {
    const val platform = "Android"

    lateinit var channel: String
    lateinit var version: String

    fun init(context: Context) {
        channel = getChannel(context)
        version = getVersionName(context)
    }

    private fun getChannel(context: Context): String = ChannelUtils.getChannel(context) ?: ""
    private fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    private fun getEnvironment(context: Context): String = DataCenter.getInstance().envValue

    private val brandDevice: String get() = Build.BRAND

    /**
     * Not cached, so a change in DataCenter shows up at the next version check.
     */
    val environment: String get() = DataCenter.getInstance().envValue
}
