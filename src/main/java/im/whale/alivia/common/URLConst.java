/*
 * Builds the app's web, asset and API addresses and keeps the server endpoints they depend on.
 * Session values (token and uid from DataCenter, language from SpUtils, device time zone) are
 * joined into query strings for dashboard, store and report pages, which load either from bundled
 * assets or from a remote H5 host. updateBaseUrl stores a zone's API url, H5 url and cloud key in
 * SpUtils and pushes the API url into the network layers. getServerBaseUrl, getH5BaseUrl and the
 * cloud getters read those values back, and BranchManager's private branch takes precedence over
 * them. Smaller helpers normalize resource paths, read query parameters and rewrite hosts from a
 * setting.
 */
package im.whale.alivia.common;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.im.whale.base.direct_retrofit.BaseDirectRetrofit;
import com.tellalor.base.utils.SpUtils;
import com.tellalor.framework.client.OkHttpClientUtil;
import com.tellalor.framework.engine.XEngine;
import com.tellalor.framework.model.ModelUtils;

import im.whale.isd.branch.BranchManager;
import im.whale.isd.common.DataCenter;
import im.whale.isd.common.bean.ZoneRsp;
import im.whale.isd.common.http.RetrofitFlow;
import im.whale.isd.common.utils.TrackUtil;
import im.whale.isd.common.utils.XLog;
import im.whale.wos.WOSType;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public final class URLConst {

    private static final String TAG = "URLConst";

    /**
     * SpUtils key under which updateBaseUrl stores the zone's cloud string; the cloud getters read
     * it back and compare it with the CLOUD_* values below.
     */
    public static final String KEY_CLOUD = "CLOUD";

    /**
     * SpUtils key for the zone's H5 host, written by updateBaseUrl and read by getH5BaseUrl.
     */
    private static final String KEY_BASE_H5_URL = "BASE_H5_URL";

    public static final String CLOUD_ALI = "aliyun";

    public static final String CLOUD_AWS = "aws";

    public static final String CLOUD_ALI_ML = "aliyun_ml";

    public static final String CLOUD_TENCENT = "tencent";

    public static final String CLOUD_BAIDU = "baidu";

    private static final String PRIVACY_POLICY_URL = "https://docs.acme.example/app/isd2-privacy-policy.html";

    public static final String PRIVACY_POLICY_URL_JA_JP = "https://agreement.acme.example/agi/ja-JP/privacy-policy.html";

    public static final String PRIVACY_POLICY_URL_EN_US = "https://agreement.acme.example/agi/en-US/privacy-policy.html";

    public static final String PRIVACY_POLICY_URL_ZH_CH = "https://agreement.acme.example/agi/zh-CN/privacy-policy.html";

    private static final String USER_AGREEMENTS_URL = "https://docs.acme.example/app/isd-agreement.html";

    public static final String USER_AGREEMENTS_URL_JA_JP = "https://agreement.acme.example/agi/ja-JP/user-terms-of-service.html";

    public static final String USER_AGREEMENTS_URL_EN_US = "https://agreement.acme.example/agi/en-US/user-terms-of-service.html";

    public static final String USER_AGREEMENTS_URL_ZH_CH = "https://agreement.acme.example/agi/zh-CN/user-terms-of-service.html";

    /**
     * Fallback H5 host used by getH5BaseUrl when no zone H5 url has been saved.
     */
    private static final String WHALE_H5_URL = "https://isd.acme.example";

    /**
     * Not final: debugSwitchBaseUrl reassigns this and WHALE_PUBLIC_URL by environment and cloud,
     * so readers get whatever was set last.
     */
    public static String WHALE_WOS_URL = "https://wos.acme.example/";

    public static String WHALE_PUBLIC_URL = "https://account-center.acme.example";

    public static final String WHALE_C0S_URL = "https://ota.acme.example/";

    /**
     * Hash-route paths appended to the H5 base url when h5Switch is true; the asset-based variants
     * write their own full file url instead.
     */
    private static final String WHALE_DASH_BOARD_URL = "/h5/index.html#/";

    private static final String WHALE_STORE_OVERVIEW_URL = "/h5/index.html#/shop";

    /**
     * Always targets the bundled asset page. The shop ids are turned into a bare comma list: a
     * JSON array such as ["12","34"] has its brackets and quotes stripped, which gives 12,34. A
     * null list leaves out the shop_ids parameter. Values go in as given, with no URL encoding,
     * and a null language prints as "null" through %s.
     */
    public static String getDashBoardUrl(String DashBoardID, List<String> shop_ids) {
        if (shop_ids != null) {
            String strIds = ModelUtils.toJson(shop_ids);
            strIds = strIds.replaceAll("\\[", "");
            strIds = strIds.replaceAll("\\]", "");
            strIds = strIds.replaceAll("\\\"", "");
            return String.format("%s?dashboard=%s&token=%s&uid=%s&shop_ids=%s&lang=%s&timezone=%s",
                    "file:///android_asset/production/index.html#/",
                    DashBoardID, DataCenter.getInstance().token, DataCenter.getInstance().uid, strIds, SpUtils.getString("lang"), TimeZone.getDefault().getID());
        }
        return String.format("%s?dashboard=%s&token=%s&uid=%s&lang=%s&timezone=%s",
                "file:///android_asset/production/index.html#/",
                DashBoardID, DataCenter.getInstance().token, DataCenter.getInstance().uid, SpUtils.getString("lang"), TimeZone.getDefault().getID());
    }

    /**
     * Same query as the two-argument form, but h5Switch picks the host. When it is true, the page
     * is the remote H5 base from getH5BaseUrl plus the dashboard route. When it is false, the page
     * is the bundled asset page. A null shop_ids again drops that parameter in both branches.
     */
    public static String getDashBoardUrl(String DashBoardID, List<String> shop_ids, boolean h5Switch) {
        if (shop_ids != null) {
            String strIds = ModelUtils.toJson(shop_ids);
            strIds = strIds.replaceAll("\\[", "");
            strIds = strIds.replaceAll("\\]", "");
            strIds = strIds.replaceAll("\\\"", "");
            if (h5Switch) {
                return String.format("%s%s?dashboard=%s&token=%s&uid=%s&shop_ids=%s&lang=%s&timezone=%s", URLConst.getH5BaseUrl(), URLConst.WHALE_DASH_BOARD_URL,
                        DashBoardID, DataCenter.getInstance().token, DataCenter.getInstance().uid, strIds, SpUtils.getString("lang"), TimeZone.getDefault().getID());
            } else {
                return String.format("%s?dashboard=%s&token=%s&uid=%s&shop_ids=%s&lang=%s&timezone=%s",
                        "file:///android_asset/production/index.html#/",
                        DashBoardID, DataCenter.getInstance().token, DataCenter.getInstance().uid, strIds, SpUtils.getString("lang"), TimeZone.getDefault().getID());
            }
        } else {
            if (h5Switch) {
                return String.format("%s%s?dashboard=%s&token=%s&uid=%s&lang=%s&timezone=%s", URLConst.getH5BaseUrl(), URLConst.WHALE_DASH_BOARD_URL,
                        DashBoardID, DataCenter.getInstance().token, DataCenter.getInstance().uid, SpUtils.getString("lang"), TimeZone.getDefault().getID());
            } else {
                return String.format("%s?dashboard=%s&token=%s&uid=%s&lang=%s&timezone=%s",
                        "file:///android_asset/production/index.html#/",
                        DashBoardID, DataCenter.getInstance().token, DataCenter.getInstance().uid, SpUtils.getString("lang"), TimeZone.getDefault().getID());
            }
        }
    }

    /**
     * The caller supplies the page address in baseUrl, and a trailing source parameter carries the
     * int as decimal text, so source 3 adds &source=3.
     */
    public static String getDashBoardUrl(String baseUrl, String DashBoardID, List<String> shop_ids, int source) {
        if (shop_ids != null) {
            String strIds = ModelUtils.toJson(shop_ids);
            strIds = strIds.replaceAll("\\[", "");
            strIds = strIds.replaceAll("\\]", "");
            strIds = strIds.replaceAll("\\\"", "");
            return String.format("%s?dashboard=%s&token=%s&uid=%s&shop_ids=%s&lang=%s&timezone=%s&source=%s",
                    baseUrl,
                    DashBoardID, DataCenter.getInstance().token, DataCenter.getInstance().uid, strIds, SpUtils.getString("lang"), TimeZone.getDefault().getID(), String.valueOf(source));
        }
        return String.format("%s?dashboard=%s&token=%s&uid=%s&lang=%s&timezone=%s&source=%s",
                baseUrl,
                DashBoardID, DataCenter.getInstance().token, DataCenter.getInstance().uid, SpUtils.getString("lang"), TimeZone.getDefault().getID(), String.valueOf(source));
    }


    /**
     * Builds the store overview page from bundled assets. Unlike the dashboard builders, shop_ids
     * has no null check here. datetime is written as decimal text through string concatenation.
     */
    public static String getStoreOverviewUrl(List<String> shop_ids, long datetime) {
        String strIds = ModelUtils.toJson(shop_ids);
        strIds = strIds.replaceAll("\\[", "");
        strIds = strIds.replaceAll("\\]", "");
        strIds = strIds.replaceAll("\\\"", "");
        return String.format("%s?datetime=%s&token=%s&shop_ids=%s&lang=%s&timezone=%s",
                "file:///android_asset/production/index.html#/shop",
                "" + datetime, DataCenter.getInstance().token, strIds, SpUtils.getString("lang"), TimeZone.getDefault().getID());
    }

    /**
     * Builds the remote report table page with the same stripped shop id list, token, uid,
     * language and time zone.
     */
    public static String getDataReportUrl(List<String> shop_ids) {
        String strIds = ModelUtils.toJson(shop_ids);
        strIds = strIds.replaceAll("\\[", "");
        strIds = strIds.replaceAll("\\]", "");
        strIds = strIds.replaceAll("\\\"", "");
        return String.format("%s?" +
                "&token=%s" +
                "&uid=%s" +
                "&shop_ids=%s" +
                "&lang=%s" +
                "&timezone=%s",
                "https://report.acme.example/infra-h5/index.html#/tables",
                DataCenter.getInstance().token,
                DataCenter.getInstance().uid,
                strIds,
                SpUtils.getString("lang"), TimeZone.getDefault().getID());
    }

    /**
     * h5Switch chooses between the remote H5 base plus the shop route and the bundled asset page;
     * the query is identical in both branches.
     */
    public static String getStoreOverviewUrl(List<String> shop_ids, long datetime, boolean h5Switch) {
        String strIds = ModelUtils.toJson(shop_ids);
        strIds = strIds.replaceAll("\\[", "");
        strIds = strIds.replaceAll("\\]", "");
        strIds = strIds.replaceAll("\\\"", "");
        if (h5Switch) {
            return String.format("%s%s?datetime=%s&token=%s&shop_ids=%s&lang=%s&timezone=%s", URLConst.getH5BaseUrl(), URLConst.WHALE_STORE_OVERVIEW_URL,
                    "" + datetime, DataCenter.getInstance().token, strIds, SpUtils.getString("lang"), TimeZone.getDefault().getID());
        } else {
            return String.format("%s?datetime=%s&token=%s&shop_ids=%s&lang=%s&timezone=%s",
                    "file:///android_asset/production/index.html#/shop",
                    "" + datetime, DataCenter.getInstance().token, strIds, SpUtils.getString("lang"), TimeZone.getDefault().getID());
        }
    }

    public static ArrayList<String> getResourceUrl(List<String> resource) {
        ArrayList<String> urls = new ArrayList<>();
        for (String url : resource) {
            if (url.startsWith("http")) {
                urls.add(url);
            } else if (url.contains("/")) {
                String rp = "http://" + url;
                urls.add(rp);
            } else {
                String rp = "https://resource.acme.example/resource/" + url;
                urls.add(rp);
            }
        }
        return urls;
    }

    /**
     * Array twin of the list form, with the same three-way rule and order.
     */
    public static ArrayList<String> getResourceUrl(String[] resource) {
        ArrayList<String> urls = new ArrayList<>();
        for (String url : resource) {
            if (url.startsWith("http")) {
                urls.add(url);
            } else if (url.contains("/")) {
                String rp = "http://" + url;
                urls.add(rp);
            } else {
                String rp = "https://resource.acme.example/resource/" + url;
                urls.add(rp);
            }
        }
        return urls;
    }

    public static String getResourceUrl(String url) {
        if (url == null) {
            url = "";
        }
        if (!url.startsWith("http") && !url.startsWith("file")) {
            if (url.contains("/")) {
                String rp = "http://" + url;
                return rp;
            } else {
                String rp = "https://resource.acme.example/resource/" + url;
                return rp;
            }
        } else {
            return url;
        }
    }


    public static boolean isHttpUrl(String str) {
        if (TextUtils.isEmpty(str))
            return false;
        return str.startsWith("http://") || str.startsWith("https://");
    }

    /**
     * Returns "" when url is empty or parsing throws. Uri.getQueryParameter returns null when the
     * parameter is absent, so callers can still receive null.
     */
    public static String getQueryParameter(String url, String param) {
        String value = "";
        try {
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                value = uri.getQueryParameter(param);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }


    /**
     * Appends the OSS snapshot parameters (frame at 1000 ms, PNG, fast mode) to an http(s) video url.
     */
    public static String getVideoQuality(String videoUrl) {
        // Empty and non-http urls are returned unchanged.
        if (TextUtils.isEmpty(videoUrl) || !videoUrl.startsWith("http")) {
            return videoUrl;
        }
        String x_process = "x-oss-process=video/snapshot,t_1000,f_png,m_fast";
        if (videoUrl.contains("?")) {
            videoUrl = videoUrl + "&" + x_process;
        } else {
            videoUrl = videoUrl + "?" + x_process;
        }
        return videoUrl;
    }

    public static boolean isSvg(String url) {
        try {
            Uri uri = Uri.parse(url);
            String path = uri.getLastPathSegment();
            if (!TextUtils.isEmpty(path) && path.toLowerCase().endsWith(".svg"))
                return true;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }


    /**
     * Setting (SP) for hosts that are only written in code (legal pages, area data, help pages):
     * "host=scheme://host:port" pairs separated by commas; "*" stands for any host. Unset: no change.
     */
    public static final String KEY_HOST_OVERRIDE = "HOST_OVERRIDE";

    /** url with its scheme, host and port swapped as KEY_HOST_OVERRIDE says; path and query stay. */
    public static String overrideHost(String url) {
        // An unset setting or an empty url returns the input untouched, before any parsing.
        String setting = SpUtils.getString(KEY_HOST_OVERRIDE);
        if (TextUtils.isEmpty(setting) || TextUtils.isEmpty(url)) return url;
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        // Urls without a host, such as a bare path, are returned as is.
        if (host == null) return url;
        String target = null;
        for (String pair : setting.split(",")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            String key = pair.substring(0, eq).trim();
            if (key.equalsIgnoreCase(host) || (target == null && key.equals("*"))) {
                target = pair.substring(eq + 1).trim();
            }
        }
        if (TextUtils.isEmpty(target)) return url;
        Uri base = Uri.parse(target);
        return uri.buildUpon().scheme(base.getScheme()).encodedAuthority(base.getEncodedAuthority()).build().toString();
    }

    /**
     * SpUtils key for the zone API url saved by updateBaseUrl. getServerBaseUrl reads it and maps
     * the two _OLD hosts below onto the current gateways.
     */
    private static final String KEY_BASE_API_URL = "BASE_API_URL";
    public static final String WHALE_API_URL = "https://gateway.acme.example";
    private static final String WHALE_API_URL_TX = "https://gateway-tx.acme.example";

    public static final String WHALE_API_URL_OLD = "https://bapi.acme.example";
    public static final String WHALE_API_URL_TX_OLD = "https://bapi-tx.acme.example";

    public static final String WHALE_API_URL_OLD_SUFFIX = WHALE_API_URL_OLD + "/";
    public static final String WHALE_API_URL_TX_OLD_SUFFIX = WHALE_API_URL_TX_OLD + "/";

    public static void updateBaseUrl(ZoneRsp zoneRsp) {
        URLConst.WHALE_PUBLIC_URL.contains("test");
        URLConst.getServerBaseUrl();

        // The same url string is saved and handed to every client: the Retrofit supplier captures
        // it, and XEngine and RetrofitFlow are updated with it.
        String baseUrl = zoneRsp.getZoneUrlSuffix();
        SpUtils.saveString(KEY_BASE_API_URL, baseUrl);
        XLog.d("updateBaseUrl ::: " + baseUrl);
        BaseDirectRetrofit.initBaseUrl(() -> {
            return baseUrl;
        });
        BaseDirectRetrofit.initOkHttpClient(OkHttpClientUtil::getClient);
        XEngine.updateBaseUrl(baseUrl);
        RetrofitFlow.updateBaseUrl(baseUrl);

        SpUtils.saveString(KEY_BASE_H5_URL, zoneRsp.h5url);

        // KEY_CLOUD must be saved before the next line, because getLogServerCloudType reads it
        // back from SpUtils.
        SpUtils.saveString(KEY_CLOUD, zoneRsp.cloud);

        TrackUtil.setServerCloudType(getLogServerCloudType());
    }

    public static String getServerBaseUrl() {
        // A private branch returns its own API url and ignores anything saved by updateBaseUrl.
        if (BranchManager.Companion.isPrivate()) {
            Log.d("URLConst", BranchManager.Companion.getAPIBaseUrl());
            return BranchManager.Companion.getAPIBaseUrl();
        }
        String baseUrl = SpUtils.getString(KEY_BASE_API_URL);
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = WHALE_API_URL;
            Log.d("URLConst", baseUrl);
        } else {
            // Stored values equal to either _OLD host, with or without a trailing slash, are
            // mapped to the matching current gateway. Any other stored url is returned exactly as
            // saved.
            if (WHALE_API_URL_OLD.equals(baseUrl) || WHALE_API_URL_OLD_SUFFIX.equals(baseUrl)) {
                baseUrl = WHALE_API_URL;
            } else if (WHALE_API_URL_TX_OLD.equals(baseUrl) || WHALE_API_URL_TX_OLD_SUFFIX.equals(baseUrl)) {
                baseUrl = WHALE_API_URL_TX;
            }
        }
        return baseUrl;
    }

    public static String getPrivacyPolicyUrl() {
        return PRIVACY_POLICY_URL;
    }

    public static String getUserUrl() {
        return USER_AGREEMENTS_URL;
    }

    public static String getShareUrl() {
        // env must not be null, because a switch on a null String throws NullPointerException.
        // "dev" and any unrecognized value share the default page.
        String env = DataCenter.getInstance().getEnvValue();
        switch (env) {
            case "prod":
                return "https://app.acme.example/resource/h5/share.html";
            case "stage":
                return "https://app.stage.acme.example/resource/h5/share.html";
            case "dev":
            default:
                return "https://app.develop.acme.example/resource/h5/share.html";

        }

    }


    /**
     * Resolution mirrors getServerBaseUrl: the private branch first, then the saved zone H5 url,
     * then WHALE_H5_URL.
     */
    private static String getH5BaseUrl() {
        if (BranchManager.Companion.isPrivate()) {
            return BranchManager.Companion.getH5BaseUrl();
        }
        String baseUrl = SpUtils.getString(KEY_BASE_H5_URL);
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = WHALE_H5_URL;
        }
        return baseUrl;
    }

    public static boolean isEqualsCloud(String cloud) {
        // An empty argument counts as a match. When no cloud has been saved, the stored value is
        // taken to be CLOUD_ALI.
        if (TextUtils.isEmpty(cloud)) return true;
        return TextUtils.equals(SpUtils.getString(KEY_CLOUD, CLOUD_ALI), cloud);
    }

    public static String getKeyCloud() {
        return SpUtils.getString(KEY_CLOUD, CLOUD_ALI);
    }

    public static WOSType getCloudType() {
        // The private branch and an unset cloud both give OSS. Both ALI keys also map to OSS, and
        // an unrecognized string falls through the switch, keeping that same default.
        if (BranchManager.Companion.isPrivate()) {
            return WOSType.OSS;
        }
        String cloud = SpUtils.getString(KEY_CLOUD);
        WOSType type = WOSType.OSS;
        if (TextUtils.isEmpty(cloud)) {
            return type;
        }
        Log.e("", "use cloud ::: " + cloud);
        switch (cloud) {
            case CLOUD_ALI_ML:
            case CLOUD_ALI:
                type = WOSType.OSS;
                break;
            case CLOUD_TENCENT:
                type = WOSType.COS;
                break;
            case CLOUD_BAIDU:
                type = WOSType.BOS;
                break;
            case CLOUD_AWS:
                type = WOSType.AWS;
        }
        return type;
    }

    public static int getLogServerCloudType() {
        // Returns 2 only when the saved cloud equals CLOUD_TENCENT; the private branch, an unset
        // cloud and every other value give 1.
        if (BranchManager.Companion.isPrivate()) {
            return 1;
        }
        String cloud = SpUtils.getString(KEY_CLOUD);
        XLog.d("getLogServerUrl cloud ::: " + cloud);
        if (TextUtils.equals(cloud, CLOUD_TENCENT)) {
            return 2;
        } else {
            return 1;
        }
    }

    public static String getTaskGroupUrl(String taskId) {
        return String.format("isd://main/task-group-detail?proc_id=%s", taskId);
    }

    public static String getTaskInspectionUrl(String taskId) {
        return String.format("isd://main/task-detail-type-inspection?proc_id=%s", taskId);
    }

    /**
     * Reassigns the two mutable static urls from the environment and the current getCloudType
     * result. Because the cloud is read at call time, it follows the last saved KEY_CLOUD, and a
     * private branch always takes the OSS row. An environment outside the four cases leaves both
     * urls unchanged, and a null environment throws in the switch.
     */
    public static void debugSwitchBaseUrl() {
        String env = DataCenter.getInstance().getEnvValue();
        switch (env) {
            case "prod":
                WHALE_PUBLIC_URL = "https://account-center.acme.example";
                switch (URLConst.getCloudType()) {
                    case OSS:
                        WHALE_WOS_URL = "https://wos.acme.example/";
                        break;
                    case COS:
                        WHALE_WOS_URL = "https://wos-tx.acme.example/";
                        break;
                    case BOS:
                        WHALE_WOS_URL = "https://wos-baidu.acme.example/";
                        break;
                    case AWS:
                        WHALE_WOS_URL = "https://wos-aws.acme.example/";
                        break;
                }
                break;
            case "stage":
                WHALE_PUBLIC_URL = "https://account-center.stage.acme.example";
                switch (URLConst.getCloudType()) {
                    case OSS:
                        WHALE_WOS_URL = "https://wos.stage.acme.example/";
                        break;
                    case COS:
                        WHALE_WOS_URL = "https://wos-tx.stage.acme.example/";
                        break;
                    case BOS:
                        WHALE_WOS_URL = "https://wos-baidu.stage.acme.example/";
                        break;
                    case AWS:
                        WHALE_WOS_URL = "https://wos-aws.stage.acme.example/";
                        break;
                }
                break;
            case "dev":
                WHALE_PUBLIC_URL = "https://account-center.develop.acme.example/";
                switch (URLConst.getCloudType()) {
                    case OSS:
                        WHALE_WOS_URL = "https://wos.develop.acme.example/";
                        break;
                    case COS:
                        WHALE_WOS_URL = "https://wos-tx.develop.acme.example/";
                        break;
                    case BOS:
                        WHALE_WOS_URL = "https://wos-baidu.develop.acme.example/";
                        break;
                    case AWS:
                        WHALE_WOS_URL = "https://wos-aws.develop.acme.example/";
                        break;
                }
                break;
            case "test":
                WHALE_PUBLIC_URL = "https://account-center.test.acme.example";
                switch (URLConst.getCloudType()) {
                    case OSS:
                        WHALE_WOS_URL = "https://wos.test.acme.example/";
                        break;
                    case COS:
                        WHALE_WOS_URL = "https://wos-tx.test.acme.example/";
                        break;
                    case BOS:
                        WHALE_WOS_URL = "https://wos-baidu.test.acme.example/";
                        break;
                    case AWS:
                        WHALE_WOS_URL = "https://wos-aws.test.stage.acme.example/";
                        break;
                }
                break;
        }
    }

}
