package im.whale.isd.common.resource

import retrofit2.Call
import retrofit2.http.HEAD

interface I18NPatchApi {
    /**
     * HEAD fetches headers only, with no body, hence Call<Void>. It asks for the archive that
     * the updater downloads, so its Last-Modified is that archive's version.
     */
    @HEAD(I18NPatchUpdater.URL_LATEST_PATCH_PATH)
    fun downloadPatch(
    ): Call<Void>
}
