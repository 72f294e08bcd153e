/*
 * Fetches an idea note's detail from the server and copies its text to the clipboard, optionally
 * saving each attached image to the gallery; it can also copy or share a plain link. The two
 * fetching methods launch in viewModelScope, so a pending request is cancelled when the view model
 * is cleared. Failures are logged, and an AppException's message is also shown as a toast. The
 * link methods act at once, with no network call.
 */
package im.whale.alivia.idea.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log
import androidx.core.app.ShareCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.tellalor.base.utils.ToastUtil
import im.whale.alivia.common.utils.PhotoUtils
import im.whale.alivia.idea.ui.api.IdeaNoteApi
import im.whale.alivia.idea.ui.api.IdeaNoteDetailReq
import im.whale.isd.common.http.AppException
import im.whale.isd.common.http.RetrofitFlow
import im.whale.isd.common.http.next
import im.whale.isd.common.http.requestFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import kotlin.LazyThreadSafetyMode

class IdeaNoteViewModel : ViewModel() {

    /**
     * SYNCHRONIZED mode ensures only one Retrofit proxy is built even if several threads touch it
     * first; both fetching methods share it.
     */
    private val ideaNoteApi by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        RetrofitFlow.getRetrofit().create(IdeaNoteApi::class.java)
    }

    fun performQuickRelease(context: Context, id: String) {
        viewModelScope.launch {
            ideaNoteApi.requestFlow { getIdeaNoteDetail(IdeaNoteDetailReq(id)) }
                .catch {
                    Log.e(TAG, "performQuickRelease: ", it)
                    if (it is AppException) ToastUtil.toastMsg(it.errorMsg)
                }
                .next { resp ->
                    val clipboardManager =
                        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // The text is placed on the clipboard before any image load starts, so it is
                    // available even if every image fails.
                    clipboardManager.setPrimaryClip(ClipData.newPlainText(null, resp.content))

                    // A null image list skips saving. Each URL starts its own Glide load, so
                    // images can be saved in any order, and only a successful load reaches the
                    // gallery.
                    resp.images?.forEach {
                        Glide.with(context)
                            .asBitmap()
                            .load(it)
                            .into(object : CustomTarget<Bitmap>() {
                                override fun onResourceReady(
                                    resource: Bitmap, transition: Transition<in Bitmap>?
                                ) {
                                    PhotoUtils.saveBitmap2GalleryForPng(context, resource)
                                }

                                // The bitmap is not kept after saving, so there is nothing to
                                // release here.
                                override fun onLoadCleared(placeholder: Drawable?) {
                                }
                            })
                    }
                }
        }
    }

    /**
     * Makes the same detail request as performQuickRelease, but only the text is copied and any
     * images are ignored.
     */
    fun copyText(context: Context, id: String) {
        viewModelScope.launch {
            ideaNoteApi.requestFlow { getIdeaNoteDetail(IdeaNoteDetailReq(id)) }
                .catch {
                    Log.e(TAG, "performCopyText: ", it)
                    if (it is AppException) ToastUtil.toastMsg(it.errorMsg)
                }
                .next { resp ->
                    val clipboardManager =
                        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboardManager.setPrimaryClip(ClipData.newPlainText(null, resp.content))
                }
        }
    }

    fun copyLink(context: Context, link: String) {
        val clipboardManager =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, link))
    }

    /**
     * Sends the link as a plain-text share intent started directly, without a chooser wrapper.
     */
    fun systemShare(activity: IdeaNoteActivity, link: String) {
        val intent = ShareCompat.IntentBuilder(activity)
            .setType("text/plain")
            .setText(link)
            .intent
        activity.startActivity(intent)
    }

    companion object {
        private const val TAG = "IdeaNoteViewModel"
    }
}
