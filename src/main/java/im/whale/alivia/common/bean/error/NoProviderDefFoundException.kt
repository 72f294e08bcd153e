package im.whale.alivia.common.bean.error

/** Thrown by BeanFactory when no provider is registered under the asked type. */
class NoProviderDefFoundException(message: String) : RuntimeException(message)
