/*
 * Keeps a map from a service's Java class name to an InstanceProvider and answers lookups from it.
 * register wraps a fixed object in a provider, and registerProvider stores a provider as given. A
 * later registration under the same name replaces the earlier one. Every get and getOrNull
 * overload turns its argument into that name before reading the map, so a lookup made before the
 * matching registration fails.
 */
package im.whale.alivia.common.bean

import im.whale.alivia.common.bean.error.NoBeanDefFoundException
import im.whale.alivia.common.bean.error.NoProviderDefFoundException
import kotlin.reflect.KClass

class BeanFactory private constructor(
    private val serviceScope: Beans.Scope
) : IBeanFactory {
    companion object: SingletonHolder<IBeanFactory,Beans.Scope>(::BeanFactory)

    /**
     * Keys are Class.name values, so a service registered for a.b.Foo is also found by
     * get("a.b.Foo").
     */
    private val instanceMap: MutableMap<String, InstanceProvider<*>> = mutableMapOf()

    override fun <S, T : S> register(serviceClass: Class<S>, service: T) {
        val serviceName = serviceClass.name
        instanceMap[serviceName] = object : InstanceProvider<T> {
            override fun get(): T {
                return service
            }

            override fun create(): T {
                return get()
            }
        }
    }

    override fun <S, T : S> registerProvider(
        serviceClass: Class<S>,
        provider: InstanceProvider<T>
    ) {
        instanceMap[serviceClass.name] = provider
    }

    override fun <S> get(serviceClass: Class<S>): S {
        return  innerGet(serviceClass)
    }

    override fun <S> getOrNull(serviceClass: Class<S>): S? {
        return  innerGetOrNull(serviceClass)
    }

    override fun <S : Any> getOrNull(serviceClass: KClass<S>): S? {
        return innerGetOrNull<S>(serviceClass.java)
    }

    override fun <S> get(serviceName: String): S {
        return innerGet(serviceName)
    }

    override fun <S> getOrNull(serviceName: String): S? {
        return innerGetOrNull(serviceName)
    }

    private fun <T> innerGet(clazz: Class<T>): T {
        return this.innerGet(clazz.name)
    }

    private fun <T> innerGetOrNull(clazz: Class<T>): T? {
        return this.innerGetOrNull(clazz.name)
    }

    private fun <T> innerGet(serviceName: String): T {
        // The cast is unchecked; the caller's T is not compared with the stored provider's type.
        val provider = instanceMap[serviceName] as? InstanceProvider<T> ?: throw NoProviderDefFoundException("bean provider not found")
        // Tries the provider's get, then create, and throws only when both give null.
        val service = provider.get() ?: provider.create() ?: throw  NoBeanDefFoundException("bean not found")
        return service
    }

    private fun <T> innerGetOrNull(serviceName: String): T? {
        // Only a missing instance gives null here; an unregistered name still throws
        // NoProviderDefFoundException.
        val provider = instanceMap[serviceName] as? InstanceProvider<T> ?: throw NoProviderDefFoundException("bean provider not found")
        return provider.get() ?: provider.create()
    }

    interface DoAfterProvide {
        fun checkAndDo(serviceClass: Class<*>)
    }
}
