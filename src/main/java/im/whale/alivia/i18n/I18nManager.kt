/*
 * Fetches the remote update configuration and, unless the user skipped that version or the update
 * check declines it, shows an update dialog on the main thread. A skip is stored in shared
 * preferences per version code, so a later config with a different version code prompts again. The
 * isChina flag starts true and nothing in this class changes it.
 */
package im.whale.alivia.i18n

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import com.tellalor.base.utils.HandlerUtils
import com.tellalor.base.utils.SpUtils
import im.whale.alivia.mine.http.GetUpdateConfigReq
import im.whale.alivia.mine.http.UpdateApiImpl
import im.whale.update.UpdateDialog
import im.whale.update.UpdateDialogCallback
import im.whale.update.UpdateUtils
import im.whale.update.bean.UpdateBean

/**
 * I18n容器处理类，需给出Lifecycle作用域
 */
class I18nManager {
    companion object {
        private var isChina = true
        @JvmStatic
        fun isChina(): Boolean {
            return isChina
        }

        /**
         * 检查更新
         */
        @JvmStatic
        fun loadUpdateConfig(context: Context, lifecycleScope: LifecycleCoroutineScope) {
            // The request is observed through the given lifecycle scope, and the lambda below
            // receives the response.
            UpdateApiImpl.observe(lifecycleScope)
                .getUpdateConfig(GetUpdateConfigReq("Android", "AGI")) {
                    val versionCode = it.data.versionCode
                    val versionName = it.data.versionName
                    val versionContent = it.data.versionContent
                    val urlPath = it.data.urlPath
                    val minRecommendVersion = it.data.minRecommendVersionCode
                    val minEnforceVersion = it.data.minEnforceVersionCode
                    val bean = UpdateBean(
                        versionContent,
                        urlPath,
                        versionCode,
                        versionName,
                        minRecommendVersion,
                        minEnforceVersion
                    )
                    // The key is built from the version code, so versionCode 120 reads
                    // "skip_version_code120", the same key clickSkipButton writes.
                    val b = SpUtils.getBoolean("skip_version_code" + it.data.versionCode)
                    if (b) return@getUpdateConfig
                    // A false result from checkUpdate ends the flow without any dialog.
                    if (!UpdateUtils.checkUpdate(context, bean)) {
                        return@getUpdateConfig
                    }

                    val status = UpdateUtils.updateStatus
                    // Only an updateStatus of 2 makes the dialog enforced; any other value leaves
                    // it optional.
                    val isEn = status == 2
                    val mainHandler = HandlerUtils.getMainHandler()
                    // The dialog is built and shown inside a post to the main handler, not
                    // directly in the response callback.
                    mainHandler.post {
                        val dialog = UpdateDialog(
                            context,
                            bean,
                            object : UpdateDialogCallback {
                                override fun onDialogDismiss() {
                                }

                                override fun clickUpdateButton() {
                                }

                                // This stores the skip flag under the same version-specific key
                                // that is checked before the dialog is shown.
                                override fun clickSkipButton() {
                                    SpUtils.saveBoolean(
                                        "skip_version_code" + it.data.versionCode,
                                        true
                                    )
                                }

                                override fun clickDownloadPop() {
                                }

                                override fun downloadComplete() {
                                }
                            })
                        dialog.setContent(it.data.versionContent)
                        dialog.setIsEnforce(isEn)
                        // An enforced dialog cannot be dismissed by tapping outside it, while an
                        // optional one can.
                        dialog.setCanceledOnTouchOutside(!isEn)
                        dialog.show()
                    }
                }
        }
    }

}
