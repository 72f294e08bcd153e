/*
 * Returns the host activity's ViewModelStore, so fragment code can share activity-scoped
 * ViewModels; throws if the fragment is not attached.
 */
package im.whale.alivia.login.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(private val fragment: Fragment) : (() -> ViewModelStore) {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
