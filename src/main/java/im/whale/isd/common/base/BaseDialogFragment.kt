/*
 * Base for dialog fragments whose view binding is inflated from the subclass's generic type
 * argument after the app language is reapplied. After the view is created it applies cancelability
 * and calls init. On every resume it clears the content container's padding, applies the
 * subclass's gravity, offset, size and background to the window, and reports render completion
 * when the main queue goes idle. show and configuration changes reapply the language to the
 * fragment, activity and application contexts, and show refuses to add a second fragment under an
 * existing tag.
 */
package im.whale.isd.common.base

import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import com.tellalor.XApp
import im.whale.isd.common.i18n.MultiLanguages
import im.whale.isd.common.track.page.PageRenderTrack
import im.whale.isd.common.utils.ViewBindingHelper

abstract class BaseDialogFragment<T : ViewBinding> : DialogFragment() {

    lateinit var binding: T


    var renderTracker: PageRenderTrack.FragmentRenderTracker? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, getStyle());
    }

    /**
     * Lazily creates one tracker and reuses it, so the start in onCreateView and the completion in
     * onResume pair up.
     */
    open fun getRenderTrack(): PageRenderTrack.FragmentRenderTracker? {
        if (renderTracker == null) {
            renderTracker = PageRenderTrack.newFragmentTracker()
        }
        return renderTracker
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        getRenderTrack()?.onPageStart()
        val type = javaClass.genericSuperclass
        // Runs before inflation so that the layout is inflated after the language reset.
        MultiLanguages.resetDefaultLanguage(requireContext())
        binding = ViewBindingHelper.getViewBinding(type, inflater) as T
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setCancelable(canCancelable())
        init()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        Log.i(TAG, "onResume: ")
        adjustWindow()
        Looper.myQueue().addIdleHandler {
            getRenderTrack()?.onPageCreated(this)
            false
        }

    }

    /**
     * Runs on every resume, so position, size and background are reapplied each time and may
     * differ between resumes.
     */
    private fun adjustWindow() {
        val window = dialog!!.window

        // 去掉内容容器的内边距
        val group = requireView().parent as FrameLayout
        // The view's parent must be a FrameLayout; clearing its padding lets the content reach the
        // window edges.
        group.setPadding(0, 0, 0, 0)

        val params: WindowManager.LayoutParams = window!!.attributes

        // Empty means the default placement; otherwise it holds gravity, x and y, e.g.
        // [Gravity.BOTTOM, 0, 40] pins the window to the bottom, offset 40 px from that edge.
        var position: IntArray = getPosition()
        if (position.isNotEmpty()) {
            window.setGravity(position[0])
            params.x = position[1]
            params.y = position[2]
        }

        // Reuses the variable for size: empty keeps the default, otherwise [width, height], e.g.
        // [MATCH_PARENT, WRAP_CONTENT].
        position = getSize()

        if (position.isNotEmpty()) {
            params.width = position[0]
            params.height = position[1]
        }

        // Reassigning attributes is what pushes the edited params to the window.
        window.attributes = params

        window.setBackgroundDrawable(getWindowBackground())

    }

    //重写show方法，避免重复添加Fragment
    override fun show(manager: FragmentManager, tag: String?) {
        // The language is reset on every available context before showing, so the dialog and its
        // host stay in step.
        context?.let { MultiLanguages.resetDefaultLanguage(it) }
        activity?.let { MultiLanguages.resetDefaultLanguage(it) }
        MultiLanguages.resetDefaultLanguage(XApp.self().applicationContext)
        try {
            manager.executePendingTransactions()
            // findFragmentByTag runs after the flush, so a pending add under the same tag is also
            // detected.
            val existedFragment = manager.findFragmentByTag(tag)
            if (existedFragment != null && existedFragment.isAdded) {
                return
            }
            // A fragment found under this tag but not added blocks showing as well.
            if (existedFragment == null) {
                super.show(manager, tag)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reapplies the language because a configuration change may restore the system locale.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        context?.let { MultiLanguages.resetDefaultLanguage(it) }
        activity?.let { MultiLanguages.resetDefaultLanguage(it) }
        MultiLanguages.resetDefaultLanguage(XApp.self().applicationContext)
    }

    protected abstract fun getStyle(): Int;
    protected abstract fun canCancelable(): Boolean
    protected abstract fun init()

    // 获取背景 windowBackground
    protected abstract fun getWindowBackground(): Drawable?


    // 获取 位置
    protected abstract fun getPosition(): IntArray

    // 获取 大小
    protected abstract fun getSize(): IntArray

    fun isBindingInitialized(): Boolean {
        return this::binding.isInitialized
    }
}

private const val TAG = "BaseDialogFragment"
