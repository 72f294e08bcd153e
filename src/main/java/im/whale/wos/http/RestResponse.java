/*
 * Parses the server's JSON envelope of errno, errmsg and data. Subclasses override initData to
 * read their own fields from data, and getData builds any subclass by reflection.
 */
package im.whale.wos.http;

import com.google.gson.JsonObject;
import com.tellalor.framework.model.ModelUtils;

public class RestResponse {

    /**
     * OKAY is the server's success errno; DATA_PARSE_ERROR is set locally when the text is not
     * valid JSON.
     */
    public static final int OKAY   = 10000;
    public static final int DATA_PARSE_ERROR = -9899;
    public static final int TOKEN_EXPIRED = 65002;

    /**
     * transient keeps these fields out of Gson serialization.
     */
    public transient String rawString;
    public transient int errno;
    public transient String errmsg;
    public transient JsonObject data;

    public RestResponse parse(String data) {
        rawString = data;
        JsonObject obj = ModelUtils.dataobj(data);

        if(obj != null) {
            errno = ModelUtils.getInt(obj, "errno");
            errmsg = ModelUtils.getString(obj, "errmsg");
            // A "data" value that is not a JSON object throws here; the catch leaves data null.
            try {
                this.data = obj.getAsJsonObject("data");
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        } else {
            errno = DATA_PARSE_ERROR;
        }

        return this;
    }

    public void initData(String data) {
        parse(data);
    }

    public <T> T create(Class<T> classOfT) {
        if(data != null) {
            return ModelUtils.create(data, "data", classOfT);
        }
        return null;
    }

    /**
     * Needs a public no-argument constructor; any failure in creating or parsing returns null.
     */
    public static <T extends RestResponse> T getData(String data, Class<T> clazz) {
        try {
            T thiz = clazz.newInstance();
            thiz.initData(data);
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
