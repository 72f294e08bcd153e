/*
 * Reacts to each Boolean by moving the view model's inputType to its next step and showing the
 * InputFragment tagged for that step. The step is stored before getIntPutTag runs, so the tag
 * reflects the new value. A fragment already registered under the tag is shown again; otherwise a
 * fresh InputFragment is added to fragment_container_view and recorded on the back stack under
 * that tag.
 */
package im.whale.alivia.login.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import im.whale.alivia.R
import im.whale.alivia.login.utils.getIntPutTag
import kotlin.reflect.full.createInstance
import kotlinx.coroutines.flow.FlowCollector

class NavigationToSetPswCollector<T>(private val activity: NewLoginActivity) :
    FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Next input step depends on the current input type, or on the sign-up type otherwise
        activity.viewModel.mLoginParams.inputType = when (activity.viewModel.mLoginParams.inputType) {
            // 1 maps to 3, 2 maps to 4 and 7 stays 7, whatever value is emitted.
            1 -> 3
            2 -> 4
            8 -> {
                if (value) {
                    10
                } else {
                    5
                }
            }
            7 -> 7
            else -> {
                when (activity.viewModel.mLoginParams.signUpType) {
                    1 -> {
                        if (value) {
                            10
                        } else {
                            5
                        }
                    }
                    2 -> 6
                    else -> -1
                }
            }
        }
        val fm = activity.supportFragmentManager
        val tag = activity.viewModel.mLoginParams.inputType.getIntPutTag()
        val existingFragment: Fragment? = fm.findFragmentByTag(tag)
        // createInstance needs a constructor callable with no arguments and throws if
        // InputFragment lacks one.
        val mDefaultFragment = existingFragment ?: InputFragment::class.createInstance()
        fm.commit {
            if (existingFragment != null) {
                show(mDefaultFragment)
            } else {
                add(
                    R.id.fragment_container_view, mDefaultFragment, tag
                )
                addToBackStack(tag)
            }
            // Arguments are set to null on both the reused and the new fragment inside the
            // transaction block, before the commit runs.
            mDefaultFragment.arguments = null
            setReorderingAllowed(true)
        }
    }
}
