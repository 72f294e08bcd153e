/*
 * Contract for fetching country and language lists, implemented by the local and remote sources.
 */
package im.whale.alivia.login.data.source

interface IConfigSource {

    fun getCountryList()

    fun getLanguageList()

}
