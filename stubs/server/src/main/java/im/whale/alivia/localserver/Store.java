package im.whale.alivia.localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import im.whale.alivia.localserver.Model.Account;
import im.whale.alivia.localserver.Model.Company;
import im.whale.alivia.localserver.Model.Feedback;
import im.whale.alivia.localserver.Model.LogUpload;
import im.whale.alivia.localserver.Model.Note;
import im.whale.alivia.localserver.Model.PushRegistration;
import im.whale.alivia.localserver.Model.RecordedRequest;
import im.whale.alivia.localserver.Model.SentCode;
import im.whale.alivia.localserver.Model.StoredObject;
import im.whale.alivia.localserver.Model.Token;

import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * All of the server's state, in memory, and the operations the handlers share: accounts, codes,
 * tokens, companies, notes, objects, feedback, push ids, log uploads and the request log.
 * Handlers call it while holding its lock ({@code synchronized (store)}).
 */
final class Store {
    /** Token expired: the app sends the user back to login (catchError / BaseDirectRetrofitCallback). */
    static final int TOKEN_EXPIRED = 65002;
    /** Token unknown or revoked: handled by the app like an expired one. */
    static final int TOKEN_INVALID = 62357;
    /** LoginEngine.CODE_INVALID. */
    static final int CODE_INVALID = 62399;
    /** Slug not found (LoginViewModel 15703 → slug_error_unqualified). */
    static final int SLUG_UNKNOWN = 62024;
    /** The company does not allow that third-party sign-in (LoginViewModel 15703). */
    static final int SSO_NOT_ENABLED = 62370;
    static final int ACCOUNT_NOT_FOUND = 62001;
    static final int PASSWORD_WRONG = 62002;
    static final int ACCOUNT_EXISTS = 62003;
    static final int BAD_REQUEST = 40000;
    static final int NOT_FOUND = 40400;
    static final int BUSY = 50300;

    private static final long CODE_TTL_MS = 10 * 60 * 1000L;
    private static final DateTimeFormatter NOTE_TIME =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm", Locale.ROOT).withZone(ZoneId.systemDefault());

    final SecureRandom random = new SecureRandom();
    private final AtomicLong ids = new AtomicLong(1000);
    String baseUrl = "";
    /** host:port of the https listener (S3 endpoint); the http one when https is not running. */
    String httpsHostPort = "";

    // Settings (LocalServer exposes setters).
    long tokenTtlMs = 7L * 24 * 3600 * 1000;
    /** Queued AI applications become allowed this long after applying; negative: never by themselves. */
    long aiApproveAfterMs = 5000;
    String defaultCloud = "aliyun";
    int updateVersionCode = 10006;
    String updateVersionName = "1.0.1";
    String updateContent = "Bug fixes and improvements.";
    /** The offered version is required (min_enforce_version_code), not only recommended. */
    boolean updateEnforced;

    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Company> companies = new LinkedHashMap<>();
    final Map<String, Token> tokens = new LinkedHashMap<>();
    final List<SentCode> codes = new ArrayList<>();
    final Map<String, Note> notes = new LinkedHashMap<>();
    final Map<String, StoredObject> objects = new LinkedHashMap<>();
    final List<Feedback> feedback = new ArrayList<>();
    final List<PushRegistration> pushes = new ArrayList<>();
    final List<LogUpload> logs = new ArrayList<>();
    final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    final List<String> serverLog = new CopyOnWriteArrayList<>();
    /** Upload (STS) tokens handed out by WOS, and those the stores now refuse (LocalServer.expireUploadTokens). */
    final java.util.Set<String> uploadTokens = new java.util.LinkedHashSet<>();
    final java.util.Set<String> expiredUploadTokens = new java.util.HashSet<>();
    /** Object PUTs are answered this long after they arrive (LocalServer.setUploadDelayMillis). */
    long uploadDelayMs;
    /** Token exchanges still to refuse (LocalServer.failTokenExchanges). */
    int failExchanges;
    /** Drawing answers (generate, repaint) come this long after the request (LocalServer.setDrawDelayMillis). */
    long drawDelayMs;
    /** Every answer is held this long (LocalServer.setAnswerDelayMillis). */
    long answerDelayMs;
    /** Language patch overrides: locale → key → text (see PatchBuilder). */
    final Map<String, Map<String, String>> patchOverrides = new LinkedHashMap<>();
    long patchVersion = System.currentTimeMillis() / 1000 * 1000;

    String nextId(String prefix) {
        return prefix + ids.incrementAndGet();
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    void log(String line) {
        serverLog.add(line);
        System.out.println("[local-server] " + line);
    }

    static long now() {
        return System.currentTimeMillis();
    }

    // ---- accounts ----------------------------------------------------------------------------

    static String phoneKey(String phone) {
        return phone == null ? "" : phone.replaceAll("[^0-9]", "");
    }

    static String mailKey(String mail) {
        return mail == null ? "" : mail.trim().toLowerCase(Locale.ROOT);
    }

    static String cccKey(String ccc) {
        String c = phoneKey(ccc);
        return c.isEmpty() ? "86" : c;
    }

    Account byPhone(String phone) {
        String key = phoneKey(phone);
        if (key.isEmpty()) return null;
        for (Account a : accounts.values()) {
            if (!a.deleted && key.equals(a.phone)) return a;
        }
        return null;
    }

    Account byMail(String mail) {
        String key = mailKey(mail);
        if (key.isEmpty()) return null;
        for (Account a : accounts.values()) {
            if (!a.deleted && key.equals(a.mail)) return a;
        }
        return null;
    }

    /** A phone number or a mail address. */
    Account byLogin(String login) {
        return login != null && login.contains("@") ? byMail(login) : byPhone(login);
    }

    Account byThirdParty(String id) {
        for (Account a : accounts.values()) {
            if (!a.deleted && a.thirdPartyIds.contains(id)) return a;
        }
        return null;
    }

    Account newAccount(String phone, String ccc, String mail) {
        Account a = new Account(nextId(""));
        a.phone = phoneKey(phone);
        a.ccc = a.phone.isEmpty() ? "" : cccKey(ccc);
        a.mail = mailKey(mail);
        accounts.put(a.id, a);
        log("account " + a.id + " created for " + (a.phone.isEmpty() ? a.mail : "+" + a.ccc + " " + a.phone));
        return a;
    }

    /** Moves a queued AI application to "allowed" once its waiting time has passed. */
    int aiStatus(Account a) {
        if (a.aiStatus == 1 && aiApproveAfterMs >= 0 && now() - a.aiAppliedAt >= aiApproveAfterMs) {
            a.aiStatus = 2;
            log("AI access of account " + a.id + " approved");
        }
        return a.aiStatus;
    }

    // ---- verification codes -------------------------------------------------------------------

    SentCode sendCode(String channel, String target, String ccc, int type) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        SentCode sent = new SentCode(channel, target, ccc, type, code, now());
        codes.add(sent);
        String to = "sms".equals(channel) ? "+" + cccKey(ccc) + " " + target : target;
        log("verification code for " + to + " (" + channel + ", type " + type + "): " + code);
        return sent;
    }

    /** True when code is one of the codes sent to target within the last ten minutes. */
    boolean checkCode(String target, String code) {
        if (target.isEmpty() || code == null || code.isEmpty()) return false;
        long limit = now() - CODE_TTL_MS;
        for (SentCode c : codes) {
            if (c.target.equals(target) && c.code.equals(code.trim()) && c.sentAt >= limit) return true;
        }
        return false;
    }

    // ---- tokens -----------------------------------------------------------------------------

    Token issueToken(Account a, String kind) {
        Token t = new Token(kind + "_" + randomHex(16), a.id, kind, now() + tokenTtlMs);
        tokens.put(t.value, t);
        return t;
    }

    /** The outcome of checking a caller's token. */
    static final class Caller {
        final Account account;
        final Token token;
        /** 0 when valid, else TOKEN_EXPIRED or TOKEN_INVALID. */
        final int errno;

        Caller(Account account, Token token, int errno) {
            this.account = account;
            this.token = token;
            this.errno = errno;
        }
    }

    Caller caller(String value) {
        Token t = value == null ? null : tokens.get(value);
        if (t == null || t.revoked) return new Caller(null, t, TOKEN_INVALID);
        Account a = accounts.get(t.accountId);
        if (a == null || a.deleted) return new Caller(null, t, TOKEN_INVALID);
        if (t.expiresAt <= now()) return new Caller(a, t, TOKEN_EXPIRED);
        return new Caller(a, t, 0);
    }

    void revokeTokens(Account a) {
        for (Token t : tokens.values()) {
            if (t.accountId.equals(a.id)) t.revoked = true;
        }
    }

    // ---- companies --------------------------------------------------------------------------

    Company createCompany(String name, Account owner, String cloud) {
        Company c = new Company(nextId("c"));
        c.name = name;
        c.slug = slugOf(name, c.id);
        c.inviteCode = newInviteCode();
        c.cloud = cloud == null || cloud.isEmpty() ? defaultCloud : cloud;
        companies.put(c.id, c);
        if (owner != null) {
            c.ownerId = owner.id;
            join(owner, c, 1);
        }
        log("company " + c.id + " \"" + name + "\" created; invite code " + c.inviteCode
                + ", slug " + c.slug + ", QR " + qrPayload(c, "en-US"));
        return c;
    }

    private String slugOf(String name, String id) {
        String s = name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("(^-|-$)", "");
        return (s.isEmpty() ? "company" : s) + "-" + id;
    }

    private String newInviteCode() {
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 8; i++) sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
            if (byInviteCode(sb.toString()) == null) return sb.toString();
        }
    }

    Company byInviteCode(String code) {
        for (Company c : companies.values()) {
            if (c.inviteCode.equalsIgnoreCase(code.trim())) return c;
        }
        return null;
    }

    Company bySlug(String slug) {
        for (Company c : companies.values()) {
            if (c.slug.equalsIgnoreCase(slug)) return c;
        }
        return null;
    }

    Company byName(String name) {
        for (Company c : companies.values()) {
            if (c.name.trim().equalsIgnoreCase(name.trim())) return c;
        }
        return null;
    }

    void join(Account a, Company c, int roleId) {
        c.memberIds.add(a.id);
        a.companyId = c.id;
        a.roleId = roleId;
        a.roleType = 1;
        log("account " + a.id + " is now " + (roleId == 1 ? "admin" : "member") + " of company " + c.id);
    }

    /**
     * The text of a company's QR code as ScanCompanyActivity accepts it: a URL on the QR domain the
     * app checks for, with "id" and "lang". The app never requests that URL.
     */
    static String qrPayload(Company c, String lang) {
        return "https://gateway.vendor.example/alivia/join-company?id=" + c.id + "&lang=" + lang;
    }

    String cloudOf(Account a) {
        Company c = a == null ? null : companies.get(a.companyId);
        return c == null ? defaultCloud : c.cloud;
    }

    // ---- shapes the app parses --------------------------------------------------------------

    /** NewLoginInfoResponse.ZoneInfo / CreateUserAndCompanyResp.ZoneInfo: points the app back here. */
    JsonObject zoneInfo(Account a) {
        return Http.obj(
                "id", "local",
                "base_domain", baseUrl,
                "h5_url", baseUrl,
                "wop_home_url", baseUrl + "/web/",
                "alivia_home_url", baseUrl + "/web/",
                "cloud", cloudOf(a));
    }

    /** The data of NewLoginInfoResponse (AC sign-in replies). */
    JsonObject acLogin(Account a, Token acToken) {
        Company applied = companies.get(a.companyId);
        return Http.obj(
                "token", acToken.value,
                "user_id", a.id,
                "zone_info", zoneInfo(a),
                "need_set_real_name", a.realName.isEmpty(),
                "only_need_set_password", !a.realName.isEmpty() && a.password.isEmpty(),
                "need_register", false,
                "company_id", a.companyId,
                "apply_company_id", applied == null ? "" : applied.id,
                "apply_company_name", applied == null ? "" : applied.name,
                "apply_status", applied == null ? 0 : 2,
                "apply_time", 0);
    }

    /** LoginInfo.User: what DataCenter.canToMain, the watermark and the Flutter user info read. */
    JsonObject user(Account a) {
        Company c = companies.get(a.companyId);
        List<String> permissions = a.roleId == 1 ? Catalog.ADMIN_PERMISSIONS : a.roleId == 2 ? Catalog.MEMBER_PERMISSIONS : List.of();
        return Http.obj(
                "id", a.id,
                "user_name", a.phone.isEmpty() ? a.mail : a.phone,
                "real_name", a.realName,
                "phone", a.phone,
                "ccc", a.ccc,
                "mail", a.mail,
                "avatar", a.avatar,
                "is_internal", false,
                "permissionKeys", Http.arr(permissions),
                "shop_ids", Http.arr(a.shopIds),
                "company", c == null ? Http.obj("id", "", "name", "") : Http.obj("id", c.id, "name", c.name, "logo", c.logo),
                "role", Http.obj("id", a.roleId, "role_type", a.roleType,
                        "name", a.roleId == 1 ? "admin" : a.roleId == 2 ? "member" : ""));
    }

    /** The data of LoginInfo (ZONE sign-in, token exchange and refresh). */
    JsonObject loginInfo(Account a, Token zoneToken) {
        return Http.obj(
                "access_token", zoneToken.value,
                "expires_in", Math.max(0, (zoneToken.expiresAt - now()) / 1000),
                "apply_ai_status", aiStatus(a),
                "user_info", user(a));
    }

    /** CreateUserAndCompanyResp, for create-user-company and create-user-and-invite. */
    JsonObject userAndCompany(Account a, Token acToken, Company c, int status) {
        return Http.obj(
                "token", acToken.value,
                "user_id", a.id,
                "zone_info", zoneInfo(a),
                "need_set_real_name", a.realName.isEmpty(),
                "company_id", c == null ? "" : c.id,
                "need_register", false,
                "need_set_password", a.password.isEmpty(),
                "only_need_set_password", !a.realName.isEmpty() && a.password.isEmpty(),
                "company_name", c == null ? "" : c.name,
                "status", status);
    }

    // ---- notes ------------------------------------------------------------------------------

    String noteLink(Note n) {
        return baseUrl + "/notes/" + n.id;
    }

    /** The IdeaNote shape (list items and the create/append replies). */
    JsonObject noteJson(Note n) {
        List<String> images = Notes.images(n.deltas);
        return Http.obj(
                "id", n.id,
                "title", n.title,
                "desc", Notes.summary(Notes.text(n.deltas), 120),
                "image", images.isEmpty() ? "" : images.get(0),
                "time", NOTE_TIME.format(Instant.ofEpochMilli(n.updatedAt)),
                "link", noteLink(n));
    }

    JsonArray noteList(List<Note> list) {
        JsonArray a = new JsonArray();
        for (Note n : list) a.add(noteJson(n));
        return a;
    }
}
