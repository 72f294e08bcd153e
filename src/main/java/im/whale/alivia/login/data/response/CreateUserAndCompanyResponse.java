/*
 * Parses the result of creating a user and company: a session token, the user id and a nested
 * ZoneInfo holding the zone id, cloud name and several domain and home URLs.
 */
package im.whale.alivia.login.data.response;

import com.tellalor.framework.model.ModelUtils;

import im.whale.isd.common.http.RestResponse;

public class CreateUserAndCompanyResponse extends RestResponse {

    public String token;
    public String user_id;
    public ZoneInfo zone_info;

    public static class ZoneInfo {
        /**
         * "id": "910-0092-0100",
         * "cloud": "aliyun"
         */

        public String id;
        public String base_domain;
        public String h5_url;
        public String wop_home_url;
        public String cloud;
        public String alivia_home_url;
    }

    @Override
    public void initData(String content) {
        // Runs first so the three lookups below read the inherited data field.
        super.initData(content);
        token = ModelUtils.getString(data, "token");
        zone_info = ModelUtils.create(data, "zone_info", ZoneInfo.class);
        user_id = ModelUtils.getString(data, "user_id");
    }
}
