/*
 * Local IConfigSource implementation that Dagger creates through its argument-free injectable
 * constructor.
 */
package im.whale.alivia.login.data.source

import javax.inject.Inject

class ConfigLocalSource @Inject constructor() : IConfigSource {

    override fun getCountryList() {
        TODO("未实现")
    }

    override fun getLanguageList() {
        TODO("未实现")
    }


}
