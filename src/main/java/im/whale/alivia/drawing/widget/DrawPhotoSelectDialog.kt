/*
 * Shows a bottom sheet with a three-column photo grid that has two modes: type 1 lists the strings
 * given through setData, and type 2 lists images fetched page by page from DrawApi. The search
 * icon switches to type 2 and turns on pull-to-refresh and load-more, whose listeners call
 * onGetPhotoForIdea with offset 0 or the number of images already held. The back icon returns to
 * type 1, or closes the sheet when already there. Picking an image or tapping the camera reports
 * through CallBack, then dismisses the sheet. setData should run before init so the initial empty
 * state is chosen from the right list.
 */
package im.whale.alivia.drawing.widget

import android.graphics.Rect
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.tellalor.base.utils.ViewUtils

import im.whale.alivia.R
import im.whale.alivia.databinding.DialogDrawPhotoSelectBinding
import im.whale.alivia.drawing.adapter.DrawPhotoSelectAdapter
import im.whale.alivia.drawing.http.DrawApi
import im.whale.alivia.drawing.http.request.GetImgListForNoteRequest
import im.whale.alivia.drawing.http.response.GetImgListForNoteResponse
import im.whale.isd.common.base.BaseHeightBottomSheetDialogFragment
import im.whale.isd.common.http.AppException
import im.whale.isd.common.http.BapiResponse
import im.whale.isd.common.http.ExceptionHandle
import im.whale.isd.common.http.RetrofitFlow
import im.whale.isd.common.http.catchError
import im.whale.isd.common.http.next
import im.whale.isd.common.track.AnalyticsHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class DrawPhotoSelectDialog :
    BaseHeightBottomSheetDialogFragment<DialogDrawPhotoSelectBinding>(),
    OnRefreshListener, OnLoadMoreListener {
    private var adapter: DrawPhotoSelectAdapter? = null
    /**
     * Caller-supplied list shown in type 1; setData replaces its whole content.
     */
    private val data: ArrayList<String> = arrayListOf()
    /**
     * Fetched pages gathered in order; its size is the offset for the next page, and it is cleared
     * only when a non-empty first page arrives.
     */
    private val dataForNote: ArrayList<String> = arrayListOf()
    /**
     * 1 shows data, 2 shows dataForNote; fetch results touch the grid only while this is still 2,
     * so a reply that lands after going back does not replace the type 1 list.
     */
    private var type = 1
    private var callback: CallBack? = null
    /**
     * Synchronized lazy, because the first access happens on an IO coroutine.
     */
    private val drawApi: DrawApi by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        RetrofitFlow.getRetrofit().create(DrawApi::class.java)
    }

    override fun init() {
        // The empty state is decided once here from data; a later setData updates the adapter but
        // not these visibilities.
        if (data.isEmpty()) {
            binding.llEmpty.visibility = View.VISIBLE
            binding.listPhoto.visibility = View.GONE
            binding.tvEmptySubTitle.visibility = View.GONE
        } else {
            binding.llEmpty.visibility = View.GONE
            binding.listPhoto.visibility = View.VISIBLE
        }
        // Refresh and load-more stay off in type 1; only the search icon turns them on, so
        // onRefresh and onLoadMore fire only in type 2.
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setOnRefreshListener(this)
        binding.refreshLayout.setOnLoadMoreListener(this)
        // The position passed on is the index in whichever list the adapter currently shows.
        adapter = DrawPhotoSelectAdapter().apply {
            setItemClickListener(object : DrawPhotoSelectAdapter.ItemClickListener {
                override fun onClick(position: Int, item: String) {
                    callback?.onSelectResult(position, item)
                    dismissAllowingStateLoss()
                }

            })
        }
        val layoutManager: GridLayoutManager = GridLayoutManager(context, 3)
        binding.listPhoto.addItemDecoration(object :
            RecyclerView.ItemDecoration() {

            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Column from adapter position mod 3, e.g. position 7 gives 1, the middle column,
                // padded dp_1 on both sides; outer columns get dp_2 only on their inner side. A
                // detached view reports -1, which matches no branch and keeps zero offsets.
                val k = parent.getChildAdapterPosition(view) % 3
                when (k) {
                    0 -> {
                        outRect.right = resources.getDimensionPixelSize(R.dimen.dp_2)
                        outRect.left = 0
                    }
                    1 -> {
                        outRect.right = resources.getDimensionPixelSize(R.dimen.dp_1)
                        outRect.left = resources.getDimensionPixelSize(R.dimen.dp_1)
                    }
                    2 -> {
                        outRect.right = 0
                        outRect.left = resources.getDimensionPixelSize(R.dimen.dp_2)
                    }
                }
            }
        })
        binding.listPhoto.layoutManager = layoutManager
        binding.listPhoto.adapter = adapter
        adapter?.setList(data)
        binding.ivBack.setOnClickListener {
            // The mode is read from the title text rather than from type, so the title must stay
            // in step with type.
            if (binding.tvTitle.text.toString() == getString(R.string.drawing_photo_select_for_note_title)) {
                binding.refreshLayout.setEnableRefresh(false)
                binding.refreshLayout.setEnableLoadMore(false)
                type = 1
                binding.tvTitle.text = getString(R.string.drawing_photo_select_title)
                binding.listPhoto.visibility = View.VISIBLE
                binding.llEmpty.visibility = View.GONE
                binding.ivSearch.visibility = View.VISIBLE
                binding.ivCamera.visibility = View.VISIBLE
                // The empty check that follows overrides the visibilities set just above.
                adapter?.setList(data)
                if (data.isEmpty()) {
                    binding.llEmpty.visibility = View.VISIBLE
                    binding.listPhoto.visibility = View.GONE
                    binding.tvEmptySubTitle.visibility = View.GONE
                } else {
                    binding.llEmpty.visibility = View.GONE
                    binding.listPhoto.visibility = View.VISIBLE
                }
            } else {
                dismissAllowingStateLoss()
            }
        }

        // The empty view stays up until results arrive; autoRefresh, which leads to onRefresh and
        // offset 0, runs only when no pages are cached, otherwise the cached pages are shown
        // again.
        binding.ivSearch.setOnClickListener {
            type = 2
            binding.tvTitle.text = getString(R.string.drawing_photo_select_for_note_title)
            binding.listPhoto.visibility = View.GONE
            binding.llEmpty.visibility = View.VISIBLE
            binding.ivSearch.visibility = View.GONE
            binding.ivCamera.visibility = View.GONE
            binding.refreshLayout.setEnableRefresh(true)
            binding.refreshLayout.setEnableLoadMore(true)
            if (dataForNote.isEmpty()) {
                binding.refreshLayout.autoRefresh()
            } else {
                adapter?.setList(dataForNote)
                binding.llEmpty.visibility = View.GONE
                binding.listPhoto.visibility = View.VISIBLE
            }
        }

        binding.ivCamera.setOnClickListener {
            callback?.onTakePhoto()
            dismissAllowingStateLoss()
        }
    }

    override fun getStyle(): Int {
        return R.style.CommonBottomSheetDialogTheme
    }

    /**
     * Copies the list into data and, once init has built the adapter, pushes the given list to the
     * grid.
     */
    public fun setData(data: List<String>) {
        this.data.clear()
        this.data.addAll(data)
        adapter?.setList(data)
    }

    /**
     * Full screen height minus the status bar; peekHeight uses the same value, so the sheet opens
     * at its full height.
     */
    override val height: Int?
        get() = ViewUtils.getScreenHeight() - ViewUtils.getStatusBarHeight()

    override val peekHeight: Int?
        get() = ViewUtils.getScreenHeight() - ViewUtils.getStatusBarHeight()

    override fun canCancelable(): Boolean {
        return true
    }

    public fun setCallback(callback: CallBack) {
        this.callback = callback
    }

    interface CallBack {
        fun onSelectResult(position: Int, item: String)
        fun onTakePhoto()
    }

    /**
     * offset is how many images are already held, so 0 requests the first page.
     */
    private fun onGetPhotoForIdea(offset: Int) {
        GlobalScope.launch(Dispatchers.IO) {
            // The flow body makes one request and either emits one response or throws.
            val url = flow {
                var endpoint: String? = null
                try {
                    val request = GetImgListForNoteRequest()
                    request.offset = offset
                    val resp = drawApi.getImgListForNote(
                        request
                    )
                    // The path is wanted only for analytics; if reading it fails, the error is
                    // logged and the path stays null.
                    endpoint = try {
                        resp.raw().request.url.encodedPath
                    } catch (e: Exception) {
                        Log.e("retro-flow", "get request url failed", e)
                        null
                    }
                    val response: BapiResponse<GetImgListForNoteResponse>? = resp.body()
                    // Success needs HTTP 200, a parsed body and isSuccess(); missing data becomes
                    // an empty GetImgListForNoteResponse so the consumer always gets an object.
                    if (resp.code() == 200 && response != null && response.isSuccess()) {
                        AnalyticsHelper.trackApiRequestSuccess(
                            "",
                            endpoint ?: "",
                            -1,
                            ""
                        )
                        emit(response.data ?: GetImgListForNoteResponse())
                    } else {
                        if (response != null) {
                            // These two errno values raise an AppException with a fixed message
                            // instead of the server's errmsg.
                            if (response.errno == 65002 || response.errno == 62357) {
                                throw AppException(
                                    response.errno ?: resp.code(),
                                    "Token Expired"
                                )
                            }
                        }
                        Log.e("=====", "===1111==="+response?.errmsg)
                        // Otherwise the code is errno, falling back to the HTTP status, and the
                        // message is errmsg, or "response error" when it is blank or absent.
                        throw AppException(
                            response?.errno ?: resp.code(),
                            if ((response?.errmsg ?: "").isEmpty()) "response error" else
                                (response?.errmsg ?: "")
                        )
                    }
                } catch (e: Exception) {
                    // This catch also receives the AppExceptions thrown above, so each failure is
                    // tracked once before being rethrown.
                    AnalyticsHelper.trackApiRequestFailed(
                        "",
                        "http_err",
                        endpoint ?: "",
                        -1,
                        e.message ?: "unknown error"
                    )
                    // AppException passes through unchanged; any other exception is converted by
                    // ExceptionHandle.
                    if (e is AppException) {
                        throw e
                    }
                    throw ExceptionHandle.handleException(e)
                }
            }
            // On failure only the spinners are stopped on the main thread; the list and the empty
            // view are left as they were.
            url.catchError {
                // catch http error
                GlobalScope.launch(Dispatchers.Main) {
                    binding?.refreshLayout?.finishRefresh()
                    binding?.refreshLayout?.finishLoadMore()
                }
            }.next {
                GlobalScope.launch(Dispatchers.Main) {
                    if (it.images != null && it.images.isNotEmpty()) {
                        // A first page replaces earlier pages, later pages append: holding 30
                        // images, load-more sends offset 30, and a 30-image reply brings the total
                        // to 60.
                        if (offset == 0) {
                            dataForNote.clear()
                        }
                        dataForNote.addAll(it.images)
                        if (type == 2) {
                            adapter?.setList(dataForNote)
                            binding?.llEmpty?.visibility = View.GONE
                            binding?.listPhoto?.visibility = View.VISIBLE
                        }
                    } else {
                        // An empty first page in type 2 shows the empty view with its subtitle; an
                        // empty later page changes nothing.
                        if (offset == 0 && type == 2) {
                            binding?.llEmpty?.visibility = View.VISIBLE
                            binding?.listPhoto?.visibility = View.GONE
                            binding.tvEmptySubTitle.visibility = View.VISIBLE
                        }
                    }

                    // Both are called because this handler does not track whether a refresh or a
                    // load-more started the request.
                    binding?.refreshLayout?.finishRefresh()
                    binding?.refreshLayout?.finishLoadMore()
                }
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Next page starts after the images already loaded.
        onGetPhotoForIdea(dataForNote.size)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Offset 0 makes the reply replace everything held in dataForNote.
        onGetPhotoForIdea(0)
    }
}
