/*
 * Holds an injected LoginEngine and offers no operations of its own.
 */
package im.whale.alivia.login.data.repository

import im.whale.alivia.login.engine.LoginEngine

import javax.inject.Inject

class LoginRepository @Inject constructor(
    private val loginEngine: LoginEngine
) {

}
