/*
 * Parses a response into a list of LoginInfo.User entries from the users key. Parsing never
 * assigns request, so it keeps whatever value a caller sets on it.
 */
package im.whale.alivia.login.entitys.rsp;

import com.tellalor.framework.model.ModelUtils;

import im.whale.alivia.login.entitys.req.UserListRequest;
import im.whale.isd.common.http.RestResponse;
import im.whale.isd.common.model.bean.LoginInfo;

import java.util.List;

public class UserList extends RestResponse {
	public transient UserListRequest request;
	public transient List<LoginInfo.User> users;
	
	@Override
	public void initData(String json) {
		super.initData(json);
		if (this.data != null) {
			users = ModelUtils.createList(this.data, "users", LoginInfo.User.class);
		}
	}
}
