/*
 * Gson type token for List<PosterBean>, so fromJson can rebuild the generic list.
 */
package im.whale.alivia.drawing.engine

import com.google.gson.reflect.TypeToken
import im.whale.alivia.drawing.http.response.GetPosterListResponse

class PosterBeanListType : TypeToken<List<GetPosterListResponse.PosterBean>>()
