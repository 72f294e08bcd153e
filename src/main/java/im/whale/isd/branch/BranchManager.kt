/*
 * Exposes a Java-static private-mode check and two base-URL properties that are evaluated on each
 * read.
 */
package im.whale.isd.branch

class BranchManager {

    companion object {
        private var isPrivate = false

        @JvmStatic
        fun isPrivate(): Boolean {
            return isPrivate
        }

        val H5BaseUrl: String
            get() = ""

        val APIBaseUrl: String
            get() = ""
    }

}
