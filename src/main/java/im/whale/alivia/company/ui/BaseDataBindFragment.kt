package im.whale.alivia.company.ui

import androidx.viewbinding.ViewBinding

/**
 * Base of the company fragments that only show data bound to their binding's views.
 */
abstract class BaseDataBindFragment<VB : ViewBinding> : BaseFragment<VB>()
