package im.whale.isd.common.resource

import retrofit2.Call
import retrofit2.http.HEAD

interface I18NPatchApi {
    /**
     * HEAD fetches headers only, with no body, hence Call<Void>.
     */
    @HEAD("i18/production/alivia/custom-custom-mobile-gai-transform/app.zip")
    fun downloadPatch(
    ): Call<Void>
}
