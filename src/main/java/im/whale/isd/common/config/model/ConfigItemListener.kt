/*
 * Generic callback that receives one value of type T through invoke.
 */
package im.whale.isd.common.config.model

interface ConfigItemListener<T> {
    fun invoke(data: T)
}
