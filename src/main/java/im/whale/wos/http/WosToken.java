/*
 * Token response parsed from the envelope's data object: STS credentials, the list of storage
 * targets, and their lifetime in seconds. COSProcessor picks the bucket and region from store, and
 * MySessionCredentialProvider reads credentials and expired_in_sec.
 */
package im.whale.wos.http;

import com.tellalor.framework.model.ModelUtils;

import java.util.List;

public class WosToken extends RestResponse {

    public class STSToken {
        public class Credentials {
            public String accessKeyId;
            public String accessKeySecret;
            public String expiration;
            public String securityToken;
        }

        public class AssumedRoleUser {
            public String arn;
            public String assumedRoleId;
        }

        public Credentials  credentials;
        public AssumedRoleUser assumedRoleUser;
    }

    public class Store {
        public String bucket;
        public String region;
        public String store_name;
        public int cloud_type;
        public String url_prefix;
        public String endpoint;
    }

    public STSToken  token;

    public long cacheTime;
    public List<Store> store;
    public long expired_in_sec;

    @Override
    public void initData(String data) {
        super.initData(data);

        // When parsing failed or data is absent, token and store stay null and expired_in_sec
        // stays 0.
        if(this.data != null) {
            token = ModelUtils.create(this.data, "token", STSToken.class);
            store = ModelUtils.createList(this.data, "store", Store.class);
            expired_in_sec = ModelUtils.getLong(this.data, "expired_in_sec");
        }
    }
}
