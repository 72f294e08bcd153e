/*
 * Paged organisation search request whose offset, alone mutable, can change between pages.
 */
package im.whale.isd.mine.mode

data class SearchOrgReq(
    val limit: Int,
    var offset: Int,
    val org_name: String,
    val with_bind_user: Boolean,
    val with_child_org: Boolean,
    val with_parent_org: Boolean,
    val only_user: Boolean
)
