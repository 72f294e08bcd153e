/*
 * Collects navigationToSetPsw and, for each Boolean, moves mLoginParams.inputType to its next
 * step, then shows the InputFragment tagged for that step. The new inputType is stored before
 * getIntPutTag is called, so the tag matches the updated step.
 */
package im.whale.alivia.login.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import im.whale.alivia.R
import im.whale.alivia.login.utils.getIntPutTag
import kotlin.reflect.full.createInstance

internal suspend fun NewLoginActivity.collectNavigationToSetPsw() {
    viewModel.navigationToSetPsw.collect {
        // Next input step depends on the current input type, or on the sign-up type otherwise
        viewModel.mLoginParams.inputType = when (viewModel.mLoginParams.inputType) {
            1 -> 3

            2 -> 4

            // For type 8 the emitted Boolean decides the step: true gives 10 and false gives 5.
            8 -> {
                if (it) {
                    10
                } else {
                    5
                }
            }

            7 -> 7

            else -> {
                // Other input types defer to signUpType; for example, signUpType 2 gives 6 and an
                // unknown sign-up type gives -1.
                when (viewModel.mLoginParams.signUpType) {
                    1 -> {
                        if (it) {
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
        val fm = supportFragmentManager
        val tag = viewModel.mLoginParams.inputType.getIntPutTag()
        var mDefaultFragment: Fragment? = fm.findFragmentByTag(tag)
        // Existence is recorded before a new fragment is created, so the commit either shows the
        // reused one or adds the new one and pushes it on the back stack.
        val isExisting = mDefaultFragment != null
        if (mDefaultFragment == null) {
            mDefaultFragment = InputFragment::class.createInstance()
        }
        fm.commit {
            if (isExisting) {
                show(mDefaultFragment!!)
            } else {
                add(
                    R.id.fragment_container_view, mDefaultFragment!!, tag
                )
                addToBackStack(tag)
            }
            mDefaultFragment.arguments = null
            setReorderingAllowed(true)
        }
    }
}
