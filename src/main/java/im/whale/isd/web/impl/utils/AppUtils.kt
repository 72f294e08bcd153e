/*
 * Reads this app's own PackageInfo through the application context's package manager, returning
 * null instead of throwing when the lookup fails.
 */
package im.whale.isd.web.impl.utils

import android.content.Context
import android.content.pm.PackageInfo

/**
 * Android系统相关的工具类
 */
class AppUtils {

    companion object {

        /**
         * 返回应用版本信息
         * @param context
         * @return PackageInfo
         */
        @JvmStatic
        fun getPackageInfo(context: Context): PackageInfo? {
            var pi: PackageInfo? = null
            try {
                val pm = context.applicationContext.packageManager
                // Flag 0 asks for the basic package info only, without activities, permissions or
                // signatures.
                pi = pm.getPackageInfo(context.applicationContext.packageName, 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return pi
        }

    }

}
