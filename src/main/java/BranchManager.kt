/**
 * Holds a static flag read through isPrivate() and two URL getters recomputed on each read.
 */
class BranchManager {
    companion object {
        private var isPrivate = false

        @JvmStatic fun isPrivate() = isPrivate

        val H5BaseUrl get() = ""

        val APIBaseUrl get() = ""
    }
}
