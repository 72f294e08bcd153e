/*
 * Grants every permission for development use: each check returns true, filters return their input
 * unchanged, and checkPermission with a block runs it. checkNoPermission also runs its block,
 * whereas BizPermissionImpl runs that block only when the permission is absent. loadPermissions
 * discards the keys and getAllPermissions returns an empty list, so code that lists keys sees none
 * even though every check passes.
 */
package im.whale.alivia.permissions

/**
 * 开发环境使用，默认拥有所有权限
 */
class BizPermissionTest : IBizPermission {

    override fun getAllPermissions(): List<String> {
        return mutableListOf()
    }

    override fun loadPermissions(permissionKeys: List<String>, isFromCache: Boolean) {
    }

    override fun checkPermission(perm: BizPermEnum): Boolean {
        return true
    }

    override fun checkNoPermission(perm: BizPermEnum, block: () -> Unit) {
        block.invoke()
    }

    override fun filterPermissions(perms: List<BizPermEnum>): List<BizPermEnum> {
        return perms
    }

    override fun checkAndPermissions(vararg perms: BizPermEnum): Boolean {
        return true
    }

    override fun checkAndPermissions(perms: List<BizPermEnum>): Boolean {
        return true
    }

    override fun checkOrPermissions(vararg perms: BizPermEnum): Boolean {
        return true
    }

    override fun checkOrPermissions(perms: List<BizPermEnum>): Boolean {
        return true
    }

    override fun checkPermission(perm: BizPermEnum, accessBlock: () -> Unit) {
        accessBlock.invoke()
    }

    override fun filterPermissions(vararg perms: BizPermEnum): List<BizPermEnum> {
        return perms.asList()
    }
}
