/*
 * Parses the outcome of a login attempt: the session token and ZoneInfo, plus flags and fields
 * that tell the client which step comes next, such as setting a real name or password,
 * registering, or a pending company application with its id, name, time and status.
 */
package im.whale.alivia.login.data.response;

import com.tellalor.framework.model.ModelUtils;

import im.whale.isd.common.http.RestResponse;

public class NewLoginInfoResponse extends RestResponse {

    public static class ZoneInfo {
        /**
         "id": "123456",
         "cloud": "aliyun"
         */
        public String id;
        public String base_domain;
        public String h5_url;
        public String wop_home_url;
        public String cloud;
        public String alivia_home_url;

    }

    public String token;
    public ZoneInfo zone_info;
    public boolean need_set_real_name;
    public String user_id;
    public String apply_company_id;
    public String apply_company_name;
    public long apply_time;
    public int apply_status;
    public String company_id;
    public boolean only_need_set_password;
    public boolean need_register;

    @Override
    public void initData(String content) {
        super.initData(content);
        token = ModelUtils.getString(data, "token");
        zone_info = ModelUtils.create(data, "zone_info", ZoneInfo.class);
        need_set_real_name = ModelUtils.getBoolean(data, "need_set_real_name");
        user_id = ModelUtils.getString(data, "user_id");
        // These two company fields pass an explicit fallback to the lookup, unlike the other
        // strings here.
        apply_company_id = ModelUtils.getString(data, "apply_company_id", "");
        apply_company_name = ModelUtils.getString(data, "apply_company_name", "");
        apply_time = ModelUtils.getLong(data, "apply_time");
        apply_status = ModelUtils.getInt(data, "apply_status");
        company_id = ModelUtils.getString(data, "company_id");
        only_need_set_password = ModelUtils.getBoolean(data, "only_need_set_password");
        // 默认有
        need_register = ModelUtils.getBoolean(data, "need_register", true);

    }
}
