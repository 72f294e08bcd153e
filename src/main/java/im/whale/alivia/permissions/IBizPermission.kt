/*
 * Declares the permission contract that BizPermissionManager registers and that BizPermissionImpl
 * and BizPermissionTest implement. Each multi-permission query has a vararg and a List overload:
 * And asks for all given permissions, Or for at least one, and filter returns the granted subset
 * in the order passed.
 */
package im.whale.alivia.permissions

interface IBizPermission {

    /**
     * 获取所有的权限key
     */
    fun getAllPermissions(): List<String>

    /**
     * 加载权限
     */
    fun loadPermissions(permissionKeys: List<String>, isFromCache:Boolean)

    /**
     * 判断是否有个权限
     */
    fun checkPermission(perm: BizPermEnum): Boolean

    /**
     * 判断是否有权限，如果有就执行
     */
    fun checkPermission(perm: BizPermEnum, accessBlock:() -> Unit)

    /**
     * 判断是否没有权限
     */
    fun checkNoPermission(perm: BizPermEnum, block:() -> Unit)

    /**
     * 判断是否有复数权限
     */
    fun checkAndPermissions(vararg perms: BizPermEnum): Boolean
    fun checkAndPermissions(perms: List<BizPermEnum>): Boolean

    /**
     * 判断是否有复数权限中的一个
     */
    fun checkOrPermissions(vararg perms: BizPermEnum): Boolean
    fun checkOrPermissions(perms: List<BizPermEnum>): Boolean

    /**
     * 过滤出拥有权限的列表(有顺序的权限)
     */
    fun filterPermissions(vararg perms: BizPermEnum):List<BizPermEnum>
    fun filterPermissions(perms: List<BizPermEnum>):List<BizPermEnum>
}
