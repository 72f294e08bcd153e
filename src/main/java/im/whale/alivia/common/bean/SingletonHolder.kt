package im.whale.alivia.common.bean

/**
 * One instance per process, made on first use from the argument of that first call (later
 * arguments are ignored). Used as the companion of classes with a one-argument private constructor.
 */
open class SingletonHolder<out T, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator

    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A): T {
        instance?.let { return it }
        return synchronized(this) {
            instance ?: creator!!(arg).also {
                instance = it
                creator = null
            }
        }
    }
}
