package im.whale.alivia.common.bean.error

/** Thrown by BeanFactory when no bean is registered under the asked type. */
class NoBeanDefFoundException(message: String) : RuntimeException(message)
