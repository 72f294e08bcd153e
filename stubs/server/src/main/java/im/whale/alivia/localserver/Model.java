package im.whale.alivia.localserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The server's records. Tests read them through {@link LocalServer}'s accessors; the server itself
 * changes them only while holding the {@link Store} lock.
 */
public final class Model {
    private Model() {
    }

    /** An account of the account centre (AC): found by phone or by email. */
    public static final class Account {
        public final String id;
        public String phone = "";
        public String ccc = "";
        public String mail = "";
        public String password = "";
        public String realName = "";
        public String avatar = "";
        public String companyId = "";
        /** 1 = company admin (creator), 2 = member; 0 = no company yet. */
        public int roleId;
        /** 1 = sees the whole company (canToMain needs 1, or 2 with shop ids). */
        public int roleType;
        public final List<String> shopIds = new ArrayList<>();
        /** AI-access application: 0 = not applied, 1 = queued, 2 = allowed. */
        public int aiStatus;
        public long aiAppliedAt;
        public Map<String, String> aiApplication = new LinkedHashMap<>();
        /** Third-party identities bound to this account ("feishu:openid", "wechat:unionid", ...). */
        public final Set<String> thirdPartyIds = new LinkedHashSet<>();
        public boolean deleted;

        Account(String id) {
            this.id = id;
        }

        public String displayName() {
            if (!realName.isEmpty()) return realName;
            return !phone.isEmpty() ? phone : mail;
        }
    }

    /** A company (tenant). Its cloud decides which object store its uploads use. */
    public static final class Company {
        public final String id;
        public String name;
        public String slug;
        public String logo = "";
        public String desc = "";
        /** Eight characters, typed in CompanyInviteFragment. */
        public String inviteCode;
        /** aliyun, aliyun_ml, tencent, baidu, aws or huawei (OBS). */
        public String cloud;
        public boolean demo;
        public String ownerId = "";
        public final Map<String, String> info = new LinkedHashMap<>();
        public final Set<String> memberIds = new LinkedHashSet<>();
        /** Third-party sign-in types the company allows (1 feishu, 2 work wechat, 3 dingding). */
        public final Set<Integer> ssoTypes = new LinkedHashSet<>(List.of(1, 2, 3));

        Company(String id) {
            this.id = id;
        }
    }

    /** A token: kind "ac" (account centre) or "zone" (tenant gateway). */
    public static final class Token {
        public final String value;
        public final String accountId;
        public final String kind;
        public long expiresAt;
        public boolean revoked;

        Token(String value, String accountId, String kind, long expiresAt) {
            this.value = value;
            this.accountId = accountId;
            this.kind = kind;
            this.expiresAt = expiresAt;
        }
    }

    /** A verification code the server "sent" by SMS or mail (it is printed to the log). */
    public static final class SentCode {
        /** "sms" or "mail". */
        public final String channel;
        /** The phone number (digits) or the mail address (lower case). */
        public final String target;
        public final String ccc;
        public final int type;
        public final String code;
        public final long sentAt;

        SentCode(String channel, String target, String ccc, int type, String code, long sentAt) {
            this.channel = channel;
            this.target = target;
            this.ccc = ccc;
            this.type = type;
            this.code = code;
            this.sentAt = sentAt;
        }
    }

    /** An idea note: a title and Quill-style delta operations (each a JSON string). */
    public static final class Note {
        public final String id;
        public final String ownerId;
        public String title;
        public final List<String> deltas = new ArrayList<>();
        public final long createdAt;
        public long updatedAt;

        Note(String id, String ownerId, String title, long at) {
            this.id = id;
            this.ownerId = ownerId;
            this.title = title;
            this.createdAt = at;
            this.updatedAt = at;
        }
    }

    /** An object PUT into one of the object stores, or an image the server generated. */
    public static final class StoredObject {
        /** The decoded request path, e.g. "/alivia-oss/feedback/mobile/1.png". */
        public final String path;
        public final byte[] data;
        public final String contentType;
        public final String md5;
        /** oss, cos, bos, s3, obs, or "generated". */
        public final String store;
        public final long at;

        StoredObject(String path, byte[] data, String contentType, String md5, String store, long at) {
            this.path = path;
            this.data = data;
            this.contentType = contentType;
            this.md5 = md5;
            this.store = store;
            this.at = at;
        }
    }

    public static final class Feedback {
        public final String accountId;
        public final String desc;
        public final List<String> images;
        public final String key;
        public final long at;

        Feedback(String accountId, String desc, List<String> images, String key, long at) {
            this.accountId = accountId;
            this.desc = desc;
            this.images = images;
            this.key = key;
            this.at = at;
        }
    }

    /** A push client id registered (or unregistered) through register-cid / unregister-cid. */
    public static final class PushRegistration {
        public final String accountId;
        public final String cid;
        public final int app;
        public boolean active;
        public long at;

        PushRegistration(String accountId, String cid, int app, long at) {
            this.accountId = accountId;
            this.cid = cid;
            this.app = app;
            this.active = true;
            this.at = at;
        }
    }

    /** One POST to the log collector: its table name and its lines (one JSON record each). */
    public static final class LogUpload {
        public final String table;
        public final List<String> lines;
        public final long at;

        LogUpload(String table, List<String> lines, long at) {
            this.table = table;
            this.lines = lines;
            this.at = at;
        }
    }

    /** Every request the server answered, for tests that check what the app sent. */
    public static final class RecordedRequest {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers;
        public final String body;
        public final long at;

        RecordedRequest(String method, String path, Map<String, String> query, Map<String, String> headers, String body, long at) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
            this.at = at;
        }
    }
}
