/*
 * Base ViewModel whose inner holder lazily creates UnPeekLiveData channels for showing and
 * dismissing a loading dialog.
 */
package im.whale.isd.common.base

import androidx.lifecycle.ViewModel
import com.kunminx.architecture.ui.callback.UnPeekLiveData

/**
 *  ViewModel基类
 */
open class BaseViewModel : ViewModel() {

    /*用来显示弹窗对象*/
    inner class UiLoadingChange {
        val showDialog: UnPeekLiveData<String> by lazy { UnPeekLiveData<String>() }
        val dismissDialog: UnPeekLiveData<Boolean> by lazy { UnPeekLiveData<Boolean>() }
    }
}
