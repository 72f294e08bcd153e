/*
 * Parses a response body through the inherited RestResponse parsing alone and adds no fields of
 * its own.
 */
package im.whale.alivia.login.entitys.rsp;

import im.whale.isd.common.http.RestResponse;

public class AIApplyResponse extends RestResponse {

	@Override
	public void initData(String json) {
		super.initData(json);
	}
}
