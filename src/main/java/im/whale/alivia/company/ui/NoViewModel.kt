package im.whale.alivia.company.ui

import androidx.lifecycle.ViewModel

/**
 * Type argument of BaseActivity for a screen without a view model of its own.
 */
class NoViewModel : ViewModel()
