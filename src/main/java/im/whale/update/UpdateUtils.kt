/*
 * Compares a server UpdateBean with the installed version code, records how urgent the update is
 * in updateStatus, and can send the user to this app's store page. checkUpdate must run before
 * updateStatus is read, because it both resets and sets that value.
 */
package im.whale.update

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.pm.PackageInfoCompat
import im.whale.update.bean.UpdateBean

class UpdateUtils {

    companion object {

        const val UPDATE_PLATFORM: String = "Android"
        const val GROUP_ISD: String = "ISD"
        const val GROUP_AGI = "AGI"

        /**
         * 0 means no update or an optional one, 1 recommended, 2 enforced; only checkUpdate writes
         * it.
         */
        var updateStatus: Int = 0
            private set

        fun checkUpdate(context: Context, updateInfo: UpdateBean): Boolean {
            val localVersionCode = getVersionCode(context)
            updateStatus = 0
            return if (updateInfo.versionCode > localVersionCode) {
                if (updateInfo.minRecommendVersionCode > localVersionCode) {
                    updateStatus = 1
                }
                // This test runs after the recommend test, so enforcement wins: with local 5,
                // recommend 6 and enforce 7, the status ends at 2.
                if (updateInfo.minEnforceVersionCode > localVersionCode) {
                    updateStatus = 2
                }
                true
            } else {
                false
            }
        }

        private fun getVersionCode(context: Context): Long {
            return try {
                val manager = context.packageManager
                val info = manager.getPackageInfo(context.packageName, 0)
                PackageInfoCompat.getLongVersionCode(info)
            } catch (e: Exception) {
                e.printStackTrace()
                // On failure the local version counts as 0, so any positive server versionCode
                // reports an update.
                0L
            }
        }

        fun goToMarket(context: Context) {
            try {
                // The market: scheme needs an installed store app; without one, startActivity
                // throws and the catch below absorbs it.
                val uri = Uri.parse("market://details?id=" + context.packageName)
                val marketIntent = Intent(Intent.ACTION_VIEW, uri)
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(marketIntent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
