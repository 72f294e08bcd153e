package im.whale.isd.common.bean;

import android.text.TextUtils;

import com.tellalor.framework.model.ModelUtils;

import im.whale.isd.common.http.RestResponse;

/**
 * The tenant zone of an account (AC /user/getUserZone, or built from a login's zone_info): its API
 * gateway (zoneUrl), H5 base (h5url) and cloud. URLConst.updateBaseUrl points the app at it.
 */
public class ZoneRsp extends RestResponse {
    public String id;
    public String zoneUrl;
    public String h5url;
    public String cloud;

    @Override
    public void initData(String content) {
        super.initData(content);
        id = ModelUtils.getString(data, "id");
        zoneUrl = first(ModelUtils.getString(data, "zoneUrl"), ModelUtils.getString(data, "zone_url"),
                ModelUtils.getString(data, "base_domain"));
        h5url = first(ModelUtils.getString(data, "h5url"), ModelUtils.getString(data, "h5_url"));
        cloud = ModelUtils.getString(data, "cloud");
    }

    private static String first(String... values) {
        for (String v : values) {
            if (!TextUtils.isEmpty(v)) return v;
        }
        return "";
    }

    /** zoneUrl as a Retrofit base URL: scheme, host and port kept, ending in "/" ("" without a zone). */
    public String getZoneUrlSuffix() {
        if (TextUtils.isEmpty(zoneUrl)) return "";
        return zoneUrl.endsWith("/") ? zoneUrl : zoneUrl + "/";
    }
}
