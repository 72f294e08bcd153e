package im.whale.isd.common.model.bean;

import com.tellalor.framework.model.ModelUtils;

import im.whale.isd.common.http.RestResponse;

import java.util.List;

/**
 * The signed-in session (ZONE login, token exchange, refresh): the access token and the user with
 * company, role, shops and permission keys. DataCenter keeps the raw reply (rawString) and parses
 * it again after a restart.
 */
public class LoginInfo extends RestResponse {

    public static class Company {
        public String id;
        public String name;
    }

    public static class Role {
        public int id;
        public String name;
        public boolean is_admin;
        /** 1: company-wide, 2: shop-bound (needs shop_ids). */
        public int role_type;
    }

    public static class User {
        public String id;
        public String user_name;
        public String real_name;
        public String phone;
        public String avatar;
        public boolean is_internal;
        public List<String> permissionKeys;
        public String[] shop_ids;
        public Company company;
        public Role role;
    }

    public String access_token;
    public User user_info;

    @Override
    public void initData(String content) {
        super.initData(content);
        access_token = ModelUtils.getString(data, "access_token");
        user_info = ModelUtils.create(data, "user_info", User.class);
    }
}
