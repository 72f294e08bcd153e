/*
 * Implements IConfigSource by sending country list calls to LoginEngine.getCountryList and
 * language list calls to LoginEngine.getLangList, returning nothing itself.
 */
package im.whale.alivia.login.data.source

import im.whale.alivia.login.engine.LoginEngine

import javax.inject.Inject

class ConfigRemoteSource @Inject constructor(
    private val loginEngine: LoginEngine
) : IConfigSource {

    override fun getCountryList() {
        loginEngine.getCountryList()
    }

    override fun getLanguageList() {
        loginEngine.getLangList()
    }


}
