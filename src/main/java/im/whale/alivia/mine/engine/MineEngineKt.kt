/*
 * Holds one process-wide MineEngine, created on first access under a lock, and the shared log tag.
 */
package im.whale.alivia.mine.engine

val MineEngineCoroutine: MineEngine by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    MineEngine()
}

internal const val TAG = "MineEngine"
