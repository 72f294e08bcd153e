/*
 * Source of a bean: get returns an instance, create builds one.
 */
package im.whale.alivia.common.bean

interface InstanceProvider<T> {
    fun get(): T

    fun create(): T
}
