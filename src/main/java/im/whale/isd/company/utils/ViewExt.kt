/*
 * Switches a view's background between the error drawable and the normal input drawable.
 */
package im.whale.isd.company.utils

import android.view.View
import im.whale.alivia.R

fun View.setErrorInputBackground(isError: Boolean) {
    if (isError) {
        setBackgroundResource(R.drawable.bg_input_error)
    } else {
        setBackgroundResource(R.drawable.bg_company_code_et)
    }
}
