/*
 * Declares a class with no properties or members of its own.
 */
package im.whale.alivia.login.entitys.req

class NewCustomerSwitch
