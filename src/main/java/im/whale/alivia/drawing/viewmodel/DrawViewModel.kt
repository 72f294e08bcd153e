/*
 * Drives a drawing screen through LiveData fields that the UI observes. queryAlbum reads image
 * paths from MediaStore, newest first, into albumResult, and getPartData turns a bundled contour
 * JSON into PartBean items for partResult. Each request method switches to the main thread, gets a
 * LiveData from DrawEngineCoroutine and adds it as a source of the matching MediatorLiveData,
 * which re-posts every value it emits. generateImg and changeImg share generateImgState and
 * generateImgSource, so only the newer of their requests keeps feeding it; the other mediators
 * never remove a source.
 */
package im.whale.alivia.drawing.viewmodel

import android.content.Context
import android.provider.MediaStore
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import im.whale.alivia.common.utils.ResourceUtils
import im.whale.alivia.drawing.bean.PartBean
import im.whale.alivia.drawing.engine.DrawEngineCoroutine
import im.whale.alivia.drawing.http.request.GenerateImgRequest
import im.whale.alivia.drawing.http.request.GetImgMaskRequest
import im.whale.alivia.drawing.http.request.GetImgMaskResultRequest
import im.whale.alivia.drawing.http.request.getInspirationDetailRequest
import im.whale.alivia.drawing.http.response.GenerateImgResponse
import im.whale.alivia.drawing.http.response.GetDrawBaseDataResponse
import im.whale.alivia.drawing.http.response.GetImgMaskResultResponse
import im.whale.alivia.drawing.http.response.GetInspirationDetailResponse
import im.whale.alivia.drawing.http.response.GetInspirationListResponse
import im.whale.alivia.drawing.http.response.GetPosterListResponse
import im.whale.isd.common.base.BaseViewModel
import im.whale.isd.common.http.ResultState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DrawViewModel : BaseViewModel() {

    //相册
    val albumResult = MutableLiveData<List<String>>()

    /**
     * Receives a loading state first and then the filtered contour parts, both from getPartData.
     */
    val partResult = MutableLiveData<ResultState<List<PartBean>>>()

    // 绘画板数据
    val getDrawBaseDataState = MediatorLiveData<ResultState<GetDrawBaseDataResponse>>()

    //海报列表
    val getPosterListState = MediatorLiveData<ResultState<GetPosterListResponse>>()

    //灵感详情
    val getInspirationDetailState = MediatorLiveData<ResultState<GetInspirationDetailResponse>>()

    //灵感历史
    val getInspirationListState = MediatorLiveData<ResultState<GetInspirationListResponse>>()

    //生成图片
    val generateImgState = MediatorLiveData<ResultState<GenerateImgResponse>>()

    /**
     * Holds the LiveData last attached to generateImgState by generateImg or changeImg, so the
     * next call can detach it and a late value from an older request stops reaching observers.
     */
    private var generateImgSource: LiveData<*>? = null

    //抠图
    val getImgMaskState = MediatorLiveData<ResultState<List<PartBean>>>()

    //抠图结果
    val getImgMaskResultState = MediatorLiveData<ResultState<GetImgMaskResultResponse>>()

    /**
     * =====================================
     *         相册  -- start
     * =====================================
     */
    /**
     * 查询系统相册
     *
     * @param context
     */
    fun queryAlbum(context: Context) {
        // Four columns are requested, but only DATA is read below.
        val IMAGE_PROJECTION = arrayOf(
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.DATE_ADDED
        )
        try {
            // Runs on the caller's thread; the DATE_ADDED desc order puts the newest images first
            // in the posted list.
            val mAlbumCursor = context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                IMAGE_PROJECTION,
                null,
                null,
                MediaStore.Images.Media.DATE_ADDED + " desc"
            )

            if (mAlbumCursor != null) {
                // A null or empty cursor posts nothing, so albumResult keeps whatever value it
                // already had.
                if (mAlbumCursor.count != 0) {
                    val filePaths: MutableList<String> = mutableListOf()
                    while (mAlbumCursor.moveToNext()) {
                        filePaths.add(mAlbumCursor.getString(mAlbumCursor.getColumnIndex(MediaStore.Images.Media.DATA)))
                    }
                    // postValue allows this method to be called from a background thread.
                    albumResult.postValue(filePaths)
                }

                mAlbumCursor.close()
            }
        } catch (e: java.lang.Exception) {
            // Any exception, such as a SecurityException when storage access is missing, is only
            // printed and leaves albumResult unchanged.
            e.printStackTrace()
        }
    }
    /**
     * =====================================
     *         相册  -- end
     * =====================================
     */

    //加载部分
    fun getPartData(context: Context) {
        // The asset read and the Gson parse run on the IO dispatcher, off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            viewModelScope.launch(Dispatchers.Main) {
                // Posts the loading state before parsing begins, so observers can show progress.
                partResult.postValue(ResultState.onAppLoading())
            }
            val fromAssets = ResourceUtils.getFromAssets(context, "contours_fish.json")
            val gson = Gson()
            // The TypeToken keeps the nested generic type, so each outer element becomes one
            // PartBean's list.
            val type = object : TypeToken<List<List<List<Int>>>>() {}.type
            val contours: List<List<List<Int>>> = gson.fromJson(fromAssets, type)
            val partList: MutableList<PartBean> = mutableListOf()
            // Input order is kept, and indexes 4 and 11 are dropped, so a file with 14 contours
            // yields 12 parts.
            contours.forEachIndexed { index, list ->
                if (index != 4 && index != 11) {//滤掉两个部分
                    val partBean = PartBean()
                    partBean.list = list
                    partList.add(partBean)
                }
            }
            // A fixed two-second pause keeps the loading state visible for at least that long
            // after parsing.
            delay(2000)
            viewModelScope.launch(Dispatchers.Main) {
                partResult.postValue(ResultState.onAppSuccess(partList))
            }
        }
    }

    /**
     * 获取绘图页面基础数据
     */
    fun getDrawBaseData() {
        // MediatorLiveData.addSource must run on the main thread, which is why every request
        // method launches on Dispatchers.Main.
        viewModelScope.launch(Dispatchers.Main) {
            val liveData = DrawEngineCoroutine.getDrawBaseData()
            getDrawBaseDataState.addSource(liveData) {
                Log.e("DrawViewModel","===getDrawBaseData")
                // Uses postValue, so several emissions that arrive before the main thread runs may
                // reach observers only as the latest one.
                getDrawBaseDataState.postValue(it)
            }
        }
    }

    /**
     * 获取海报桌面列表
     */
    fun getPosterList() {
        viewModelScope.launch(Dispatchers.Main) {
            val liveData = DrawEngineCoroutine.getPosterList()
            getPosterListState.addSource(liveData) {
                Log.e("DrawViewModel","===getPosterList")
                getPosterListState.postValue(it)
            }
        }
    }

    /**
     * 获取灵感详情
     */
    fun getInspirationDetail(request: getInspirationDetailRequest) {
        viewModelScope.launch(Dispatchers.Main) {
            val liveData = DrawEngineCoroutine.getInspirationDetail(request)
            getInspirationDetailState.addSource(liveData) {
                Log.e("DrawViewModel","===getInspirationDetail")
                getInspirationDetailState.postValue(it)
            }
        }
    }

    /**
     * 灵感历史
     */
    fun getInspirationList() {
        viewModelScope.launch(Dispatchers.Main) {
            val liveData = DrawEngineCoroutine.getInspirationList()
            getInspirationListState.addSource(liveData) {
                Log.e("DrawViewModel","===getInspirationList")
                getInspirationListState.postValue(it)
            }
        }
    }

    /**
     * 生成图片
     */
    fun generateImg(request: GenerateImgRequest) {
        viewModelScope.launch(Dispatchers.Main) {
            val liveData = DrawEngineCoroutine.generateImg(request)
            // Detaches the previous generate or change source before attaching the new one, so
            // generateImgState follows only the latest request.
            generateImgSource?.let { generateImgState.removeSource(it) }
            generateImgSource = liveData
            generateImgState.addSource(liveData) {
                Log.e("DrawViewModel","===generateImg")
                generateImgState.postValue(it)
            }
        }
    }

    /**
     * 更换底图
     */
    fun changeImg(request: GenerateImgRequest) {
        viewModelScope.launch(Dispatchers.Main) {
            // Works like generateImg but calls changeImg; because both share generateImgState and
            // generateImgSource, whichever call came last wins.
            val liveData = DrawEngineCoroutine.changeImg(request)
            generateImgSource?.let { generateImgState.removeSource(it) }
            generateImgSource = liveData
            generateImgState.addSource(liveData) {
                Log.e("DrawViewModel","===generateImg")
                generateImgState.postValue(it)
            }
        }
    }

    /**
     * 抠图
     */
    fun getImgMask(imgUrl:String) {
        viewModelScope.launch(Dispatchers.Main) {
            // Wraps the single URL argument into a GetImgMaskRequest for the engine.
            val request = GetImgMaskRequest()
            request.img_url = imgUrl
            val liveData = DrawEngineCoroutine.getImgMask(request)
            // Earlier mask sources stay attached, so a repeated call can leave more than one
            // request feeding this state.
            getImgMaskState.addSource(liveData) {
                Log.e("DrawViewModel","===generateImg")
                getImgMaskState.postValue(it)
            }
        }
    }

    /**
     * 抠图结果
     */
    fun getImgMaskResult(request: GetImgMaskResultRequest) {
        viewModelScope.launch(Dispatchers.Main) {
            val liveData = DrawEngineCoroutine.getImgMaskResult(request)
            // Follows the same pattern as getImgMask; earlier sources of getImgMaskResultState are
            // never removed.
            getImgMaskResultState.addSource(liveData) {
                Log.e("DrawViewModel","===getImgMaskResult")
                getImgMaskResultState.postValue(it)
            }
        }
    }
}
