/*
 * Supplies a ViewPager2 with fragments from a list built beforehand.
 */
package im.whale.alivia.login.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class LoginAdapter(
        val activity: FragmentActivity,
        val fragments: List<Fragment>
) : FragmentStateAdapter(activity) {

    /**
     * Always reports two pages, so the list needs at least two entries, and any entries beyond the
     * second are never shown.
     */
    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment = fragments[position]
}
