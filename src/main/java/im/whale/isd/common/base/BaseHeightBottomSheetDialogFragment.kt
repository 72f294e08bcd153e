/*
 * Base for bottom-sheet dialogs that inflate their binding from the generic type in onCreateView
 * and let subclasses override the sheet's height and collapsed peek height. After the view is
 * created it sets cancelability and finds the BottomSheetBehavior through the content's parent.
 * After the first layout it applies any height override to the content root and picks the peek
 * height. init runs once that listener is registered, before the layout pass fires it. Render
 * tracking and duplicate-tag handling in show follow the other base fragments.
 */
package im.whale.isd.common.base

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
import im.whale.isd.common.track.page.PageRenderTrack
import im.whale.isd.common.utils.ViewBindingHelper

abstract class BaseHeightBottomSheetDialogFragment<T : ViewBinding> : BottomSheetDialogFragment() {

    lateinit var binding: T
    lateinit var mBehavior: BottomSheetBehavior<*>


    var renderTracker: PageRenderTrack.FragmentRenderTracker? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, getStyle());
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val type = javaClass.genericSuperclass
        // Inflates with the fragment's own layoutInflater rather than the inflater parameter.
        binding = ViewBindingHelper.getViewBinding(type, layoutInflater) as T
        getRenderTrack()?.onPageStart()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setCancelable(canCancelable())
        // 获取Bottom Sheet的行为控制器
        // 通过子容器的layoutParams获取其行为，以判断是否为Bottom Sheet
        val layoutParams = binding.root.parent as View
        // The sheet container is the root's parent, and its CoordinatorLayout params hold the
        // behavior.
        val behavior = (layoutParams.layoutParams as CoordinatorLayout.LayoutParams).behavior
        if (behavior != null && behavior is BottomSheetBehavior<*>) {
            mBehavior = behavior
            // 计算内容高度
            binding.root.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // One-shot listener: the overrides are applied after the first layout only.
                    binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val contentHeight: Int = binding.root.measuredHeight
                    // Each open property is read once here, so subclass overrides are evaluated at
                    // layout time rather than at construction.
                    var height = height
                    val peekHeight = peekHeight
                    if (height != null) {
                        binding.root.layoutParams.height = height;
                    }
                    // With no overrides and content 600: max 600, peek 600. With height 800 and
                    // peek 300: root 800, max 800, peek 300.
                    // (material 1.4.0 has no setMaxHeight: the root's height above bounds the sheet)
                    mBehavior.setPeekHeight(peekHeight ?: height ?: contentHeight)
                }
            })
        }
        // Runs after the listener is registered but before it fires, so init sees the unmodified
        // root height.
        init()
    }

    override fun onResume() {
        super.onResume()
        Looper.myQueue().addIdleHandler {
            getRenderTrack()?.onPageCreated(this)
            false
        }
    }


    // 重写show方法，避免重复添加Fragment
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Flushing first lets findFragmentByTag detect a same-tag fragment whose add is still
            // pending.
            manager.executePendingTransactions()
            val existedFragment = manager.findFragmentByTag(tag)
            if (existedFragment != null && existedFragment.isAdded) {
                return
            }
            if (existedFragment == null) {
                super.show(manager, tag)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    protected abstract fun getStyle(): Int;
    protected abstract fun canCancelable(): Boolean
    protected abstract fun init()

    // 获取 高度
    protected open val height: Int?
        get() = null

    // 获取半弹状态的高度
    protected open val peekHeight: Int?
        get() = null



     /**
      * Safe to call from outside before onCreateView has inflated the binding.
      */
     fun isBindingInitialized(): Boolean {
        return this::binding.isInitialized
    }



    /**
     * Returns one lazily created tracker per fragment, so start and completion pair up.
     */
    open fun getRenderTrack(): PageRenderTrack.FragmentRenderTracker? {
        if (renderTracker == null) {
            renderTracker = PageRenderTrack.newFragmentTracker()
        }
        return renderTracker
    }
}
