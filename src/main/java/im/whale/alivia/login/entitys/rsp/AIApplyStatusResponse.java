/*
 * Parses a response and then reads an integer status from its data object, which the base parsing
 * fills in.
 */
package im.whale.alivia.login.entitys.rsp;

import com.tellalor.framework.model.ModelUtils;

import im.whale.isd.common.http.RestResponse;

public class AIApplyStatusResponse extends RestResponse {
    public int status;

    @Override
    public void initData(String json) {
        super.initData(json);
        // status keeps its default of 0 when the response has no data.
        if(data != null) {
            status = ModelUtils.getInt(this.data, "status");
        }
    }
}
