/*
 * Reads a single downgrade flag from the response data.
 */
package im.whale.alivia.login.data.response;

import com.tellalor.framework.model.ModelUtils;

import im.whale.isd.common.http.RestResponse;

public class NewCustomerSwitchResponse extends RestResponse {

    //降级新版登录页： true
    public boolean downgrade;

    @Override
    public void initData(String content) {
        super.initData(content);
        // Guards against missing data, leaving downgrade at its default false rather than calling
        // the lookup.
        if (data != null) {
            downgrade = ModelUtils.getBoolean(data, "downgrade");
        }
    }
}
