/*
 * Bean registry contract: register a ready object or an InstanceProvider under a class, then look
 * it up by class or class name.
 */
package im.whale.alivia.common.bean

import kotlin.reflect.KClass

interface IBeanFactory {
    fun <S, T : S> register(serviceClass: Class<S>, service: T)

    fun <S, T : S> registerProvider(serviceClass: Class<S>, provider: InstanceProvider<T>)

    fun <S> get(serviceClass: Class<S>): S

    fun <S> getOrNull(serviceClass: Class<S>): S?

    fun <S : Any> getOrNull(serviceClass: KClass<S>): S?

    fun <S> get(serviceName: String): S

    fun <S> getOrNull(serviceName: String): S?
}
