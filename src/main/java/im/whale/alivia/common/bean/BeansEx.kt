/*
 * Kotlin shortcuts over Beans.factory(): lazy delegates, KClass lookups, a call-if-present helper,
 * and provide, which registers a lambda that runs only on the first lookup.
 */
package im.whale.alivia.common.bean

import kotlin.reflect.KClass

/**
 * 注入一个依赖，返回一个延迟初始化的代理对象。代理对象支持线程模式：
 * 1. `LazyThreadSafetyMode.SYNCHRONIZED`（默认），提供线程安全的延迟初始化，确保只有一个线程执行初始化，其他线程等待。
 * 2. `LazyThreadSafetyMode.PUBLICATION`，允许多线程访问未初始化代理的 `get()` 方法，但只返回第一个初始化的值。
 * 3. `LazyThreadSafetyMode.NONE`，操作是非线程安全的，多线程同时访问未初始化代理，会违反初始化规则。
 *
 * 支持接口注入
 *
 * @param T 依赖的实现类类型或接口类型。
 * @param mode 线程安全模式，默认为 `LazyThreadSafetyMode.SYNCHRONIZED`。
 *
 * @return 返回一个延迟初始化的代理对象，延迟初始化并在首次访问时解析依赖。
 *
 * @throws NoProviderDefFoundException 如果找不到对应的提供者。
 * @throws NoBeanDefFoundException 如果提供者无法给出实例。
 */
inline fun <reified T : Any> inject(mode: LazyThreadSafetyMode = LazyThreadSafetyMode.SYNCHRONIZED) =
    lazy(mode) {
        Beans.factory().get(T::class.java)
    }

inline fun <reified T :Any> injectOrNull(mode: LazyThreadSafetyMode = LazyThreadSafetyMode.SYNCHRONIZED) =
    lazy(mode) {
        Beans.factory().getOrNull(T::class.java)
    }

fun <T : Any> KClass<T>.findService(): T {
    return Beans.factory().get(java)
}

fun <T : Any> KClass<T>.findServiceOrNull(): T? {
    return Beans.factory().getOrNull(java)
}

fun <T : Any> KClass<T>.useService(block: T.() -> Unit) {
    // Returns without running block when the service is null; an unregistered class still makes
    // getOrNull throw.
    val service = Beans.factory().getOrNull(java) ?: return
    block(service)
}

fun <T : Any> KClass<T>.useServiceAfterProvide(block: T.() -> Unit) {
    val service = Beans.factory().getOrNull(java) ?: return
    block(service)
}

// 扩展函数：提供实例，支持惰性加载
fun <T : Any> KClass<T>.provide(provider: () -> T) {
    // get reuses the cached instance or else calls create. create always runs the lambda again and
    // replaces the cache, so calling create() directly gives a new object.
    val instanceProvider = object : InstanceProvider<T> {
        private var instance: T? = null
        override fun get(): T {
            return instance ?: this.create()
        }

        override fun create(): T {
            val result = provider.invoke()
            this.instance = result
            return result
        }
    }
    // Registers at once, replacing any earlier entry for this class, while the lambda waits for
    // the first get.
    Beans.factory().registerProvider(
        this.java,
        instanceProvider
    )
}
