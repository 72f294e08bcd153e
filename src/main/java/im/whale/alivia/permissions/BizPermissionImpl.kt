/*
 * Keeps the current permission keys in memory and answers each permission query against them.
 * loadPermissions swaps in a new key set and, when the keys did not come from the cache, stores
 * them as JSON under BizPermissionManager.BIZ_PERM_CACHE_KEY so provideBizPermImpl can restore
 * them the next time it builds an instance. Every method reads or writes the set while holding
 * permLock, and checks compare only BizPermEnum.key. Until a load happens the set is empty, so
 * single and Or checks return false, while And checks with no arguments return true.
 */
package im.whale.alivia.permissions

import android.util.Log
import com.google.gson.Gson
import com.tellalor.base.utils.SpUtils

class BizPermissionImpl : IBizPermission {


    /**
     * Insertion-ordered, so getAllPermissions returns keys in the order of the last load; a
     * repeated key is kept once, though the cached JSON still holds the list as given.
     */
    private val permissionKeySet = LinkedHashSet<String>()
    private val permLock = Any()

    companion object {
        private const val TAG = "BizPerm"
    }

    override fun loadPermissions(permissionKeys: List<String>, isFromCache: Boolean) {
        synchronized(permLock) {
            Log.d(TAG, "load permissions: ${permissionKeys.joinToString(",")}")
            // Clearing first makes each load a full replacement rather than a merge, so loading an
            // empty list revokes everything.
            permissionKeySet.clear()
            permissionKeySet.addAll(permissionKeys)
            // 缓存起来
            if (!isFromCache) {
                SpUtils.saveString(BizPermissionManager.BIZ_PERM_CACHE_KEY, Gson().toJson(permissionKeys))
            }
        }
    }

    /**
     * 获取所有的权限key
     */
    override fun getAllPermissions(): List<String> {
        // Copied under the lock, so the caller gets a snapshot that later loads do not change.
        val result = mutableListOf<String>()
        synchronized(permLock) {
            result.addAll(permissionKeySet)
        }
        return result
    }

    override fun checkPermission(perm: BizPermEnum): Boolean {
        var has = false
        synchronized(permLock) {
            has = permissionKeySet.contains(perm.key)
            Log.d(TAG, "check permission ${perm.key} [${perm.desc}] -> $has")
        }
        return has
    }

    /**
     * 判断是否有复数权限
     */
    override fun checkAndPermissions(vararg perms: BizPermEnum): Boolean {
        synchronized(permLock) {
            // Stops at the first missing key; with no arguments nothing is missing, so the result
            // is true.
            val notMatch = perms.firstOrNull { !permissionKeySet.contains(it.key) }
            if (notMatch == null) {
                Log.d(TAG, "have all permissions: ${perms.joinToString(",") { it.key }}")
            } else {
                Log.d(TAG, "find permission not contains: ${notMatch.key} [${notMatch.desc}]")
            }
            return notMatch == null
        }
    }

    override fun checkAndPermissions(perms: List<BizPermEnum>): Boolean {
        synchronized(permLock) {
            val notMatch = perms.firstOrNull { !permissionKeySet.contains(it.key) }
            if (notMatch == null) {
                Log.d(TAG, "have all permissions: ${perms.joinToString(","){ it.key} }")
            } else {
                Log.d(TAG, "find permission not contains: ${notMatch.key} [${notMatch.desc}]")
            }
            return notMatch == null
        }
    }

    override fun checkOrPermissions(vararg perms: BizPermEnum): Boolean {
        synchronized(permLock) {
            // With no arguments nothing can match, so the result is false; for example,
            // checkOrPermissions(VITabEvents, VITabCloudStorage) with only Cloud loaded logs Cloud
            // and returns true.
            val matchOne = perms.firstOrNull { permissionKeySet.contains(it.key) }
            if (matchOne != null) {
                Log.d(TAG, "find permission match: ${matchOne.key} [${matchOne.desc}]")
            } else {
                Log.d(TAG, "have no permissions: ${perms.joinToString(",") { it.key }}")
            }
            return matchOne != null
        }
    }

    override fun checkOrPermissions(perms: List<BizPermEnum>): Boolean {
        synchronized(permLock) {
            val matchOne = perms.firstOrNull { permissionKeySet.contains(it.key) }
            if (matchOne != null) {
                Log.d(TAG, "find permission match: ${matchOne.key} [${matchOne.desc}]")
            } else {
                Log.d(TAG, "have no permissions: ${perms.joinToString(",") { it.key }}")
            }
            return matchOne != null
        }
    }

    override fun checkPermission(perm: BizPermEnum, accessBlock: () -> Unit) {
        synchronized(permLock) {
            // The nested checkPermission takes permLock again, which the reentrant JVM monitor
            // allows; accessBlock then runs while the lock is held, so loads and checks from other
            // threads wait until it returns.
            if (checkPermission(perm)) {
                accessBlock()
            }
        }
    }

    override fun checkNoPermission(perm: BizPermEnum, block: () -> Unit) {
        synchronized(permLock) {
            if (!checkPermission(perm)) {
                block()
            }
        }
    }

    /**
     * The result follows the argument order, not the load order, and keeps repeated arguments; for
     * example, VITabCloudStorage then VITabEvents, with both loaded, gives Cloud before Event.
     */
    override fun filterPermissions(vararg perms: BizPermEnum): List<BizPermEnum> {
        val result = mutableListOf<BizPermEnum>()
        synchronized(permLock) {
            perms.forEach {
                if (permissionKeySet.contains(it.key)) {
                    result.add(it)
                }
            }
        }
        return result
    }

    override fun filterPermissions(perms: List<BizPermEnum>): List<BizPermEnum> {
        val result = mutableListOf<BizPermEnum>()
        synchronized(permLock) {
            perms.forEach {
                if (permissionKeySet.contains(it.key)) {
                    result.add(it)
                }
            }
        }
        return result
    }
}
