/*
 * Supplies a main-thread coroutine scope whose getter swaps in a new MainScope whenever the
 * current one is no longer active.
 */
package im.whale.isd.common.coroutine

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive

/**
 * 主线程协程作用域，作用域已失效时会重新创建一个新的MainScope
 */
class WhaleMainScope : CoroutineScope {

    private var _scope: CoroutineScope = MainScope()

    private val scope: CoroutineScope
        get() {
            if (!_scope.isActive) {
                _scope.cancel()
                _scope = MainScope()
            }
            return _scope
        }

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    fun cancel() {
        // Later launches on this object still run, in a new scope.
        _scope.cancel()
    }
}
