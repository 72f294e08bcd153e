/*
 * Shows each non-empty message from the view model as a toast.
 */
package im.whale.alivia.login.ui

import android.text.TextUtils
import com.tellalor.base.utils.ToastUtil

suspend fun NewLoginActivity.observeToast() {
    viewModel.showToast.collect {
        if (!TextUtils.isEmpty(it)) {
            ToastUtil.toastMsg(it)
        }
    }
}
