/*
 * Adds a ViewModel to the binding activity: initView builds the binding, obtains a VM of the class
 * resolved from this class's generic type, registers observers, and then calls init.
 */
package im.whale.isd.common.base

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import im.whale.isd.common.ext.getVmClazz

/**
 *
 * 描述　:需要使用到ViewModel 的 BaseActivity
 */
abstract class BaseVMActivity<VM : BaseViewModel, VB : ViewBinding> : BActivity<VB>() {

    /**
     * Set in initView before createObserver and init.
     */
    lateinit var mViewModel: VM

    override fun initView(savedInstanceState: Bundle?) {
        initViewBinding(1)
        mViewModel = createViewModel()
        createObserver()
        init(savedInstanceState)
    }

    private fun createViewModel(): VM {
        // Scoped to this activity, so the same instance survives configuration changes.
        val vm = ViewModelProvider(this).get(getVmClazz<Class<VM>>(this))
        return vm
    }

    /***
     * 创建liveData观察者
     */
    abstract fun createObserver()
}
