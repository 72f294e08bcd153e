/*
 * Response model for the config query. It fills version and items from the parsed data.
 */
package im.whale.isd.common.config.api

import com.tellalor.framework.model.ModelUtils
import im.whale.isd.common.config.model.ConfigEntity
import im.whale.isd.common.http.RestResponse
import java.util.ArrayList

data class ConfigListResp(
    var version: String = "",
    var items: List<ConfigEntity> = ArrayList()
) : RestResponse() {

    override fun initData(content: String?) {
        super.initData(content)

        // Each initData call overwrites both fields from data, replacing their constructor
        // defaults.
        version = ModelUtils.getString(data, "version")
        items = ModelUtils.createList(data, "items", ConfigEntity::class.java)
    }
}
