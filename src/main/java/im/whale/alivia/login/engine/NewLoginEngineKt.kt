/*
 * Exposes one process-wide NewLoginEngine, created on first access under a lock.
 */
package im.whale.alivia.login.engine

internal const val TAG = "NewLoginEngine"

val NewLoginEngineCoroutine: NewLoginEngine by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
  NewLoginEngine()
}
