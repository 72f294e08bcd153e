/*
 * Checks whether this app may install APKs from outside the store and, if not, opens the system
 * screen where the user can grant that. Android 8.0 (API 26) replaced a global setting with a
 * per-app permission, so both methods branch on SDK level.
 */
package im.whale.update.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

class ChannelUtils {
    companion object {

        /**
         * 判断是否开启了自动安装权限（8.0后普通应用没权限自动安装更新）
         */
        fun isAutoInstallOpen(cxt: Context): Boolean {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // 8.0及以上
                cxt.packageManager.canRequestPackageInstalls()
            } else {
                // Before 8.0 this reads the global unknown-sources setting; a missing value
                // defaults to 0, which counts as closed.
                Settings.Secure.getInt(cxt.contentResolver, Settings.Secure.INSTALL_NON_MARKET_APPS, 0) == 1
            }
        }

        /**
         * 设置了8.0则去设置安装权限的页面
         */
        fun openAutoInstallSetting(cxt: Context) {
            try {
                val intent = Intent()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    //8.0进入未知来源设置
                    intent.action = Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES
                    // The package: URI opens the page for this app instead of the full app list.
                    intent.data = Uri.parse("package:" + cxt.packageName)
                } else {
                    // 低版本进入安全设置，手动开启未知来源
                    intent.action = Settings.ACTION_SECURITY_SETTINGS
                }
                // NEW_TASK lets startActivity work when cxt is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                cxt.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
