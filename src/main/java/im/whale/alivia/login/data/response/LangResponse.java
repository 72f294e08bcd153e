/*
 * Parses the list of selectable languages, each a language tag paired with its display name, from
 * the response data into lang_list.
 */
package im.whale.alivia.login.data.response;

import com.tellalor.framework.model.ModelUtils;

import im.whale.isd.common.http.RestResponse;

import java.util.List;

import javax.annotation.Nullable;

public class LangResponse extends RestResponse {

    /**
     * "lang": "en-US",
     * "lang_name": "English(US)"
     */
    public static class Lang {
        public String lang;
        public String lang_name;
    }

    /**
     * Callers must check for null before iterating.
     */
    @Nullable
    public List<Lang> lang_list;

    @Override
    public void initData(String content) {
        super.initData(content);
        lang_list = ModelUtils.createList(data, "lang_list", Lang.class);
    }
}
