/*
 * URL response; url is read from data and stays null when data is absent.
 */
package im.whale.wos.http;

import com.tellalor.framework.model.ModelUtils;

public class WosUrl extends RestResponse {

    public String url;

    @Override
    public void initData(String data) {
        super.initData(data);

        if(this.data != null) {
            url = ModelUtils.getString(this.data, "url");
        }
    }
}
