package im.whale.isd.common.model.bean;

import com.tellalor.framework.model.ModelUtils;

import im.whale.isd.common.http.RestResponse;

/** The current company's preferences (UserEngine.getCompanyPreference): whether screens carry a watermark. */
public class CompanyPreference extends RestResponse {
    public boolean watermark;

    @Override
    public void initData(String content) {
        super.initData(content);
        watermark = ModelUtils.getBoolean(data, "watermark");
    }
}
