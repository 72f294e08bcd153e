/*
 * Function object that returns the activity's default ViewModelProvider.Factory, reading it each
 * time it is invoked rather than at construction.
 */
package im.whale.alivia.login.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class NewLoginActivitySpecialViewModelFactory(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
