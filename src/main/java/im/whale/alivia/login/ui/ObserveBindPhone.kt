/*
 * Each bind-phone event shows BindPhoneFragment. It reuses the instance already registered under
 * its tag, or else adds a new one to the container and back stack. It then commits with reordering
 * allowed.
 */
package im.whale.alivia.login.ui

import android.os.Bundle
import im.whale.alivia.R
import kotlin.reflect.full.createInstance

suspend fun NewLoginActivity.observeBindPhone() {
    viewModel.showBindPhone.collect {
        val tag = BindPhoneFragment.TAG
        val args = Bundle()
        val existingFragment = supportFragmentManager.findFragmentByTag(tag)
        // createInstance builds the fragment through reflection, so BindPhoneFragment needs a
        // constructor callable with no arguments.
        val fragment = existingFragment ?: BindPhoneFragment::class.createInstance()
        // A fragment found by its tag is already added and only needs to be shown
        val isFragmentAdded = existingFragment != null
        val transaction = supportFragmentManager.beginTransaction()
        if (isFragmentAdded) {
            transaction.show(fragment)
        } else {
            transaction.add(R.id.fragment_container_view, fragment, tag)
                .addToBackStack(tag)
        }
        // Every event replaces the arguments with an empty Bundle, including on a reused fragment.
        fragment.arguments = args
        transaction
            .setReorderingAllowed(true)
            .commit()
    }
}
