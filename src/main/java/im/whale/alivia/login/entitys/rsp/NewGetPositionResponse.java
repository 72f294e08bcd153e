/*
 * Parses a response's data into a list of position strings from the positions key. The list stays
 * null when there is no data.
 */
package im.whale.alivia.login.entitys.rsp;

import com.tellalor.framework.model.ModelUtils;

import im.whale.isd.common.http.RestResponse;

import java.util.List;

public class NewGetPositionResponse extends RestResponse {
	public List<String> positions;
	
	@Override
	public void initData(String json) {
		super.initData(json);
		if (this.data != null) {
			positions = ModelUtils.createList(this.data, "positions", String.class);
		}
	}
}
