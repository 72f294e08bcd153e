/*
 * Backs a dialog that pages through idea notes with keyword search, then either appends content to
 * a chosen note or creates a new one. Each network method launches a coroutine in viewModelScope
 * that wraps one Retrofit call in a cold flow. Inside, an HTTP code other than 200, a null body or
 * a body that is not a success becomes an AppException, and both success and failure are reported
 * to AnalyticsHelper before the result is collected. List pages build up in _ideaNoteList and are
 * pushed to the UI through ideaNotes, while save, create and cancel each call the listener and
 * then signal dismissEvent.
 */
package im.whale.alivia.idea.ui.fragment.dialog

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tellalor.base.utils.ToastUtil
import im.whale.alivia.R
import im.whale.alivia.idea.ui.api.IdeaNote
import im.whale.alivia.idea.ui.api.IdeaNoteApi
import im.whale.alivia.idea.ui.api.IdeaNoteAppendReq
import im.whale.alivia.idea.ui.api.IdeaNoteAppendResp
import im.whale.alivia.idea.ui.api.IdeaNoteCreateReq
import im.whale.alivia.idea.ui.api.IdeaNoteCreateResp
import im.whale.alivia.idea.ui.api.IdeaNoteListReq
import im.whale.alivia.idea.ui.api.IdeaNoteListResp
import im.whale.alivia.idea.ui.api.IdeaNoteTitleAttributes
import im.whale.alivia.idea.ui.api.IdeaNoteTitleBlock
import im.whale.isd.common.http.AppException
import im.whale.isd.common.http.ExceptionHandle
import im.whale.isd.common.http.RetrofitFlow
import im.whale.isd.common.track.AnalyticsHelper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class SaveIdeaNoteViewModel : ViewModel() {

    companion object {
        private const val TAG = "SaveIdeaNoteViewModel"

        /**
         * Page size for both the first page and load-more requests. After a first page of 20
         * notes, the next load-more asks for offset 20.
         */
        private const val DEFAULT_LIMIT = 20
    }

    /**
     * Created once on first use; SYNCHRONIZED keeps concurrent first calls from building two
     * proxies.
     */
    private val ideaNoteApi by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        RetrofitFlow.getRetrofit().create(IdeaNoteApi::class.java)
    }

    /**
     * CONFLATED keeps only the latest unread list, so a slow collector skips stale lists and sees
     * the newest one. With receiveAsFlow, each sent value goes to one collector only.
     */
    private val _ideaNotes = Channel<List<IdeaNote>>(Channel.CONFLATED)
    /**
     * Several dismiss signals sent before the UI reads them collapse into one.
     */
    private val _dismissEvent = Channel<Unit>(Channel.CONFLATED)

    val ideaNotes = _ideaNotes.receiveAsFlow()
    val dismissEvent = _dismissEvent.receiveAsFlow()

    /**
     * List currently shown. The first-page load replaces it, and load-more replaces it with a
     * longer copy. Its size is the offset for the next page.
     */
    private var _ideaNoteList: List<IdeaNote> = mutableListOf()

    /**
     * Both jobs are kept so a new search can cancel a pending page and load-more can refuse to
     * overlap a running load.
     */
    private var requestJob: Job? = null
    private var loadMoreJob: Job? = null

    var keyword: String = ""
        set(value) {
            field = value
            // Every assignment reloads, even when the value is the same. Fast typing cancels the
            // previous search through requestIdeaNotes.
            requestIdeaNotes()
        }


    /**
     * Loads the first page for the current keyword and replaces the held list. Each call starts
     * its own request and cancels any list request still running.
     */
    fun requestIdeaNotes() {
        requestJob?.cancel()
        // A load-more still running would otherwise append a page for the old keyword onto the new
        // list.
        loadMoreJob?.cancel()
        requestJob = viewModelScope.launch {
            flow {
                var path: String? = null
                try {
                    val response = ideaNoteApi.getIdeaNoteList(
                        IdeaNoteListReq(
                            limit = DEFAULT_LIMIT,
                            offset = 0,
                            search = keyword
                        )
                    )
                    // The path is used only in analytics reports. If reading it fails, the reports
                    // carry an empty path.
                    path = try {
                        response.raw().request.url.encodedPath
                    } catch (e: Exception) {
                        Log.e("retro-flow", "get request url failed", e)
                        null
                    }
                    val body = response.body()
                    if (response.code() == 200 && body != null && body.isSuccess()) {
                        AnalyticsHelper.trackApiRequestSuccess("", path ?: "", -1, "")
                        // A successful response with null data counts as an empty page, so the
                        // held list is cleared.
                        emit(body.data ?: IdeaNoteListResp(emptyList(), 0))
                    } else {
                        // Token expired
                        if (body != null && (body.errno == 65002 || body.errno == 62357)) {
                            throw AppException(body.errno ?: response.code(), "Token Expired")
                        }
                        Log.e("=====", "===1111===" + body?.errmsg)
                        val errmsg = body?.errmsg ?: ""
                        throw AppException(
                            body?.errno ?: response.code(),
                            if (errmsg.isEmpty()) "response error" else errmsg
                        )
                    }
                } catch (e: Exception) {
                    // Cancellation is rethrown at once, so a search superseded by a newer keyword
                    // is not reported as failed and shows no toast.
                    if (e is CancellationException) throw e
                    AnalyticsHelper.trackApiRequestFailed("", "http_err", path ?: "", -1, e.message ?: "unknown error")
                    if (e is AppException) {
                        throw e
                    }
                    throw ExceptionHandle.handleException(e)
                }
            }
                .catch {
                    Log.e(TAG, "requestIdeaNotes: ", it)
                    // catch ends the flow without emitting, so the held list stays as it was. Only
                    // AppException messages are shown to the user.
                    if (it is AppException) ToastUtil.toastMsg(it.errorMsg)
                }
                .collect {
                    _ideaNoteList = it.notes
                    _ideaNotes.trySend(_ideaNoteList)
                }
        }
    }

    fun loadMoreIdeaNotes() {
        // Returns without doing anything while a first-page load or another load-more is active,
        // so at most one page request runs at a time. Nothing here detects the end of the data.
        // Past the end, a request just appends an empty page.
        if (requestJob?.isActive == true || loadMoreJob?.isActive == true) return
        loadMoreJob = viewModelScope.launch {
            flow {
                var path: String? = null
                try {
                    val response = ideaNoteApi.getIdeaNoteList(
                        IdeaNoteListReq(
                            limit = DEFAULT_LIMIT,
                            offset = _ideaNoteList.size,
                            search = keyword
                        )
                    )
                    path = try {
                        response.raw().request.url.encodedPath
                    } catch (e: Exception) {
                        Log.e("retro-flow", "get request url failed", e)
                        null
                    }
                    val body = response.body()
                    if (response.code() == 200 && body != null && body.isSuccess()) {
                        AnalyticsHelper.trackApiRequestSuccess("", path ?: "", -1, "")
                        emit(body.data ?: IdeaNoteListResp(emptyList(), 0))
                    } else {
                        // Token expired
                        if (body != null && (body.errno == 65002 || body.errno == 62357)) {
                            throw AppException(body.errno ?: response.code(), "Token Expired")
                        }
                        Log.e("=====", "===1111===" + body?.errmsg)
                        val errmsg = body?.errmsg ?: ""
                        throw AppException(
                            body?.errno ?: response.code(),
                            if (errmsg.isEmpty()) "response error" else errmsg
                        )
                    }
                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    AnalyticsHelper.trackApiRequestFailed("", "http_err", path ?: "", -1, e.message ?: "unknown error")
                    if (e is AppException) {
                        throw e
                    }
                    throw ExceptionHandle.handleException(e)
                }
            }
                .catch {
                    Log.e(TAG, "requestIdeaNotes: ", it)
                    if (it is AppException) ToastUtil.toastMsg(it.errorMsg)
                }
                .collect {
                    // Builds a new list rather than changing the old one. Holding 20 and receiving
                    // 15 gives 35, and the next offset becomes 35.
                    _ideaNoteList = _ideaNoteList + (it.notes)
                    _ideaNotes.trySend(_ideaNoteList)
                }
        }
    }

    /**
     * This job is not stored, so requestIdeaNotes and loadMoreIdeaNotes do not cancel it. It ends
     * only when viewModelScope is cleared or the call completes.
     */
    fun saveToIdeaNote(
        ideaNote: IdeaNote,
        deltas: List<String>,
        callback: SaveIdeaNoteDialog.OnConfirmListener
    ) {
        viewModelScope.launch {
            flow {
                var path: String? = null
                try {
                    val response = ideaNoteApi.appendIdeaNote(
                        IdeaNoteAppendReq(
                            id = ideaNote.id,
                            deltas = deltas
                        )
                    )
                    path = try {
                        response.raw().request.url.encodedPath
                    } catch (e: Exception) {
                        Log.e("retro-flow", "get request url failed", e)
                        null
                    }
                    val body = response.body()
                    if (response.code() == 200 && body != null && body.isSuccess()) {
                        AnalyticsHelper.trackApiRequestSuccess("", path ?: "", -1, "")
                        // If the server returns no data, the response is rebuilt from the note
                        // that was passed in, so the listener still gets a note.
                        emit(body.data ?: ideaNote.run { IdeaNoteAppendResp(desc, id, image, time, title, link) })
                    } else {
                        // Token expired
                        if (body != null && (body.errno == 65002 || body.errno == 62357)) {
                            throw AppException(body.errno ?: response.code(), "Token Expired")
                        }
                        Log.e("=====", "===1111===" + body?.errmsg)
                        val errmsg = body?.errmsg ?: ""
                        throw AppException(
                            body?.errno ?: response.code(),
                            if (errmsg.isEmpty()) "response error" else errmsg
                        )
                    }
                } catch (e: Exception) {
                    // This catch has no CancellationException check, so a cancelled append is
                    // reported to analytics like any other failure before it is rethrown.
                    AnalyticsHelper.trackApiRequestFailed("", "http_err", path ?: "", -1, e.message ?: "unknown error")
                    if (e is AppException) {
                        throw e
                    }
                    throw ExceptionHandle.handleException(e)
                }
            }
                .catch {
                    // Only the cause is logged. The user sees the same save-failed message
                    // whatever the error was.
                    Log.e(TAG, "saveToIdeaNote: ", it.cause)
                    ToastUtil.toastMsg(R.string.idea_note_save_failed)
                }
                .collect {
                    // Converts the append response field by field into an IdeaNote. The listener
                    // is told before dismissal is signalled.
                    val note = IdeaNote(it.desc, it.id, it.image, it.time, it.title, it.link)
                    callback.onUpdate(note)
                    _dismissEvent.trySend(Unit)
                }
        }
    }

    /**
     * Same request pipeline as saveToIdeaNote, but it calls onCreate and shows its own failure
     * message.
     */
    fun createIdeaNote(
        title: String,
        deltas: List<String>,
        callback: SaveIdeaNoteDialog.OnConfirmListener
    ) {
        viewModelScope.launch {
            flow {
                var path: String? = null
                try {
                    val response = ideaNoteApi.createIdeaNote(
                        IdeaNoteCreateReq(
                            title = title,
                            deltas = listOf(IdeaNoteTitleBlock(title, IdeaNoteTitleAttributes(true)).toJson()) + deltas
                        )
                    )
                    path = try {
                        response.raw().request.url.encodedPath
                    } catch (e: Exception) {
                        Log.e("retro-flow", "get request url failed", e)
                        null
                    }
                    val body = response.body()
                    if (response.code() == 200 && body != null && body.isSuccess()) {
                        AnalyticsHelper.trackApiRequestSuccess("", path ?: "", -1, "")
                        // Fallback when data is null: every field is empty except the title.
                        emit(body.data ?: IdeaNoteCreateResp("", "", "", "", title, ""))
                    } else {
                        // Token expired
                        if (body != null && (body.errno == 65002 || body.errno == 62357)) {
                            throw AppException(body.errno ?: response.code(), "Token Expired")
                        }
                        Log.e("=====", "===1111===" + body?.errmsg)
                        val errmsg = body?.errmsg ?: ""
                        throw AppException(
                            body?.errno ?: response.code(),
                            if (errmsg.isEmpty()) "response error" else errmsg
                        )
                    }
                } catch (e: Exception) {
                    AnalyticsHelper.trackApiRequestFailed("", "http_err", path ?: "", -1, e.message ?: "unknown error")
                    if (e is AppException) {
                        throw e
                    }
                    throw ExceptionHandle.handleException(e)
                }
            }
                .catch {
                    Log.e(TAG, "saveToIdeaNote: ", it.cause)
                    ToastUtil.toastMsg(R.string.idea_note_create_failed)
                }
                .collect {
                    // Takes the title from the argument, not from the response, so the listener
                    // sees exactly what the user typed.
                    val note = IdeaNote(it.desc, it.id, it.image, it.time, title, it.link)
                    callback.onCreate(note)
                    _dismissEvent.trySend(Unit)
                }
        }
    }

    /**
     * No request is made. The listener is told right away, and then the dialog is asked to close
     * through the same conflated channel the save paths use.
     */
    fun cancelSave(callback: SaveIdeaNoteDialog.OnConfirmListener) {
        callback.onCancel()
        _dismissEvent.trySend(Unit)
    }
}
