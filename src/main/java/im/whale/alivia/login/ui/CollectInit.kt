package im.whale.alivia.login.ui

import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.flow.Flow

/**
 * Collects the page events of owner (NewLoginActivity.init runs it inside repeatOnLifecycle, so it
 * stops when the page is stopped).
 */
internal suspend fun <T> Flow<T>.collectInit(owner: LifecycleOwner, action: suspend (T) -> Unit) {
    collect { action(it) }
}
