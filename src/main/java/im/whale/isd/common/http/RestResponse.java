package im.whale.isd.common.http;

import com.google.gson.JsonObject;
import com.tellalor.framework.model.ModelUtils;

/**
 * Base of the String-body ("old-style") replies: errno, errmsg and the "data" object. Subclasses
 * override initData to read their own fields from data after the base parse. The fields are
 * transient, so Gson leaves them out when a subclass is saved as JSON.
 */
public class RestResponse {

    public static final int OKAY = 10000;
    public static final int DATA_PARSE_ERROR = -9899;
    public static final int TOKEN_EXPIRED = 65002;
    public static final int TOKEN_INVALID = 62357;

    public transient String rawString;
    public transient int errno;
    public transient String errmsg;
    public transient JsonObject data;

    public RestResponse parse(String content) {
        rawString = content;
        JsonObject obj = ModelUtils.dataobj(content);
        if (obj != null) {
            errno = ModelUtils.getInt(obj, "errno");
            errmsg = ModelUtils.getString(obj, "errmsg");
            try {
                data = obj.getAsJsonObject("data");
            } catch (Throwable ex) {
                // "data" that is not an object leaves data null
                data = null;
            }
        } else {
            errno = DATA_PARSE_ERROR;
        }
        return this;
    }

    public void initData(String content) {
        parse(content);
    }

    public <T> T create(Class<T> classOfT) {
        return data == null ? null : ModelUtils.create(data, classOfT);
    }

    /** A new clazz (public no-arg constructor) filled by initData; null when that fails. */
    public static <T extends RestResponse> T getData(String content, Class<T> clazz) {
        try {
            T thiz = clazz.getDeclaredConstructor().newInstance();
            thiz.initData(content);
            return thiz;
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public boolean isSuccess() {
        return errno == OKAY;
    }
}
