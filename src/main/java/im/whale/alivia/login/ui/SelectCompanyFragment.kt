package im.whale.alivia.login.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

/**
 * The company choice page of NewLoginActivity (showSelectCompanyFragmentEvent, argument
 * "share_code_index"); an empty page, since the sign-in flows here choose the company in CompanyActivity.
 */
class SelectCompanyFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    companion object {
        const val TAG = "SelectCompanyFragment"
    }
}
