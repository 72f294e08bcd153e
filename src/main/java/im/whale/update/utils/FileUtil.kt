/*
 * Supplies the app's external cache path and a recursive delete. deleteDir removes children
 * depth-first before the directory itself, because File.delete fails on a non-empty directory.
 */
package im.whale.update.utils

import android.content.Context
import java.io.File

class FileUtil {

    companion object {
        /**
         * 获取apk 下载路径
         */
        fun getApkPath(context: Context): String? {
            // Null when external storage is unavailable.
            return context.externalCacheDir?.absolutePath
        }

        fun deleteDir(dir: File): Boolean {
            if (dir.isDirectory) {
                val children = dir.list()
                if (children != null)
                {
                    for (i in children.indices) {
                        val success = deleteDir(File(dir, children[i]))
                        if (!success) {
                            // Stops at the first failure, leaving the remaining entries in place
                            // and returning false.
                            return false
                        }
                    }
                }
                try {
                    if (!dir.delete()) {
                        return false
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    return false
                }
                return true
            }
            // Plain files are deleted directly; a path that does not exist yields false.
            return try {
                dir.delete()
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }

    }
}
