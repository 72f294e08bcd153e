package im.whale.alivia.login.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

/**
 * The create-company page of NewLoginActivity (navToCreateCompanyFragmentEvent); an empty page, since
 * companies are created in CompanyActivity (CompanyInfoFragment).
 */
class CreateCompanyFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)
}
