/*
 * Fragment on the test layout binding whose view and data hooks do nothing.
 */
package im.whale.alivia.main

import im.whale.alivia.databinding.FragmentTestBinding
import im.whale.isd.common.base.BFragment

class TestFragment: BFragment<FragmentTestBinding>() {
    override fun initView() {
    }

    override fun initData() {
    }
}
