/*
 * Parses the result of creating a user through an invitation, with the same token, user id and
 * ZoneInfo fields as the company variant plus a company name and an integer status.
 */
package im.whale.alivia.login.data.response;

import com.tellalor.framework.model.ModelUtils;

import im.whale.isd.common.http.RestResponse;

public class CreateUserAndInviteResponse extends RestResponse {

    public String token;
    public String user_id;
    public ZoneInfo zone_info;

    public int status;

    /**
     * Declared separately from the identically shaped ZoneInfo classes in the other response
     * types, so these types are not interchangeable.
     */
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

    public String company_name;

    @Override
    public void initData(String content) {
        super.initData(content);
        token = ModelUtils.getString(data, "token");
        zone_info = ModelUtils.create(data, "zone_info", ZoneInfo.class);
        user_id = ModelUtils.getString(data, "user_id");
        company_name = ModelUtils.getString(data, "company_name");
        status = ModelUtils.getInt(data, "status");
    }
}
