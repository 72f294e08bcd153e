/*
 * Function object that creates a DrawApi service from RetrofitFlow's Retrofit instance each time
 * it is invoked.
 */
package im.whale.alivia.drawing.engine

import im.whale.alivia.drawing.http.DrawApi
import im.whale.isd.common.http.RetrofitFlow

object DrawApiProvider : () -> Any {
    operator override fun invoke() = RetrofitFlow.getRetrofit().create(DrawApi::class.java)

}
