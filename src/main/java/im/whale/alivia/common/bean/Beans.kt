/*
 * Gives the shared IBeanFactory for the single Global scope, callable from Java as
 * Beans.factory().
 */
package im.whale.alivia.common.bean

class Beans {
    enum class Scope(private val scopeKey: String) {
        Global("scope_global")
        ;

        fun getKey(): String {
            return scopeKey
        }
    }

    companion object {
        @JvmStatic
        fun factory(): IBeanFactory {
            return BeanFactory.getInstance(Scope.Global)
        }
    }
}
