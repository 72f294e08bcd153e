package im.whale.isd.common.http;

import com.tellalor.framework.model.ModelUtils;

/**
 * Base of the String-body ("old-style") replies: errno, errmsg and the "data" object, parsed as the
 * WOS replies are (im.whale.wos.http.RestResponse). Subclasses override initData to read their own
 * fields from data after the base parse; getData(content, clazz) makes one.
 */
public class RestResponse extends im.whale.wos.http.RestResponse {

    public static final int TOKEN_INVALID = 62357;

    @Override
    public <T> T create(Class<T> classOfT) {
        return data == null ? null : ModelUtils.create(data, classOfT);
    }
}
