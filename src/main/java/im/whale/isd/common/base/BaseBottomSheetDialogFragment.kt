/*
 * Base for bottom-sheet dialogs whose view binding is inflated from the subclass's generic type
 * argument inside setupDialog. That method sets the binding as the dialog content, calls init, and
 * then sets the sheet's collapsed height to the content height after the first layout.
 * onCreateView starts render tracking, and onResume reports the page as created once the main
 * queue goes idle. show does nothing when this fragment, or another with the same tag, is already
 * added. Subclasses supply the style, the cancelability and init.
 */
package im.whale.isd.common.base

import android.app.Dialog
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.tellalor.base.BaseActivity
import im.whale.isd.common.track.page.PageRenderTrack
import im.whale.isd.common.utils.ViewBindingHelper

abstract class BaseBottomSheetDialogFragment<T : ViewBinding> : BottomSheetDialogFragment() {
    /**
     * Assigned in setupDialog, not onCreateView, so outside callers should check
     * isBindingInitialized first.
     */
    lateinit var binding: T
    var baseActivity: BaseActivity? = null

    /**
     * Assigned only when the content's parent carries a BottomSheetBehavior; otherwise reading it
     * throws.
     */
    lateinit var mBehavior: BottomSheetBehavior<*>


    var renderTracker: PageRenderTrack.FragmentRenderTracker? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, getStyle());
    }

    /**
     * Creates the tracker on first call and then reuses it, so onPageStart and onPageCreated
     * report on the same instance.
     */
    open fun getRenderTrack(): PageRenderTrack.FragmentRenderTracker? {
        if (renderTracker == null) {
            renderTracker = PageRenderTrack.newFragmentTracker()
        }
        return renderTracker
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        getRenderTrack()?.onPageStart()
        baseActivity = activity as? BaseActivity
        setCancelable(canCancelable())
        return super.onCreateView(inflater, container, savedInstanceState)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        baseActivity = activity as BaseActivity
        setCancelable(canCancelable())
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        // The parameterized superclass carries T, which the helper uses to choose the binding
        // class to inflate.
        val type = javaClass.genericSuperclass
        binding = ViewBindingHelper.getViewBinding(type, layoutInflater) as T

        super.setupDialog(dialog, style)
        dialog.setContentView(binding.root)
        init()
        // 获取Bottom Sheet的行为控制器
        // 通过子容器的layoutParams获取其行为，以判断是否为Bottom Sheet

        val layoutParams = binding.root.parent as View
        // The content's parent is the sheet container, and its CoordinatorLayout behavior shows
        // whether this is a bottom sheet.
        val behavior = (layoutParams.layoutParams as CoordinatorLayout.LayoutParams).behavior
        if (behavior != null && behavior is BottomSheetBehavior<*>) {
            mBehavior = behavior
            // 计算内容高度
            binding.root.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removed on the first callback, so the peek height comes from the first
                    // measured height only and later content resizes leave it unchanged.
                    binding.root.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    val contentHeight: Int =
                        binding.root.measuredHeight
                    // 设置 Bottom Sheet 的折叠高度
                    mBehavior.setPeekHeight(contentHeight)
                }
            })
        }
    }

    override fun onResume() {
        super.onResume()
        // Returning false removes the idle handler, so onPageCreated fires once per resume, after
        // queued work has drained.
        Looper.myQueue().addIdleHandler {
            getRenderTrack()?.onPageCreated(this)
            false
        }
    }


    protected abstract fun getStyle(): Int;
    protected abstract fun canCancelable(): Boolean
    protected abstract fun init()

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Flushing first lets isAdded and findFragmentByTag see adds that are still queued.
            manager.executePendingTransactions()
            if (this.isAdded) {
                return
            }
            val existedFragment = manager.findFragmentByTag(tag)
            if (existedFragment != null && existedFragment.isAdded) {
                return
            }
            // If a fragment with this tag exists but is not added, nothing is shown.
            if (existedFragment == null) {
                super.show(manager, tag)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun isBindingInitialized(): Boolean {
        return this::binding.isInitialized
    }
}
