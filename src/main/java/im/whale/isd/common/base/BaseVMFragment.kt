/*
 * Base fragment that pairs a view binding with a ViewModel. onCreateView inflates the binding and
 * calls renderTrack at the start and again, posted, on the root view. onViewCreated then gets a
 * ViewModel scoped to this fragment and calls the subclass's createObserver, so observers always
 * see an assigned mViewModel.
 */
package im.whale.isd.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import im.whale.isd.common.ext.getVmClazz

abstract class BaseVMFragment<VM : BaseViewModel, VB : ViewBinding> : BFragment<VB>() {

    /**
     * Unassigned until onViewCreated; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: VM

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        renderTrack.onPageStart()
        initViewBinding(1)
        val view: View = binding.root
        view.apply {
            post {
                renderTrack.onPageCreated(this@BaseVMFragment)
            }
        }
        // 使用 mViewModel 之前，请先调用 createViewModel 方法
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewModel = createViewModel()
        createObserver()
    }

    /*创建LiveData数据观察者*/
    abstract fun createObserver()

    /**
     * 创建viewModel
     */
    private fun createViewModel(): VM {
        return ViewModelProvider(this).get(getVmClazz(this))
    }

}
