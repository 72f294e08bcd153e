/*
 * Sends country and language list requests to ConfigRemoteSource, which forwards them to
 * LoginEngine. Neither method returns a value to its caller.
 */
package im.whale.alivia.login.data.repository

import im.whale.alivia.login.data.source.ConfigLocalSource
import im.whale.alivia.login.data.source.ConfigRemoteSource

import javax.inject.Inject

class ConfigRepository @Inject constructor(
    private val configLocalSource: ConfigLocalSource,
    private val configRemoteSource: ConfigRemoteSource
) {

    fun getCountryList() {
        configRemoteSource.getCountryList()
    }

    fun getLanguageList() {
        configRemoteSource.getLanguageList()
    }

}
