/*
 * Wraps FragmentManager transactions for adding, showing, hiding, removing and replacing
 * fragments. Each helper opens its own transaction, applies one operation, sets the reordering
 * flag and calls commit(), which schedules the change rather than running it at once. Every helper
 * except removeFragment can first set the slide_in/slide_out animations.
 */
package im.whale.isd.common.ext

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import im.whale.isd.common.R
import kotlin.reflect.full.createInstance

/**
 * FragmentExt.kt
 * Fragment扩展函数
 *
 */
/**
 * 添加fragment
 * @receiver FragmentManager
 * @param fragment Fragment
 * @param id Int
 * @param tag String
 * @param isStack Boolean
 */
fun FragmentManager.addFragment(
        fragment: Fragment, @IdRes id: Int, tag: String?
        , isStack: Boolean = false, showAnimation: Boolean = false
        , reorderingAllowed: Boolean = false) {
    beginTransaction().apply {
        if (showAnimation) {
            // The four resources are enter, exit, popEnter and popExit; the pop pair plays when a
            // back-stack entry is popped.
            setCustomAnimations(
                    R.anim.slide_in,
                    R.anim.slide_out,
                    R.anim.slide_in,
                    R.anim.slide_out
            )
        }

        this.add(id, fragment, tag)
        // The tag doubles as the back-stack entry name, so a null tag adds an unnamed entry;
        // pressing back then undoes this add.
        if (isStack) {
            addToBackStack(tag)
        }

        setReorderingAllowed(reorderingAllowed)

        // commit() throws IllegalStateException if called after the host has saved its state.
        commit()
    }
}

/**
 * 显示fragment
 * @receiver FragmentManager
 * @param fragment Fragment
 * @param showAnimation Boolean
 */
fun FragmentManager.showFragment(
        fragment: Fragment,
        showAnimation: Boolean = false,
        reorderingAllowed: Boolean = false
) {
    beginTransaction().apply {
        if (showAnimation) {
            setCustomAnimations(
                    R.anim.slide_in,
                    R.anim.slide_out,
                    R.anim.slide_in,
                    R.anim.slide_out
            )
        }

        // show only makes an already added, hidden fragment visible; it does not attach one.
        show(fragment)

        setReorderingAllowed(reorderingAllowed)
        commit()
    }
}

/**
 * 显示fragment，如存在，展示，不存在，新建后展示
 * @receiver FragmentManager
 * @param id Int
 * @param tag String
 * @param bundle Bundle?
 * @param showAnimation Boolean
 * @param isStack Boolean
 */
inline fun <reified F : Fragment> FragmentManager.show(
        @IdRes id: Int, tag: String, bundle: Bundle? = null,
        showAnimation: Boolean = false, isStack: Boolean = false,
        reorderingAllowed: Boolean = false
) {
    val haveFragment: Boolean
    // Lookup is by tag only, so a fragment of another class with the same tag is shown instead of
    // creating F.
    var fragment = findFragmentByTag(tag)
    if (fragment == null) {
        haveFragment = false
        // createInstance needs a no-argument constructor on F, otherwise it throws.
        fragment = F::class.createInstance()
    } else {
        haveFragment = true
    }

    beginTransaction().apply {
        if (showAnimation) {
            setCustomAnimations(
                    R.anim.slide_in,
                    R.anim.slide_out,
                    R.anim.slide_in,
                    R.anim.slide_out
            )
        }

        if (haveFragment) {
            show(fragment)
        } else {
            add(id, fragment, tag)

            // A back-stack entry is added only when the fragment is newly created; showing an
            // existing one never adds one.
            if (isStack) {
                addToBackStack(tag)
            }
        }

        // Arguments are set on existing fragments too; setting them on a fragment whose state is
        // saved throws IllegalStateException, and a null bundle clears them.
        fragment.arguments = bundle

        setReorderingAllowed(reorderingAllowed)

        commit()
    }
}

/**
 * 根据tag查找该条fragment，隐藏
 * @receiver FragmentManager
 * @param tag String
 * @param showAnimation Boolean
 */
fun FragmentManager.hide(
        tag: String, showAnimation: Boolean = false,
        reorderingAllowed: Boolean = false
) {
    // The transaction is opened even when no fragment has the tag; it is then left uncommitted.
    val fragment = beginTransaction()
    findFragmentByTag(tag)?.let {
        fragment.apply {
            if (showAnimation) {
                setCustomAnimations(
                        R.anim.slide_in,
                        R.anim.slide_out,
                        R.anim.slide_in,
                        R.anim.slide_out
                )
            }

            hide(it)

            setReorderingAllowed(reorderingAllowed)

            commit()
        }
    }
}

/**
 * 隐藏fragment
 * @receiver FragmentManager
 * @param fragment Fragment
 * @param showAnimation Boolean
 */
fun FragmentManager.hideFragment(
        fragment: Fragment?,
        showAnimation: Boolean = false,
        reorderingAllowed: Boolean = false
) {
    // A null fragment makes this a no-op.
    fragment?.let {
        beginTransaction().apply {
            if (showAnimation) {
                setCustomAnimations(
                        R.anim.slide_in,
                        R.anim.slide_out,
                        R.anim.slide_in,
                        R.anim.slide_out
                )
            }

            hide(fragment)

            setReorderingAllowed(reorderingAllowed)

            commit()
        }
    }
}

/**
 * 移除fragment
 * @receiver FragmentManager
 * @param fragment Fragment
 */
fun FragmentManager.removeFragment(
        fragment: Fragment, reorderingAllowed: Boolean = false
) {
    beginTransaction().apply {
        // No animations are set, so removal happens without a transition.
        remove(fragment)

        setReorderingAllowed(reorderingAllowed)

        commit()
    }
}

/**
 * 替换fragment
 * @receiver FragmentManager
 * @param fragment Fragment
 * @param id Int
 * @param tag String
 * @param isStack Boolean
 */
fun FragmentManager.replaceFragment(
        fragment: Fragment, @IdRes id: Int, tag: String?
        , isStack: Boolean = false, showAnimation: Boolean = false,
        reorderingAllowed: Boolean = false
) {
    beginTransaction().apply {
        if (showAnimation) {
            setCustomAnimations(
                    R.anim.slide_in,
                    R.anim.slide_out,
                    R.anim.slide_in,
                    R.anim.slide_out
            )
        }

        // replace removes every fragment currently added to container id before adding this one.
        replace(id, fragment, tag)

        if (isStack) {
            addToBackStack(tag)
        }

        setReorderingAllowed(reorderingAllowed)

        commit()
    }
}
