/*
 * Parses a response's data into a list of title and URL pairs under the agreements key. The list
 * stays null when there is no data.
 */
package im.whale.alivia.login.entitys.rsp;

import com.tellalor.framework.model.ModelUtils;

import im.whale.isd.common.http.RestResponse;

import java.util.List;

public class AgreementRsp extends RestResponse {
	public List<Agreement> agreements;
	
	@Override
	public void initData(String json) {
		super.initData(json);
		if (this.data != null) {
			agreements = ModelUtils.createList(this.data, "agreements", Agreement.class);
		}
	}
	
	public static class Agreement {
		public String title;
		public String url;
	}
}
