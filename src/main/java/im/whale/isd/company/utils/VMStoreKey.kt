/*
 * Holds the fixed key string "COMPANY_STORE".
 */
package im.whale.isd.company.utils

class VMStoreKey {
    companion object {
        const val COMPANY_STORE = "COMPANY_STORE"
    }
}
