/*
 * Holds the image browser's shared UI state: the image count, the current index and path updates
 * as state flows, and deletions as a channel event. On creation it subscribes to the app-wide UI
 * event controller for the image-edit event, and onCleared unsubscribes, so the subscription lasts
 * as long as the view model. An edit event carries a new file path and becomes an UpdateImgEvent
 * for the index that setCurImgIndex last stored. If no index has been set yet, the event is
 * dropped.
 */
package im.whale.isd.common.ui.activity

import android.os.Message
import androidx.lifecycle.ViewModel
import com.tencent.event.UIEventListener
import com.tellalor.XApp
import im.whale.isd.common.EventConst
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow

class ImgBrowserViewModel : ViewModel(), UIEventListener {

    init {
        XApp.self().eventController.addUIEventListener(EventConst.EVENT_TASK_IMG_BROWSER_EDIT, this)
    }
    //当前图片位置
    var selectedIndex: Int? = null

    /**
     * Conflated, so trySend never suspends; if a second delete arrives before the collector reads
     * the first, only the latest is kept.
     */
    private val _deleteEvent = Channel<ImgBrowserUiStatus>(Channel.CONFLATED)
    val deleteEvent: Flow<ImgBrowserUiStatus> = _deleteEvent.receiveAsFlow()

    private val _imgCount = MutableStateFlow<ImgBrowserUiStatus>(ImgBrowserUiStatus.Loading)
    val imgCount: StateFlow<ImgBrowserUiStatus> = _imgCount

    private val _curImgIndex = MutableStateFlow<ImgBrowserUiStatus>(ImgBrowserUiStatus.Loading)
    val curImgIndex: StateFlow<ImgBrowserUiStatus> = _curImgIndex

    /**
     * StateFlow skips values equal to the current one, so posting the same data-class index and
     * path twice emits only once.
     */
    private val _updateImgEvent = MutableStateFlow<ImgBrowserUiStatus>(ImgBrowserUiStatus.Loading)
    val updateImgEvent: StateFlow<ImgBrowserUiStatus> = _updateImgEvent

    //删除图片
    fun deleteImg(url: String, position: Int) {
        _deleteEvent.trySend(ImgBrowserUiStatus.ImgDeleteEvent(url, position))
    }

    //设置图片总数
    fun setImgCount(count: Int) {
        _imgCount.value = ImgBrowserUiStatus.ImgCount(count)
    }

    //设置当前图片索引
    fun setCurImgIndex(index: Int) {
        // Kept as a plain field so handleUIEvent can read the index without going through the
        // flow.
        selectedIndex = index
        _curImgIndex.value = ImgBrowserUiStatus.CurImgIndex(index)
    }

    //更新图片文件路径
    fun updateImgPath(index: Int, filePath: String) {
        _updateImgEvent.value = ImgBrowserUiStatus.UpdateImgEvent(index, filePath)
    }

    override fun onCleared() {
        super.onCleared()
        XApp.self().eventController.removeUIEvent(this, EventConst.EVENT_TASK_IMG_BROWSER_EDIT)
    }

    override fun handleUIEvent(msg: Message) {
        when(msg.what){
            //更新当前图片的文件路径
            EventConst.EVENT_TASK_IMG_BROWSER_EDIT -> {
               val path = msg.obj as? String
                // Payloads that are not a String, and edits that arrive before any index is set,
                // are ignored.
                if(path != null && selectedIndex != null){
                    _updateImgEvent.value = ImgBrowserUiStatus.UpdateImgEvent(selectedIndex!!, path)
                }
            }
        }
    }
}
