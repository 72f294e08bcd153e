/*
 * Domain entry for login configuration. getLandList asks ConfigRepository for the language list,
 * and getCountryList asks it for the country list.
 */
package im.whale.alivia.login.domain

import im.whale.alivia.login.data.repository.ConfigRepository

import javax.inject.Inject

class LoginConfigUsecase @Inject constructor(
    private val configRepository: ConfigRepository
) {

    fun getLandList() {
        configRepository.getLanguageList()
    }

    fun getCountryList() {
        configRepository.getCountryList()
    }

}
