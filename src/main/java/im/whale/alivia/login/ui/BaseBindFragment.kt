package im.whale.alivia.login.ui

import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding

/**
 * Base of LoginFragment: binding first, view model second (the binding is type argument 0, which
 * BFragment inflates). The view model type only names what the screen uses.
 */
abstract class BaseBindFragment<VB : ViewBinding, VM : ViewModel> : BaseFragment<VB>()
