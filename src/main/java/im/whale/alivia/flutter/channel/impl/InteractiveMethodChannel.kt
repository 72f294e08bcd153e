package im.whale.alivia.flutter.channel.impl

import android.content.Context
import androidx.core.app.ShareCompat
import androidx.fragment.app.Fragment
import com.tellalor.flutter.whale_page_router.router.PageManager
import im.whale.alivia.common.ui.CommonConfirmDialog
import im.whale.alivia.common.utils.PhotoUtils
import im.whale.alivia.common.widget.photo.PhotoSelector
import im.whale.alivia.flutter.channel.FlutterChannel
import im.whale.alivia.flutter.channel.FlutterChannel.NativeResult
import im.whale.alivia.idea.ui.api.IdeaNote
import im.whale.alivia.idea.ui.fragment.dialog.SaveIdeaNoteDialog
import im.whale.wos.WOSManager
import im.whale.wos.WosUploadCallback
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File

/**
 * 交互模块channel
 */
class InteractiveMethodChannel(val context: Context) : FlutterChannel() {

    /**
     * 显示自定义对话框
     *
     * @param call
     * @param result
     * ```
     * @argument uniqueId `String` 发送消息的page uniqueId
     * @argument title `String` 弹窗标题
     * @argument action `String` 同意文案
     * @argument cancel `String` 拒绝文案
     * ```
     *
     * @return NativeResult.data: true-点击同意 false-点击拒绝
     */
    fun showConfirmDialog(call: MethodCall, result: MethodChannel.Result) {
        val uniqueId = call.argument<String>("uniqueId")
        val title = call.argument<String>("title")
        val action = call.argument<String>("action")
        val cancel = call.argument<String>("cancel")
        // Any missing argument fails before the page lookup, so a dialog is never shown with
        // partial text.
        if (uniqueId == null || title == null || action == null || cancel == null) {
            result.success(NativeResult(false).toMap())
            return
        }
        // The uniqueId must resolve to a Fragment attached to an activity, because the dialog
        // needs that activity's FragmentManager.
        val page = PageManager.page(uniqueId) as? Fragment
        val activity = page?.activity
        if (activity == null) {
            result.success(NativeResult(false).toMap())
            return
        }
        // A success result with data true or false means the user answered. A plain false result
        // means the dialog could not be shown.
        CommonConfirmDialog(title, action, cancel, object : CommonConfirmDialog.OnConfirmListener {
            override fun onConfirm() {
                result.success(NativeResult(true, data = true).toMap())
            }

            override fun onCancel() {
                result.success(NativeResult(true, data = false).toMap())
            }
        }).show(activity.supportFragmentManager, "CommonConfirmDialog")
    }

    /**
     * 生成保存笔记弹窗
     *
     * @param call
     * @param result
     * ```
     * @argument uniqueId `String` 发送消息的page uniqueId
     * @argument count `Int` 保存的条数
     * @argument deltas `List<Map<String, Any>>` 消息体json
     * ```
     *
     * @return NativeResult.data: [IdeaNote.toMap] 对话结果
     */
    fun showSaveIdeaNoteDialog(call: MethodCall, result: MethodChannel.Result) {
        val uniqueId = call.argument<String>("uniqueId")
        val count = call.argument<Int>("count")
        // A missing deltas list is treated as empty. A missing count stays null and is passed on
        // unchanged.
        val deltas = call.argument<List<Any>>("deltas") ?: emptyList()
        if (uniqueId == null) {
            result.success(NativeResult(false).toMap())
            return
        }
        val page = PageManager.page(uniqueId) as? Fragment
        val activity = page?.activity
        if (activity == null) {
            result.success(NativeResult(false).toMap())
            return
        }
        SaveIdeaNoteDialog(deltas, count, object : SaveIdeaNoteDialog.OnConfirmListener {

            override fun onUpdate(note: IdeaNote) {
                result.success(NativeResult(true, data = note.toMap()).toMap())
            }

            override fun onCreate(note: IdeaNote) {
                result.success(NativeResult(true, data = note.toMap()).toMap())
            }

            // Cancelling still reports success, with no data. This differs from the false result
            // sent when the dialog never opens.
            override fun onCancel() {
                result.success(NativeResult(true).toMap())
            }

        }).show(activity.supportFragmentManager, "SaveIdeaNoteDialog")
    }

    /**
     * 打开图片选择页面
     *
     * @param call
     * @param result
     * ```
     * @argument uniqueId `String` 发送消息的page uniqueId
     * ```
     *
     * @return NativeResult.data: [String] 图片路径
     */
    fun showSelectPhotoDialog(call: MethodCall, result: MethodChannel.Result) {
        val uniqueId = call.argument<String>("uniqueId")
        if (uniqueId == null) {
            result.success(NativeResult(false).toMap())
            return
        }
        val page = PageManager.page(uniqueId) as? Fragment
        val activity = page?.activity
        if (activity == null) {
            result.success(NativeResult(false).toMap())
            return
        }
        PhotoSelector.getInstance().requestPermissionAndSelectPhoto(activity, object : PhotoSelector.OnPhotoSelectCallback {
            override fun onSuccess(path: String) {
                // A path that already starts with http is returned as is. Only local files are
                // uploaded and replaced by the upload URL.
                if (PhotoUtils.isPathStartWithHttp(path)) {
                    result.success(NativeResult(true, data = path).toMap())
                    return
                }
                WOSManager.getInstance().asyncUploadFile(File(path), object : WosUploadCallback {
                    // Progress is not forwarded, so Flutter hears back only once, on success or
                    // failure.
                    override fun onProgress(uploadSize: Long, totalSize: Long) {}

                    override fun onSuccess(url: String) {
                        result.success(NativeResult(true, data = url).toMap())
                    }

                    // An upload failure is reported as a plain false result; the code and message
                    // do not reach Flutter.
                    override fun onFail(code: Int, msg: String?) {
                        result.success(NativeResult(false).toMap())
                    }

                })
            }

            override fun onError(msg: String) {
                result.success(NativeResult(false).toMap())
            }
        })
    }

    /**
     * 打开系统分享
     *
     * @param call
     * @param result
     * ```
     * @argument uniqueId `String` 发送消息的page uniqueId
     * @argument link `String?` 链接地址
     * ```
     *
     * @return NativeResult.data: [Boolean] 是否成功
     */
    fun showSystemShare(call: MethodCall, result: MethodChannel.Result) {
        val uniqueId = call.argument<String>("uniqueId")
        if (uniqueId == null) {
            result.success(NativeResult(false).toMap())
            return
        }
        val link = call.argument<String>("link")
        if (link == null) {
            result.success(NativeResult(false).toMap())
            return
        }
        val page = PageManager.page(uniqueId) as? Fragment
        val activity = page?.activity
        if (activity == null) {
            result.success(NativeResult(false).toMap())
            return
        }
        val shareIntent = ShareCompat.IntentBuilder(activity)
            .setType("text/plain")
            .setText(link)
            .intent
        activity.startActivity(shareIntent)
        // True means the share sheet was started, not that anything was actually shared.
        result.success(NativeResult(true, data = true).toMap())
    }
}
