/*
 * Builds and reads query-string links. ParamBuilder wraps Uri.Builder to append encoded query
 * parameters to a base URL. ParamMap collects loosely typed parameters into a HashMap. parseLink
 * pulls a single query value out of a link, and only when the link's scheme is isd.
 */
package im.whale.isd.common.utils.link;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

public class LinkUtil {
    private static final String SCHEMA = "isd";

    public static class ParamBuilder {
        private final static String TAG = "ParamBuilder";
        /**
         * This stays null until baseUrl is called; addParam and build check for that case and log
         * an error instead of throwing.
         */
        private Uri.Builder builder;

        public static ParamBuilder create() {
            return new ParamBuilder();
        }

        public ParamBuilder baseUrl(String baseUrl) {
            // Calling baseUrl again replaces the builder and discards any parameters added so far.
            builder = Uri.parse(baseUrl).buildUpon();
            return this;
        }

        public ParamBuilder addParam(String key, String param) {
            if (builder == null) {
                Log.e(TAG, "not add base url");
                return this;
            }
            // appendQueryParameter percent-encodes both key and value and keeps duplicates, so
            // adding id=1 and then id=2 yields ?id=1&id=2.
            builder.appendQueryParameter(key, param);
            return this;
        }

        public String build() {
            if (builder == null) {
                Log.e(TAG, "not add base url");
                return "";
            }
            return builder.build().toString();
        }
    }

    public static class ParamMap {
        /**
         * getMap returns this same instance, so later addParam calls are visible to anyone already
         * holding it.
         */
        private HashMap<String, Object> map = new HashMap<>();

        public static ParamMap create() {
            return new ParamMap();
        }

        public HashMap<String, Object> getMap() {
            return map;
        }

        public ParamMap addParam(String key, Object param) {
            map.put(key, param);
            return this;
        }
    }

    public static String parseLink(String url, String paramKey) {
        String param = "";
        try {
            if (!TextUtils.isEmpty(url)) {
                Uri link = Uri.parse(url);
                if (TextUtils.equals(link.getScheme(), SCHEMA)) {
                    // getQueryParameter returns null when the key is absent, so callers can
                    // receive either "" or null.
                    param = link.getQueryParameter(paramKey);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return param;
    }
}
