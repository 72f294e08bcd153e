/*
 * Parses a country calling-code list out of a REST response, each entry pairing a code and a
 * display name with a regex string.
 */
package im.whale.alivia.login.data.response;

import com.tellalor.framework.model.ModelUtils;

import im.whale.isd.common.http.RestResponse;

import java.util.List;

import javax.annotation.Nullable;

public class CountryListResponse extends RestResponse {

    /**
     * "ccc": "123",
     * "country_name": "美国",
     * "regex": "^\\d{3}$"
     */
    public static class Country {
        public String ccc;
        public String country_name;
        public String regex;
    }

    @Nullable
    public List<Country> country_calling_codes;

    @Override
    public void initData(String content) {
        super.initData(content);
        // Reads the inherited data field, so it must follow super.initData.
        country_calling_codes = ModelUtils.createList(data, "country_calling_codes", Country.class);
    }
}
