package im.whale.alivia.localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import im.whale.alivia.localserver.Model.Account;
import im.whale.alivia.localserver.Model.Company;
import im.whale.alivia.localserver.Model.StoredObject;

import java.io.IOException;
import java.time.Instant;
import java.util.Locale;

/**
 * The upload-token server (WOS, WOSApi): POST /v2/token hands out STS-style credentials and the
 * stores to upload to, POST /object resolves an uploaded object's URL. Each store entry points the
 * vendor SDK back at this server (see README "Object stores"):
 * <ul>
 * <li>oss (cloud aliyun / aliyun_ml, cloud_type 1): endpoint = this server's http URL;</li>
 * <li>bos (baidu, 2) and obs (huawei, 3): endpoint = this server's http URL;</li>
 * <li>cos (tencent, 4): region "local"; the COS stand-in sends to the system property
 *     qcloud.cos.endpoint, which must be this server's URL;</li>
 * <li>s3 (aws, 9): region "local-1", which exists only in the regions file this server writes
 *     (system property com.amazonaws.regions.RegionUtils.fileOverride) and whose S3 endpoint is
 *     this server's https port.</li>
 * </ul>
 * Requests are signed by the app's BodyInterceptor (x-whale-* headers); the signature cannot be
 * checked without the app's secret, so the server only records it.
 */
final class WosHandler {
    static final String AWS_REGION = "local-1";
    private static final java.util.Set<String> NAMED_STORES = java.util.Set.of(
            "oss", "cos", "bos", "s3", "obs", "aliyun", "aliyun_ml", "tencent", "baidu", "aws", "huawei");
    private final Store store;
    private final ObjectStore objects;
    private final LocalServer server;

    WosHandler(Store store, ObjectStore objects, LocalServer server) {
        this.store = store;
        this.objects = objects;
        this.server = server;
    }

    boolean handle(Http h) throws IOException {
        if (!"POST".equals(h.method)) return false;
        switch (h.path) {
            case "/v2/token": token(h); return true;
            case "/object": object(h); return true;
            default: return false;
        }
    }

    /** The store key for a cloud name as URLConst and the zone info use it. */
    static String storeKey(String cloud) {
        switch (cloud == null ? "" : cloud.toLowerCase(Locale.ROOT)) {
            case "tencent": case "cos": return "cos";
            case "baidu": case "bos": return "bos";
            case "aws": case "s3": return "s3";
            case "huawei": case "obs": return "obs";
            default: return "oss";
        }
    }

    static int cloudType(String storeKey) {
        switch (storeKey) {
            case "bos": return 2;
            case "obs": return 3;
            case "cos": return 4;
            case "s3": return 9;
            default: return 1;
        }
    }

    /** WosGetTokenRequest {company_id, store_name, action}: store_name may name a store or cloud. */
    private void token(Http h) throws IOException {
        String key;
        synchronized (store) {
            String named = h.str("store_name").toLowerCase(Locale.ROOT);
            Company c = store.companies.get(h.str("company_id"));
            if (NAMED_STORES.contains(named)) {
                key = storeKey(named);
            } else if (c != null) {
                key = storeKey(c.cloud);
            } else {
                Account a = store.caller(h.token()).account;
                key = storeKey(a == null ? store.defaultCloud : store.cloudOf(a));
            }
        }
        long ttl = 3600;
        String base = store.baseUrl;
        JsonArray stores = new JsonArray();
        for (String suffix : new String[]{"", "-transcode"}) {
            String bucket = bucketOf(key) + suffix;
            String endpoint = "s3".equals(key) ? server.httpsBaseUrl() : base;
            stores.add(Http.obj(
                    "bucket", bucket,
                    "region", "s3".equals(key) ? AWS_REGION : "local",
                    "store_name", key + suffix,
                    "cloud_type", cloudType(key),
                    "url_prefix", base + "/" + bucket + "/",
                    "endpoint", endpoint));
        }
        JsonObject credentials = Http.obj(
                "accessKeyId", "LOCAL" + store.randomHex(8).toUpperCase(Locale.ROOT),
                "accessKeySecret", store.randomHex(20),
                "securityToken", "local-sts-" + store.randomHex(24),
                "expiration", Instant.ofEpochMilli(Store.now() + ttl * 1000).toString());
        synchronized (store) {
            store.uploadTokens.add(credentials.get("securityToken").getAsString());
        }
        store.log("upload token for store " + key + " (company " + h.str("company_id") + ")"
                + (h.header("x-whale-authorization") == null ? ", unsigned request" : ""));
        h.bapi(Http.obj(
                "token", Http.obj("credentials", credentials,
                        "assumedRoleUser", Http.obj("arn", "acs:ram::local:role/upload", "assumedRoleId", "local-upload")),
                "store", stores,
                "expired_in_sec", ttl));
    }

    static String bucketOf(String key) {
        return "cos".equals(key) ? "alivia-cos-1250000000" : "alivia-" + key;
    }

    /**
     * WosGetUrlRequest {bucket, filename, original_url, cloud_type, ...} → {url}: the object's
     * plain URL on this server (no signature), once it has been uploaded.
     */
    private void object(Http h) throws IOException {
        String bucket = h.str("bucket");
        String filename = h.str("filename");
        String key = filename.startsWith("/") ? filename.substring(1) : filename;
        StoredObject o = objects.byUrl(h.str("original_url"));
        if (o == null && !bucket.isEmpty()) o = objects.get("/" + bucket + "/" + key);
        if (o == null) o = objects.get("/" + key);
        if (o == null) {
            h.error(Store.NOT_FOUND, "No uploaded object " + (bucket.isEmpty() ? "" : bucket + "/") + key);
            return;
        }
        h.bapi(Http.obj("url", store.baseUrl + o.path));
    }

    /** The AWS regions override: region local-1 whose S3 endpoint is this server's https port. */
    static String awsRegionsXml(String httpsHostPort) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<XML>\n  <Regions>\n    <Region>\n"
                + "      <Name>" + AWS_REGION + "</Name>\n"
                + "      <Domain>amazonaws.com</Domain>\n"
                + "      <Endpoint>\n        <ServiceName>s3</ServiceName>\n"
                + "        <Http>true</Http>\n        <Https>true</Https>\n"
                + "        <Hostname>" + httpsHostPort + "</Hostname>\n"
                + "      </Endpoint>\n    </Region>\n  </Regions>\n</XML>\n";
    }
}
