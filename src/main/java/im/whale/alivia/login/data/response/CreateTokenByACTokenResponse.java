/*
 * Parses the response of a token-creation call, and initData extracts only access_token from the
 * inherited data. The nested UserInfo is a flat holder of string fields that this class declares
 * but does not fill in its own parsing.
 */
package im.whale.alivia.login.data.response;

import com.tellalor.framework.model.ModelUtils;

import im.whale.isd.common.http.RestResponse;

public class CreateTokenByACTokenResponse extends RestResponse {

    /**
     * Holds profile fields as plain public strings with no parsing logic, so any code that fills
     * it must set the fields directly.
     */
    public static class UserInfo {
        /**
         *         "apps": "shop__wop_all__customer",
         *         "company": {
         *             "id": 18
         *         },
         *         "mail": "",
         *         "permissions": [
         *             {
         *                 "alias": "wop.all.report",
         *                 "dependency_hierarchy": [
         *                     1
         *                 ],
         *                 "name": "股东查看所有订单数据可见"
         *             }
         *         ],
         *         "real_name": "管理员",
         *         "role": "shop__wop_all__company_admin"
         */
        public String apps;
        public String avatar;

        public String company;
        /**
         *         "id": 18
         */

        public String employee_id;
        public String id;
        public String mail;
        public String phone;
        public String real_name;
        public String role;
        public String user_name;

        public String alivia_data_accessable;
        public String alivia_home_accessabl;
        public String has_root_org_permission;
        public String permissions;

        public String shop_ids;

    }

    public String access_token;

    @Override
    public void initData(String content) {
        super.initData(content);
        // Only field pulled from the payload; it must run after super.initData, which the data
        // lookup depends on.
        access_token = ModelUtils.getString(data, "access_token");
    }
}
