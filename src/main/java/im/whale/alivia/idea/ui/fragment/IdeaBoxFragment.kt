/*
 * An idea box fragment bound to FragmentIdeaBoxBinding, whose data and view setup hooks are both
 * empty.
 */
package im.whale.alivia.idea.ui.fragment

import im.whale.alivia.databinding.FragmentIdeaBoxBinding
import im.whale.isd.common.base.BFragment

class IdeaBoxFragment : BFragment<FragmentIdeaBoxBinding>() {
    override fun initData() {
    }

    override fun initView() {
    }
}
