/*
 * Function object that returns the wrapped activity's viewModelStore, reading it each time it is
 * invoked.
 */
package im.whale.alivia.login.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class NewLoginActivitySpecialViewModelStore(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    override fun invoke() = activity.viewModelStore
}
