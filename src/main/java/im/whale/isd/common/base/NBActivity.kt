/*
 * Base activity that inflates a data-binding layout, times the first render and wraps one shared
 * loading dialog. onCreate restarts the timer, starts the splash intent when restored from saved
 * state, then inflates resourceId into binding, which subclasses may use only afterwards. The
 * first window-focus change reports the elapsed time with path to BApp. initView lays a watermark
 * over the content before the subclass's init runs.
 */
package im.whale.isd.common.base

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.tellalor.base.BaseActivity
import im.whale.isd.common.DataCenter
import im.whale.isd.common.R
import im.whale.isd.common.utils.StatusBarTool
import im.whale.isd.common.utils.StringUtils
import im.whale.isd.common.widget.WaterMarkDrawable
import im.whale.isd.common.widget.dialog.LoadingDialog
import java.util.ArrayList

/**
 *  Activity基类，主要做一些初始化工作
 */
abstract class NBActivity<T : ViewDataBinding> : BaseActivity {
   lateinit var binding: T

    var path: String? = null
    var start: Long = 0
    val resourceId: Int
    /**
     * -1 means not yet measured; onWindowFocusChanged reports once and then sets it to 0, so later
     * focus changes do nothing.
     */
    var renderTime: Long = -1

    var autoSetStatusBar: Boolean

    constructor(@LayoutRes resId: Int) {
        autoSetStatusBar = true
        resourceId = resId
    }

    /**
     * Built on first use, though onStop's dismiss call also forces its creation.
     */
    private val loadingDialog by lazy {
        LoadingDialog(this)
    }

    fun showLoadingDialog() {
        showLoadingDialog("")
    }

    /**
     * A second call while the dialog is visible neither shows it again nor changes its text; the
     * no-argument overload passes an empty string.
     */
    fun showLoadingDialog(loadText: String?) {
        if (!loadingDialog.isShowing) {
            loadingDialog.show(loadText)
        }
    }

    fun dismissLoadingDialog() {
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
    }

    fun setLoadingDialogCanceledOnTouchOutside(cancel: Boolean) {
        loadingDialog.setCanceledOnTouchOutside(cancel)
    }

    override fun onCreate(bundle: Bundle?) {
        needFull = false
        autoHideInput = false
        //clear first
        start = SystemClock.elapsedRealtime()
        renderTime = -1

        super.onCreate(bundle)
        if (autoSetStatusBar) {
            StatusBarTool.initStatusBarStyle(this, false)
        }
        // RESTORE_KEY is true only in a bundle written by onSaveInstanceState, so any recreation
        // from saved state starts the splash intent and finishes; the layout below is still
        // inflated.
        bundle?.run {
            // 判断是否闪退
            if (this.getBoolean(RESTORE_KEY, false)) {
                startActivity(Intent("im.whale.alivia.splash"))
                finish()
            }
        }

        // 设置系统底部导航颜色
        window.navigationBarColor = ContextCompat.getColor(this, R.color.white)

        binding = DataBindingUtil.setContentView(this, resourceId)
        binding.lifecycleOwner = this
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Example: start is 1000 ms and first focus comes at 1350 ms, so 350 is reported; start
        // then moves to 1350 and renderTime to 0.
        if (this.renderTime == -1L) {
            this.renderTime = SystemClock.elapsedRealtime() - start
            BApp.self().enterActivity(path, renderTime)
            start = SystemClock.elapsedRealtime()
            this.renderTime = 0
        }

    }

    override fun onStop() {
        super.onStop()
        // Dismissed without the isShowing check that dismissLoadingDialog makes.
        loadingDialog.dismiss()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(RESTORE_KEY, true)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // 添加水印
        addWaterMask()
        init(savedInstanceState)
    }

    abstract fun init(savedInstanceState: Bundle?)

    /*添加水印*/
    private fun addWaterMask() {
        // The label is real_name followed by the last four phone digits, so phone 13812345678 adds
        // 5678; a missing user_info or a phone shorter than four characters adds no digits. The
        // TextView covers the window above the content.
        val loginInfo = DataCenter.getInstance().loginInfo
        if (loginInfo != null) {
            val waterMarkDrawable = TextView(this)
            val markList: MutableList<String?> = ArrayList()
            markList.add(
                (if (loginInfo.user_info == null) "" else loginInfo.user_info.real_name ?: "")
                        + if (loginInfo.user_info == null || StringUtils.isEmpty(
                        loginInfo.user_info.phone
                    ) || loginInfo.user_info.phone.length < 4
                ) ""
                else loginInfo.user_info.phone.substring(
                    loginInfo.user_info.phone.length - 4,
                    loginInfo.user_info.phone.length
                )
            )
            waterMarkDrawable.background = WaterMarkDrawable(this, markList)
            val layoutParam = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            addContentView(waterMarkDrawable, layoutParam)
        }
    }

    /**
     * The layout comes from resourceId through DataBindingUtil in onCreate, not from this value.
     */
    override fun getContentView(): Int {
        return 0
    }

    companion object {
        /**
         * 用于记录当前 Activity 是否被回收
         */
        private const val RESTORE_KEY = "restore_cache"
    }
}
