/*
 * Declares an empty class whose private constructor stops outside code creating instances.
 */
package im.whale.alivia.thirdparty

class DingDingSDK private constructor()
