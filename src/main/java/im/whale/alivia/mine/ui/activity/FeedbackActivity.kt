/*
 * Collects a feedback report, made of a chosen report type, a remark text and up to four images,
 * and submits it. Images come from an album dialog fed by the view model's albumResult, once
 * storage and camera permissions are granted, or from the camera. Both sources add to the shared
 * images list that the adapter renders. On confirm, toUploadImages turns each local path into a
 * remote URL through WOSManager, and two atomic counters track finished and successful uploads.
 * Only when every image has a URL does createReport post the request through MineApi inside a
 * flow; success closes the screen, while failures show a toast and dismiss the loading dialog.
 */
package im.whale.alivia.mine.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.tellalor.base.utils.ToastUtil
import im.whale.alivia.R
import im.whale.alivia.common.bean.CaptureBean
import im.whale.alivia.common.ui.ImgBrowserActivity
import im.whale.alivia.databinding.ActivityFeedbackBinding
import im.whale.alivia.drawing.viewmodel.DrawViewModel
import im.whale.alivia.drawing.widget.DrawPhotoSelectDialog
import im.whale.alivia.mine.adapter.FeedbackAdapter
import im.whale.alivia.mine.bean.ReportType
import im.whale.alivia.mine.http.MineApi
import im.whale.alivia.mine.http.request.H5AppFeedbackRequest
import im.whale.alivia.mine.http.responce.H5AppFeedbackResult
import im.whale.isd.common.base.BaseVMActivity
import im.whale.isd.common.http.AppException
import im.whale.isd.common.http.ExceptionHandle
import im.whale.isd.common.http.RetrofitFlow
import im.whale.isd.common.track.AnalyticsHelper
import im.whale.isd.common.utils.PermissionsUtil
import im.whale.isd.workbench.WebAppReportSelectType
import im.whale.wos.WOSManager
import im.whale.wos.WosUploadCallback
import java.io.File
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * The view model is used here for the album query and its albumResult LiveData; the binding
 * supplies every view.
 */
class FeedbackActivity : BaseVMActivity<DrawViewModel, ActivityFeedbackBinding>() {

    /**
     * Created on the first showPhotoDialog call and reused afterwards, so its callback is attached
     * once.
     */
    private var photoDialog: DrawPhotoSelectDialog? = null
    /**
     * Built on first access under synchronized lazy init, so the Retrofit proxy is created once
     * even if several threads touch it.
     */
    private val workbenchApi: MineApi by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        RetrofitFlow.getRetrofit().create(MineApi::class.java)
    }
    /**
     * Counts images whose upload has finished, whether it succeeded or failed; reaching
     * images.size marks the end of a batch.
     */
    private val uploadAction = AtomicInteger()
    /**
     * Counts images that produced a usable URL; a batch succeeds only if this also equals
     * images.size when uploadAction does.
     */
    private val uploadSucCount = AtomicInteger()
    /**
     * NONE means nothing has been chosen yet, and confirm refuses to submit in that state.
     */
    private var reportType = ReportType.NONE
    /**
     * Holds local file paths or http URLs in display order; the adapter is built over this same
     * list and is refreshed with setList after each change.
     */
    private val images = arrayListOf<String>()
    /**
     * Path of the file the camera was told to write; it is read back when request code 1 returns
     * in onActivityResult.
     */
    private var photoPath = ""

    /**
     * A tap opens the full-screen browser over all current images, starting at the tapped
     * position; its result returns in onActivityResult under IMG_BROWSER.
     */
    private val adapter = FeedbackAdapter(images, object : FeedbackAdapter.ItemClickListener {
        override fun onClick(position: Int, bean: String) {
            ImgBrowserActivity.startActivity(
                this@FeedbackActivity,
                ImgBrowserActivity.imgUrlsToCaptureBeans(images),
                position,
                true
            )
        }

        // After a delete the count is below four, so the add button is shown again if it had been
        // hidden.
        override fun onDelete(position: Int) {
            if (binding.ivAdd.visibility != View.VISIBLE)
                binding.ivAdd.visibility = View.VISIBLE
        }

    })

    /**
     * Wires the controls, resets the type label to its placeholder and sets up a horizontal image
     * strip.
     */
    override fun init(savedInstanceState: Bundle?) {
        binding.llReportType.setOnClickListener {
            WebAppReportSelectType(reportType, object : WebAppReportSelectType.ReportTypeSelectedListener{
                override fun onReportTypeSelected(type: ReportType) {
                    setReportType(type)
                }

            }).show(supportFragmentManager, "WebAppReportSelectType")
        }

        binding.etRemarkContent.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int){}

            // Only displays the current length against 100, for example "37 / 100"; nothing here
            // limits the input.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let{
                    binding.tvRemarkContentCount.text = "${it.length} / 100"
                }
            }

            override fun afterTextChanged(s: Editable?){}
        })

        // A type and a non-empty remark are both required before any upload starts; each missing
        // field shows its own toast and stops the click.
        binding.llConfirm.setOnClickListener {
            if(reportType == ReportType.NONE) {
                ToastUtil.toastMsg(getString(R.string.mine_feedback_type_empty_warn))
                return@setOnClickListener
            }
            if(binding.etRemarkContent.text.isNullOrEmpty()) {
                ToastUtil.toastMsg(getString(R.string.mine_feedback_remark_empty_warn))
                return@setOnClickListener
            }
            toUploadImages()
        }

        // Adding an image always starts with the permission check, which leads on to the album
        // query.
        binding.ivAdd.setOnClickListener {
            requestStoragePermissions()
        }

        setReportType(ReportType.NONE)
        // With no item animator, list changes redraw without change animations.
        binding.rvImageList.itemAnimator = null
        binding.rvImageList.adapter = adapter
        binding.rvImageList.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.HORIZONTAL,
            false
        )
    }

    /**
     * Stores the type, then sets the label: the placeholder string in black_a_25 for NONE,
     * otherwise the type's own string in color_1f222d. It is public so the selection dialog's
     * callback can call it.
     */
    fun setReportType(type : ReportType) {
        reportType = type
        binding.tvReportTypeValue.text = when(type) {
            ReportType.NONE -> getString(R.string.mine_feedback_type_select)
            ReportType.SYSTEM_ERROR -> getString(R.string.mine_feedback_type_system_error)
            ReportType.OPTIMIZATION_SUGGESTION -> getString(R.string.mine_feedback_type_optimization_suggestion)
        }

        binding.tvReportTypeValue.setTextColor(ContextCompat.getColor(this,
            when(type) {
                ReportType.NONE -> R.color.black_a_25
                else -> R.color.color_1f222d
            }
        ))
    }

    /**
     * With all three permissions held, the album is queried at once. If a rationale should be
     * shown for any of them, the user is sent to the app settings with a toast; otherwise the
     * runtime request is made and the answer arrives in onRequestPermissionsResult.
     */
    private fun requestStoragePermissions() {
        val permStorage =  arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        if(PermissionsUtil.hasPermissions(this, *permStorage)){
            mViewModel.queryAlbum(this)
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) ||
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                PermissionsUtil.goToSetting(this) //跳转设置界面
                ToastUtil.toastMsg(getString(R.string.permission_storage_and_camera))
            } else {
                PermissionsUtil.checkAndRequestMutilPermission(this, *permStorage)
            }
        }
    }

    override fun createObserver() {
        mViewModel.albumResult.observe(this) {
            showPhotoDialog(it)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Starting from isNotEmpty makes an empty result array count as failure, and any denied
        // entry also fails; for example [GRANTED, DENIED, GRANTED] gives false and shows the
        // toast.
        var isAllSuc = grantResults.isNotEmpty()
        for (ret in grantResults) {
            if (ret == PackageManager.PERMISSION_DENIED) {
                isAllSuc = false
            }
        }
        if (isAllSuc) {
            mViewModel.queryAlbum(this)
        } else {
            ToastUtil.toastMsg(getString(R.string.permission_storage_and_camera))
        }
    }

    /**
     * Selecting an item appends it, hides the add button at exactly four images, refreshes the
     * adapter and closes the dialog; the take-photo entry hands off to openCamera. The latest
     * album list is pushed into the dialog on every call.
     */
    private fun showPhotoDialog(list: List<String>) {
        if (photoDialog == null)
            photoDialog = DrawPhotoSelectDialog().apply {
                setCallback(object : DrawPhotoSelectDialog.CallBack {
                    override fun onSelectResult(position: Int, item: String) {
                        images.add(item)
                        if (images.size == 4) {
                            this@FeedbackActivity.binding.ivAdd.visibility = View.GONE
                        } else {
                            this@FeedbackActivity.binding.ivAdd.visibility = View.VISIBLE
                        }
                        adapter.setList(images)
                        photoDialog?.dismissAllowingStateLoss()
                    }
                    override fun onTakePhoto() {
                        openCamera()
                    }

                })
            }
        photoDialog?.setData(list)
        photoDialog?.show(supportFragmentManager, "photoDialog")
    }

    /**
     * Both branches create a timestamped JPEG in the app's external Pictures directory and record
     * its absolute path. From API 24 the camera gets a content URI from FileProvider with the
     * authority "<package>.FileProvider"; below that it gets a plain file URI. Request code 1
     * routes the result to the camera branch of onActivityResult.
     */
    private fun openCamera() {
        val openCameraIntent: Intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        var imgUri: Uri? = null
        if (Build.VERSION.SDK_INT >= 24) {
            val file1 = File(
                getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                String.format("fr_crop_%s.jpg", System.currentTimeMillis())
            )
            photoPath = file1.absolutePath
            // 7.0 以上，通过FileProvider创建一个content类型的Uri
            imgUri = FileProvider.getUriForFile(this, "$packageName.FileProvider", file1)
        } else {
            val f = File(
                getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                String.format("fr_crop_%s.jpg", System.currentTimeMillis())
            )
            photoPath = f.absolutePath
            imgUri = Uri.fromFile(f)
        }
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri)
        startActivityForResult(openCameraIntent, 1)
    }

    /**
     * Resets both counters for this submission. With no images the report is sent at once with an
     * empty list. For example, with one http URL and two local files: the URL bumps both counters
     * to 1; two successful uploads bring them to 3 and 3 and createReport runs; if one upload
     * fails, uploadAction reaches 3 but uploadSucCount stays at 2, so uploadFail runs. urlList
     * fills in completion order.
     */
    private fun toUploadImages() {
        showLoadingDialog()
        uploadAction.set(0)
        uploadSucCount.set(0)
        val urlList = ArrayList<String>()
        if(images.size == 0) {
            createReport(urlList)
            return
        }
        for (orig in images) {
            // Entries already starting with "http" count as uploaded, and the end check runs here
            // too because every image may already be remote.
            if(orig.startsWith("http")) {
                urlList.add(orig)
                uploadAction.incrementAndGet()
                uploadSucCount.incrementAndGet()
                if (uploadAction.get() == images.size) {
                    if (uploadSucCount.get() == images.size) {
                        createReport(urlList)
                    } else {
                        uploadFail()
                    }
                }
                continue
            }
            WOSManager.getInstance()
                .asyncUploadFile("", "", File(orig), object : WosUploadCallback {
                    // A null url leaves both counters untouched; an empty url counts as finished
                    // but not successful, so the batch ends in uploadFail.
                    override fun onSuccess(url: String?) {
                        if (url != null) {
                            uploadAction.incrementAndGet()
                            if (!TextUtils.isEmpty(url)) {
                                urlList.add(url)
                                uploadSucCount.incrementAndGet()
                            }
                            if (uploadAction.get() == images.size) {
                                if (uploadSucCount.get() == images.size) {
                                    createReport(urlList)
                                } else {
                                    uploadFail()
                                }
                            }
                        }
                    }

                    override fun onProgress(currentSize: Long, totalSize: Long) {
                    }

                    // A failure only advances the finished count, so if it is the last to finish
                    // the batch reports failure.
                    override fun onFail(errorCode: Int, msg: String?) {
                        uploadAction.incrementAndGet()
                        if (uploadAction.get() == images.size) {
                            uploadFail()
                        }
                    }

                })
        }
    }

    /**
     * Reads the remark and type key on the main thread, then runs the request in lifecycleScope so
     * it is cancelled with the activity. The flow either emits one result or throws, and both
     * catch and collect dismiss the loading dialog.
     */
    private fun createReport(urlList: List<String>) {
        val content: String = binding.etRemarkContent.text.toString()
        val type : String = reportType.type
        lifecycleScope.launch {
            flow {
                var url: String? = null
                try {
                    val response = workbenchApi.h5AppFeedback(H5AppFeedbackRequest(content, urlList, type))
                    try {
                        // The request path serves only as an analytics label; if reading it fails,
                        // the error is logged and url stays null.
                        url = response.raw().request.url.encodedPath
                    } catch (e: Exception) {
                        Log.e("retro-flow", "get request url failed", e)
                    }
                    val data = response.body()
                    // Success needs HTTP 200 and a body whose isSuccess is true; a null data
                    // payload is replaced by an empty H5AppFeedbackResult so collect still runs.
                    if (response.code() == 200 && data?.isSuccess() == true) {
                        AnalyticsHelper.trackApiRequestSuccess("", url ?: "", -1, "")
                        emit(data.data ?: H5AppFeedbackResult())
                    } else {
                        // These two errno values are thrown as an AppException with the message
                        // "Token Expired", keeping the errno as the code.
                        if (data != null && (data.errno == 65002 || data.errno == 62357)) {
                            throw AppException(data.errno ?: response.code(), "Token Expired")
                        }
                        Log.e("=====", "===1111===" + data?.errmsg ?: "")
                        // Otherwise the errno, or the HTTP code when there is no body, becomes the
                        // error code, and a missing or empty errmsg becomes "response error".
                        throw AppException(
                            data?.errno ?: response.code(),
                            data?.errmsg.let { if(it.isNullOrEmpty()) "response error" else it })
                    }
                } catch (e: java.lang.Exception) {
                    // Every failure is tracked, including the AppExceptions thrown above;
                    // AppException is then rethrown as is, while other exceptions go through
                    // ExceptionHandle.handleException.
                    AnalyticsHelper.trackApiRequestFailed(
                        "",
                        "http_err",
                        url ?: "",
                        -1,
                        e.message ?: "unknown error"
                    )
                    if (e is AppException) {
                        throw e
                    }
                    throw ExceptionHandle.handleException(e)
                }
            }.catch {
                // Any error from the flow ends here with a generic failure toast, and the screen
                // stays open for another attempt.
                dismissLoadingDialog()
                ToastUtil.toastMsg(getString(R.string.mine_feedback_fail))
            }.collect {
                // One emitted result means the report was accepted, so the screen closes.
                dismissLoadingDialog()
                ToastUtil.toastMsg(getString(R.string.mine_feedback_success))
                this@FeedbackActivity.finish()
            }
        }
    }

    /**
     * Shared end point for a failed upload batch: no report is sent, and the user can press
     * confirm again.
     */
    private fun uploadFail(){
        dismissLoadingDialog()
        ToastUtil.toastMsg(getString(R.string.upload_img_fail))
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only OK results are handled, so a cancelled camera or browser leaves the images
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                //拍照回调
                images.add(photoPath)
                // The photo path has just joined the list, so the add button hides once the count
                // reaches four.
                if (images.size == 4) {
                    binding.ivAdd.visibility = View.GONE
                } else {
                    binding.ivAdd.visibility = View.VISIBLE
                }
                adapter.setList(images)
            } else if (requestCode == ImgBrowserActivity.IMG_BROWSER) {
                // The browser returns its CaptureBean list under "list"; the adapter gets the new
                // URLs only when their count differs from the current images.
                val list: ArrayList<*>? = data?.getSerializableExtra("list")
                        as? ArrayList<*>
                list?.filterIsInstance<CaptureBean>()?.mapNotNull { it.url }?.also { urls ->
                    if (urls.size != images.size) {
                        adapter.setList(urls)
                        if (images.size == 4) {
                            binding.ivAdd.visibility = View.GONE
                        } else {
                            binding.ivAdd.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    companion object {

        /**
         * Upper bound on the number of attached images.
         */
        const val MAX_IMAGE_COUNT = 4
        /**
         * Starts this screen from any activity, passing appId and appName as string extras.
         */
        @JvmStatic fun startActivity(activity: Activity, appId : String, appName : String) {
            val intent = Intent(activity, FeedbackActivity::class.java).apply {
                putExtra("appId", appId)
                putExtra("appName", appName)
            }
            activity.startActivity(intent)
        }
    }
}
