package im.whale.alivia.login.ui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import im.whale.alivia.R

/** The page NewLoginActivity shows when a sign-in fails (requestLoginFail): the failure text; Back returns. */
class LoginFailFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            gravity = Gravity.CENTER
            setText(R.string.login_failed_retry)
        }
}
