/*
 * Registers a lazily built IBizPermission with the Beans factory when init is called. In the dev
 * environment the provider hands out BizPermissionTest, which grants everything. Otherwise it
 * builds a BizPermissionImpl seeded from the key list that an earlier non-cache load saved under
 * BIZ_PERM_CACHE_KEY.
 */
package im.whale.alivia.permissions

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tellalor.base.utils.SpUtils
import im.whale.alivia.common.bean.Beans
import im.whale.alivia.common.bean.InstanceProvider
import im.whale.isd.common.DataCenter

class BizPermissionManager {

    companion object {

        const val BIZ_PERM_CACHE_KEY = "biz_perm_cache"

        internal fun provideBizPermImpl() : BizPermissionImpl {
            val impl = BizPermissionImpl()
            SpUtils.getString(BIZ_PERM_CACHE_KEY).let {
                if (it.isNotEmpty()){
                    var list: List<String>? = null
                    try {
                        val type = object : TypeToken<List<String>>() {}.type
                        // A malformed cache throws and is swallowed, leaving list null, so the
                        // implementation starts with no permissions.
                        list = Gson().fromJson<List<String>>(it, type)
                    } catch (e: Exception) {
                        // 缓存解析失败时忽略，不加载缓存权限
                    }
                    // Passing true stops loadPermissions from saving the same list back.
                    if(list!=null) impl.loadPermissions(list, true)
                }
            }
            return impl
        }

        @JvmStatic
        fun init() {
            val provider = object : InstanceProvider<IBizPermission> {
                private var instance: IBizPermission? = null
                override fun get(): IBizPermission {
                    if (instance == null) {
                        // create also stores instance, so get reuses one object after the first
                        // call, and a direct call to create replaces it.
                        instance = this.create()
                    }
                    return instance!!

                }

                override fun create(): IBizPermission {
                    val permission: IBizPermission = if (DataCenter.getInstance().envValue == "dev") {
                        BizPermissionTest()
                    }else{
                        provideBizPermImpl()
                    }
                    instance = permission
                    return permission
                }
            }
            Beans.factory().registerProvider(IBizPermission::class.java, provider)
        }
    }
}
