package im.whale.isd.common.model.bean;

import android.text.TextUtils;

/**
 * The newest app package as cached for ChannelUtils.getUpdateInfo (JSON): its version code, the
 * versions below which an update is recommended or enforced, the store channel and the package URL.
 */
public class UpdateApkRequest {
    public int versionCode;
    public int miniRecommendVersionCode;
    public int miniEnforceVersionCode;
    public String channel = "";
    public String urlPath;
    public String md5;

    /** md5 when given, else the package's file name without ".apk" (packages are stored as &lt;md5&gt;.apk). */
    public String getApkMd5() {
        if (!TextUtils.isEmpty(md5) || TextUtils.isEmpty(urlPath)) return md5;
        String name = urlPath.substring(urlPath.lastIndexOf('/') + 1);
        int q = name.indexOf('?');
        if (q >= 0) name = name.substring(0, q);
        return name.endsWith(".apk") ? name.substring(0, name.length() - 4) : name;
    }
}
