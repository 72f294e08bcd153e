/*
 * Turns a REST response listing form field definitions into six option groups. initData runs the
 * parent's parsing, then walks the "data" array and uses each JSON object's "key" to choose which
 * property gets a new NewTypeInfo. That NewTypeInfo holds the element's options, placeholder and
 * type. Each property starts as an empty NewTypeInfo with a default key, so fields absent from the
 * response keep empty options and blank text.
 */
package im.whale.alivia.company.bean.rsp

import com.tellalor.framework.model.ModelUtils

import im.whale.isd.common.http.RestResponse

import java.io.Serializable

data class NewIndustryTypeResp constructor(
    var industry: NewTypeInfo<String> = NewTypeInfo("industry"),
    var newIndustry: NewTypeInfo<NewIndustry> = NewTypeInfo("new_industry"),
    var staffCount: NewTypeInfo<String> = NewTypeInfo("staffCount"),
    var area: NewTypeInfo<String> = NewTypeInfo("area"),
    var job: NewTypeInfo<String> = NewTypeInfo("job"),
    var scene: NewTypeInfo<String> = NewTypeInfo("scene"),
) : RestResponse() {



    override fun initData(content: String?) {
        // The parent's parsing runs before the "data" array is read from data.
        super.initData(content)
        // If the "data" array is missing, the safe call skips the loop and every default stays.
        // Elements that are not JSON objects are ignored.
        ModelUtils.dataArray(data, "data")?.forEach {
            if (it.isJsonObject) {
                val key = ModelUtils.getString(it, "key")
                val placeholder = ModelUtils.getString(it, "placeholder")
                val type = ModelUtils.getString(it, "type")
                // Keys outside these six cases have no effect. A repeated key replaces the earlier
                // result, so the last element wins. An element of a matched key that lacks key,
                // placeholder or type throws at the non-null assertion.
                when (key) {
                    "new_industry" -> {
                        // Only this field parses its options into NewIndustry objects. All the
                        // others read plain strings.
                        ModelUtils.createList(it, "options", NewIndustryTypeResp.NewIndustry::class.java)
                            .let {
                                newIndustry = NewTypeInfo(key!!, it, placeholder!!,type!!)
                            }
                    }
                    "area" -> {
                        ModelUtils.createList(it, "options", String::class.java)
                            .let {
                                area = NewTypeInfo(key!!, it,placeholder!!,type!!)
                            }
                    }
                    "scene" -> {
                        ModelUtils.createList(it, "options", String::class.java)
                            .let {
                                scene = NewTypeInfo(key!!, it,placeholder!!,type!!)
                            }
                    }
                    "industry" -> {
                        ModelUtils.createList(it, "options", String::class.java)
                            .let {
                                industry = NewTypeInfo(key!!, it, placeholder!!,type!!)
                            }
                    }
                    "staffCount" -> {
                        ModelUtils.createList(it, "options", String::class.java)
                            .let {
                                staffCount = NewTypeInfo(key!!, it,placeholder!!,type!!)
                            }
                    }
                    // The job options come under the "new_job" key
                    "new_job"->{
                        ModelUtils.createList(it, "options", String::class.java)
                            .let {
                                // The stored key becomes "new_job", not the default "job".
                                job = NewTypeInfo(key!!, it,placeholder!!,type!!)
                            }
                    }
                }
            }
        }
    }



    /**
     * Describes one field. Apart from key, every property has a default, so a field built from its
     * key alone has no options and blank text.
     */
    data class NewTypeInfo<T>(
        val key: String,
        var options: List<T> = emptyList(),
        var placeholder:String = "",
        var type:String = ""
    ) : Serializable

    data class NewIndustry(val name:String,val id:Int, val parent_id:Int)


}
