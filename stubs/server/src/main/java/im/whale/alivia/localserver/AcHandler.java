/*
 * Routes account-centre HTTP requests by exact path to one private handler each, all run while
 * holding the Store's monitor so that reads and updates of accounts, companies, codes and tokens
 * from different requests do not interleave. Each handler reads its parameters through Http and
 * checks them in a fixed order. It then ends with exactly one reply: h.error with a Store error
 * number, or h.bapi with a JSON payload. Code-based flows go through store.checkCode before
 * touching accounts. Successful sign-ins share signedIn, which issues an "ac" token and returns
 * store.acLogin's payload. Token-based flows resolve the caller through store.caller and act on
 * its errno.
 */
package im.whale.alivia.localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import im.whale.alivia.localserver.Model.Account;
import im.whale.alivia.localserver.Model.Company;
import im.whale.alivia.localserver.Model.Token;

import java.io.IOException;
import java.util.Map;

/**
 * The account centre (AC, URLConst.WHALE_PUBLIC_URL): sign-up and sign-in by phone or email with
 * passwords or codes, codes sent and checked, password reset, real name, third-party sign-in and
 * phone binding, the AI-access application, account deletion, calling codes and languages,
 * business types, company name check, creating a company and joining one by invite code or QR.
 * Replies use the BapiResponse / RestResponse envelope (errno 10000 = success).
 */
final class AcHandler {
    /**
     * Every use of this field happens inside handle's synchronized block, because the private
     * handlers are only reached from handle.
     */
    private final Store store;

    AcHandler(Store store) {
        this.store = store;
    }

    /**
     * Returns true once a route matched and a reply was written. Returns false for a path this
     * class does not serve, and then h is left untouched.
     */
    boolean handle(Http h) throws IOException {
        String p = h.path;
        // Locking the store serializes whole requests. A byPhone lookup that returns null and the
        // newAccount that follows it therefore cannot be split by another request handled here
        // that registers the same phone.
        synchronized (store) {
            switch (p) {
                // The two send-code routes differ only in the parameter that carries the code type
                // ("type" or "send_type"); both default to 0.
                case "/user/send-phone-code": sendPhoneCode(h, h.integer("type", 0)); return true;
                case "/alivia/send-phone-code": sendPhoneCode(h, h.integer("send_type", 0)); return true;
                case "/user/check-phone-code": checkPhoneCode(h); return true;
                case "/alivia/check-phone-code": checkPhoneCode(h); return true;
                case "/user/register":
                case "/alivia/register": register(h); return true;
                // The reset routes differ the same way: the new password comes from "newPassword"
                // on the /user route and from "password" on the /alivia route.
                case "/user/reset-password": resetPassword(h, h.str("newPassword")); return true;
                case "/alivia/reset-password": resetPassword(h, h.str("password")); return true;
                case "/user/getUserZone": userZone(h); return true;
                case "/user/check-phone-exist": exists(h, store.byPhone(h.str("phone"))); return true;
                case "/user/check-mail-exist": exists(h, store.byMail(h.str("mail"))); return true;
                case "/user/send-mail-code": sendMailCode(h); return true;
                case "/user/check-mail-code": checkMailCode(h); return true;
                case "/user/mail-register": mailRegister(h); return true;
                case "/user/mail-login": mailLogin(h); return true;
                case "/user/mail-quicklogin": mailQuickLogin(h); return true;
                case "/user/phone-login": phoneLogin(h); return true;
                case "/user/quicklogin": quickLogin(h); return true;
                case "/user/set-password-by-mail": setPasswordByMail(h); return true;
                case "/user/reset-password-by-mail": resetPasswordByMail(h); return true;
                case "/user/set-real-name": setRealName(h); return true;
                case "/user/bind": bind(h); return true;
                case "/user/wx/mobile/login": thirdParty(h, "wechat", 0); return true;
                case "/user/feishu/selfapp/mobile/login": thirdParty(h, "feishu", 1); return true;
                case "/user/qiwei/selfapp/mobile/login": thirdParty(h, "qiwei", 2); return true;
                case "/user/dingding/selfapp/mobile/login": thirdParty(h, "dingding", 3); return true;
                case "/config/business/info": h.bapi(Catalog.businessInfo()); return true;
                case "/config/get-ccc-list": h.bapi(Catalog.cccList()); return true;
                case "/config/get-lang-list": h.bapi(Catalog.langList()); return true;
                case "/company/name": companyName(h); return true;
                case "/user/create-user-company": createUserCompany(h); return true;
                case "/user/create-user-and-invite": createUserAndInvite(h); return true;
                case "/agi/apply": applyAi(h); return true;
                case "/agi/apply/status": aiStatus(h); return true;
                case "/agi/apply/industry": h.bapi(Catalog.industries()); return true;
                case "/agi/apply/cancel": cancelAccount(h); return true;
                default:
                    // Any other single-segment /company/ path is a company slug. "/company/" is 9
                    // characters, so "/company/acme" gives slug "acme", while "/company/acme/x"
                    // has a '/' at or after index 9 and falls through to false. "/company/name"
                    // never reaches this branch because its own case matches first.
                    if (p.startsWith("/company/") && p.indexOf('/', 9) < 0) {
                        slug(h, Http.decode(p.substring(9)));
                        return true;
                    }
                    return false;
            }
        }
    }

    // ---- codes ------------------------------------------------------------------------------

    private void sendPhoneCode(Http h, int type) throws IOException {
        // Codes and accounts are keyed by phoneKey's result. A key shorter than 5 characters is
        // refused before any code is sent.
        String phone = Store.phoneKey(h.str("phone"));
        if (phone.length() < 5) {
            h.error(Store.BAD_REQUEST, "Please enter a valid phone number");
            return;
        }
        // With check_phone_exist set, this becomes a sign-in flow: no code goes out for an
        // unregistered phone.
        if (h.bool("check_phone_exist") && store.byPhone(phone) == null) {
            h.error(Store.ACCOUNT_NOT_FOUND, "This phone number is not registered");
            return;
        }
        store.sendCode("sms", phone, h.str("ccc"), type);
        // expire_in is a fixed 600 written here; it is not read back from the store.
        h.bapi(Http.obj("expire_in", 600));
    }

    private void checkPhoneCode(Http h) throws IOException {
        String phone = Store.phoneKey(h.str("phone"));
        // The code is checked before the existence test, so a wrong code reports CODE_INVALID even
        // for an unregistered phone.
        if (!store.checkCode(phone, h.str("code"))) {
            h.error(Store.CODE_INVALID, "The verification code is wrong or has expired");
            return;
        }
        if (h.bool("check_phone_exist") && store.byPhone(phone) == null) {
            h.error(Store.ACCOUNT_NOT_FOUND, "This phone number is not registered");
            return;
        }
        h.bapi(Http.obj("valid", true));
    }

    private void sendMailCode(Http h) throws IOException {
        String mail = Store.mailKey(h.str("mail"));
        if (!mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            h.error(Store.BAD_REQUEST, "Please enter a valid email address");
            return;
        }
        store.sendCode("mail", mail, "", h.integer("type", 0));
        h.bapi(Http.obj("expire_in", 600));
    }

    private void checkMailCode(Http h) throws IOException {
        String mail = Store.mailKey(h.str("mail"));
        if (!store.checkCode(mail, h.str("code"))) {
            h.error(Store.CODE_INVALID, "The verification code is wrong or has expired");
            return;
        }
        if (h.bool("check_mail_exist") && store.byMail(mail) == null) {
            h.error(Store.ACCOUNT_NOT_FOUND, "This email is not registered");
            return;
        }
        h.bapi(Http.obj("valid", true));
    }

    private void exists(Http h, Account a) throws IOException {
        h.bapi(Http.obj("exist", a != null));
    }

    // ---- sign-up and sign-in ----------------------------------------------------------------

    private void signedIn(Http h, Account a) throws IOException {
        // Every successful sign-in or sign-up passes through here, so each one issues a fresh "ac"
        // token and replies with store.acLogin's payload for that account and token.
        Token t = store.issueToken(a, "ac");
        store.log("account " + a.id + " signed in at the account centre");
        h.bapi(store.acLogin(a, t));
    }

    private void register(Http h) throws IOException {
        String phone = Store.phoneKey(h.str("phone"));
        // The code is checked first and duplicates second, so a wrong code on a registered phone
        // reports CODE_INVALID, not ACCOUNT_EXISTS.
        if (!store.checkCode(phone, h.str("code"))) {
            h.error(Store.CODE_INVALID, "The verification code is wrong or has expired");
            return;
        }
        if (store.byPhone(phone) != null) {
            h.error(Store.ACCOUNT_EXISTS, "This phone number is already registered");
            return;
        }
        Account a = store.newAccount(phone, h.str("ccc"), h.str("mail"));
        // password and real_name are stored as sent and may be empty. An account left with an
        // empty password cannot use phoneLogin until a password is set.
        a.password = h.str("password");
        a.realName = h.str("real_name");
        signedIn(h, a);
    }

    private void phoneLogin(Http h) throws IOException {
        // The phone is looked up as sent. The second branch refuses an account whose stored
        // password is empty before comparing, so an empty password in the request never signs in
        // an account that has none.
        Account a = store.byPhone(h.str("phone"));
        if (a == null) {
            h.error(Store.ACCOUNT_NOT_FOUND, "This phone number is not registered");
        } else if (a.password.isEmpty() || !a.password.equals(h.str("password"))) {
            h.error(Store.PASSWORD_WRONG, "Wrong account or password");
        } else {
            signedIn(h, a);
        }
    }

    private void mailLogin(Http h) throws IOException {
        Account a = store.byMail(h.str("mail"));
        if (a == null) {
            h.error(Store.ACCOUNT_NOT_FOUND, "This email is not registered");
        } else if (a.password.isEmpty() || !a.password.equals(h.str("password"))) {
            h.error(Store.PASSWORD_WRONG, "Wrong account or password");
        } else {
            signedIn(h, a);
        }
    }

    /** Phone + code: signs in, or (unless only_login) signs up a new account that then sets its name. */
    private void quickLogin(Http h) throws IOException {
        String phone = Store.phoneKey(h.str("phone"));
        if (!store.checkCode(phone, h.str("code"))) {
            h.error(Store.CODE_INVALID, "The verification code is wrong or has expired");
            return;
        }
        Account a = store.byPhone(phone);
        if (a == null) {
            // only_login makes this route a pure sign-in. Without it, an unknown phone becomes a
            // new account with no mail and with the ccc from the request.
            if (h.bool("only_login")) {
                h.error(Store.ACCOUNT_NOT_FOUND, "This phone number is not registered");
                return;
            }
            a = store.newAccount(phone, h.str("ccc"), "");
        }
        signedIn(h, a);
    }

    private void mailQuickLogin(Http h) throws IOException {
        String mail = Store.mailKey(h.str("mail"));
        if (!store.checkCode(mail, h.str("code"))) {
            h.error(Store.CODE_INVALID, "The verification code is wrong or has expired");
            return;
        }
        Account a = store.byMail(mail);
        // Unlike quickLogin, there is no only_login option here: a verified mail that is unknown
        // always creates an account with no phone and no calling code.
        if (a == null) a = store.newAccount("", "", mail);
        signedIn(h, a);
    }

    private void mailRegister(Http h) throws IOException {
        String mail = Store.mailKey(h.str("mail"));
        if (!store.checkCode(mail, h.str("code"))) {
            h.error(Store.CODE_INVALID, "The verification code is wrong or has expired");
            return;
        }
        if (store.byMail(mail) != null) {
            h.error(Store.ACCOUNT_EXISTS, "This email is already registered");
            return;
        }
        // Unlike register, an empty password is refused on this route.
        if (h.str("password").isEmpty()) {
            h.error(Store.BAD_REQUEST, "Please set a password");
            return;
        }
        // The optional phone is stored as sent. avatar is assigned only when a non-empty value is
        // sent; otherwise the value from newAccount stays.
        Account a = store.newAccount(h.str("phone"), "", mail);
        a.password = h.str("password");
        a.realName = h.str("real_name");
        if (!h.str("avatar").isEmpty()) a.avatar = h.str("avatar");
        signedIn(h, a);
    }

    private void resetPassword(Http h, String newPassword) throws IOException {
        String phone = Store.phoneKey(h.str("phone"));
        // The account is looked up before the code check, but the errors come in the order code,
        // account, password. A wrong code therefore wins over an unknown phone.
        Account a = store.byPhone(phone);
        if (!store.checkCode(phone, h.str("code"))) {
            h.error(Store.CODE_INVALID, "The verification code is wrong or has expired");
        } else if (a == null) {
            h.error(Store.ACCOUNT_NOT_FOUND, "This phone number is not registered");
        } else if (newPassword.isEmpty()) {
            h.error(Store.BAD_REQUEST, "Please set a password");
        } else {
            a.password = newPassword;
            store.log("password of account " + a.id + " reset");
            // Unlike resetPasswordByMail, success here returns only user_id and issues no token.
            h.bapi(Http.obj("user_id", a.id));
        }
    }

    private void resetPasswordByMail(Http h) throws IOException {
        String mail = Store.mailKey(h.str("mail"));
        Account a = store.byMail(mail);
        if (!store.checkCode(mail, h.str("code"))) {
            h.error(Store.CODE_INVALID, "The verification code is wrong or has expired");
        } else if (a == null) {
            h.error(Store.ACCOUNT_NOT_FOUND, "This email is not registered");
        } else if (h.str("password").isEmpty()) {
            h.error(Store.BAD_REQUEST, "Please set a password");
        } else {
            a.password = h.str("password");
            store.log("password of account " + a.id + " reset");
            // Success signs the account in and issues a new token.
            signedIn(h, a);
        }
    }

    /** For the signed-in account (token) whose mail matches. */
    private void setPasswordByMail(Http h) throws IOException {
        Store.Caller c = store.caller(h.token());
        Account a = store.byMail(h.str("mail"));
        // A missing or expired token is reported with the caller's own errno.
        if (c.errno != 0) {
            h.error(c.errno, "Please sign in again");
        } else if (a == null || a != c.account) {
            h.error(Store.ACCOUNT_NOT_FOUND, "This email does not belong to the signed-in account");
        } else {
            a.password = h.str("password");
            h.bapi(Http.obj("user_id", a.id));
        }
    }

    /** SetRealNameReq {id, real_name?, password?}: the account is named by id (and the token, when sent). */
    private void setRealName(Http h) throws IOException {
        // The id takes priority. The token is consulted only when the id names no account, and an
        // invalid token then leaves a null. A deleted account is refused either way.
        Account a = store.accounts.get(h.str("id"));
        Store.Caller c = store.caller(h.token());
        if (a == null && c.errno == 0) a = c.account;
        if (a == null || a.deleted) {
            h.error(Store.ACCOUNT_NOT_FOUND, "Unknown account");
            return;
        }
        // An empty field keeps the current value, so one request can change the name, the
        // password, both or neither.
        if (!h.str("real_name").isEmpty()) a.realName = h.str("real_name");
        if (!h.str("password").isEmpty()) a.password = h.str("password");
        // The log lists what changed, for example "account 7 set name password", or "account 7 set
        // " when neither was sent.
        store.log("account " + a.id + " set " + (h.str("real_name").isEmpty() ? "" : "name ")
                + (h.str("password").isEmpty() ? "" : "password"));
        h.bapi(Http.obj("user_id", a.id, "real_name", a.realName));
    }

    private void userZone(Http h) throws IOException {
        // byLogin may return null. zoneInfo is also called with null in thirdParty, and the base
        // URL fields are added either way.
        Account a = store.byLogin(h.str("username"));
        JsonObject zone = store.zoneInfo(a);
        // ZoneRsp (missing class) reads these; both spellings are given.
        zone.addProperty("zoneUrl", store.baseUrl);
        zone.addProperty("zone_url", store.baseUrl);
        zone.addProperty("h5url", store.baseUrl);
        h.bapi(zone);
    }

    // ---- third-party sign-in (plain stand-in) -----------------------------------------------

    /**
     * The authorisation code stands for the third-party user: the same code always means the same
     * person. Known (bound) → "do" 1 with an AC token; unknown → "do" 4 (bind a phone first).
     */
    private void thirdParty(Http h, String provider, int ssoType) throws IOException {
        String code = h.str("code");
        // An empty code is refused before any lookup, so every derived id has a non-empty suffix.
        if (code.isEmpty()) {
            h.error(Store.BAD_REQUEST, "Missing authorisation code");
            return;
        }
        Company c = store.companies.get(h.str("company_id"));
        // ssoType 0 needs no company. The other providers need an existing company_id whose
        // ssoTypes include this ssoType. For ssoType 0, a company_id that is sent is still used
        // below to add the account to that company.
        if (ssoType != 0) {
            if (c == null) {
                h.error(Store.SLUG_UNKNOWN, "Unknown company");
                return;
            }
            if (!c.ssoTypes.contains(ssoType)) {
                h.error(Store.SSO_NOT_ENABLED, "The company has not enabled this sign-in");
                return;
            }
        }
        // The ids are built from the provider name and the code. For example, provider X with code
        // abc gives openid "X-open-abc", unionid "X-union-abc" and the lookup key "X:X-union-abc",
        // which is the same key that bind stores.
        String openId = provider + "-open-" + code;
        String unionId = provider + "-union-" + code;
        Account a = store.byThirdParty(provider + ":" + unionId);
        JsonObject data = Http.obj("unionid", unionId, "openid", openId);
        // An unknown user gets do 4, an empty token and the zone info for no account, which leads
        // on to bind.
        if (a == null) {
            data.addProperty("do", 4);
            data.addProperty("token", "");
            data.add("zone_info", store.zoneInfo(null));
            store.log(provider + " user " + openId + " must bind a phone");
        } else {
            // A known account coming through a company it is not yet in is added with
            // store.join(..., 2), the same value createUserAndInvite passes.
            if (c != null && !c.memberIds.contains(a.id)) store.join(a, c, 2);
            data.addProperty("do", 1);
            data.addProperty("token", store.issueToken(a, "ac").value);
            data.add("zone_info", store.zoneInfo(a));
            store.log(provider + " user " + openId + " signed in as account " + a.id);
        }
        h.bapi(data);
    }

    /** BindOpenIdReq: binds the third-party ids to the phone's account (created when new). */
    private void bind(Http h) throws IOException {
        String phone = Store.phoneKey(h.str("phone"));
        if (!store.checkCode(phone, h.str("code"))) {
            h.error(Store.CODE_INVALID, "The verification code is wrong or has expired");
            return;
        }
        String unionId = h.str("union_id");
        // The provider is everything before "-union-", so "X-union-abc" gives X. A union id
        // without that marker, including an empty one, falls back to the provider name that
        // thirdParty uses for ssoType 0.
        String provider = unionId.contains("-union-") ? unionId.substring(0, unionId.indexOf("-union-")) : "wechat";
        Account a = store.byPhone(phone);
        // A verified phone with no account gets a new one, so binding also signs the user up.
        if (a == null) a = store.newAccount(phone, h.str("ccc"), "");
        // Empty ids are not stored. The union id is stored under the same provider:unionid key
        // that thirdParty looks up, so the next sign-in with the same code returns do 1.
        if (!unionId.isEmpty()) a.thirdPartyIds.add(provider + ":" + unionId);
        if (!h.str("open_id").isEmpty()) a.thirdPartyIds.add(provider + ":" + h.str("open_id"));
        store.log("account " + a.id + " bound to " + provider + " user " + unionId);
        // The reply has the same shape as thirdParty's reply for a known user: do 1, a fresh
        // token, the zone info and both ids echoed back.
        h.bapi(Http.obj("do", 1, "token", store.issueToken(a, "ac").value, "zone_info", store.zoneInfo(a),
                "unionid", unionId, "openid", h.str("open_id")));
    }

    private void slug(Http h, String slug) throws IOException {
        Company c = store.bySlug(slug);
        // Type 0 skips the sign-in check; any other type must be listed in the company's ssoTypes.
        int type = h.integer("type", 0);
        if (c == null) {
            h.error(Store.SLUG_UNKNOWN, "No company uses this address");
        } else if (type != 0 && !c.ssoTypes.contains(type)) {
            h.error(Store.SSO_NOT_ENABLED, "The company has not enabled this sign-in");
        } else {
            // The ids are built from the company id. For example, company c1 with type 3 gives
            // app_id "app-c1-3" and corp_id "corp-c1".
            h.bapi(Http.obj("app_id", "app-" + c.id + "-" + type, "company_id", c.id, "corp_id", "corp-" + c.id));
        }
    }

    // ---- AI access --------------------------------------------------------------------------

    private Account signedInAccount(Http h) throws IOException {
        // This method writes the error reply itself and returns null, so callers only need to
        // return. TOKEN_EXPIRED gets its own message; every other errno gets a generic one.
        Store.Caller c = store.caller(h.token());
        if (c.errno != 0) {
            h.error(c.errno, c.errno == Store.TOKEN_EXPIRED ? "Token Expired" : "Please sign in");
            return null;
        }
        return c.account;
    }

    private void applyAi(Http h) throws IOException {
        Account a = signedInAccount(h);
        if (a == null) return;
        JsonObject body = h.json();
        // All six fields are recorded before the required-field check. A rejected request
        // therefore still overwrites the stored application.
        for (String key : new String[]{"real_name", "company_name", "phone", "position", "email", "industry"}) {
            a.aiApplication.put(key, h.str(key));
        }
        if (h.str("real_name").isEmpty() || h.str("company_name").isEmpty()) {
            h.error(Store.BAD_REQUEST, "Please fill in your name and company");
            return;
        }
        // An existing real name is kept; the name from the application only fills a blank one.
        if (a.realName.isEmpty()) a.realName = h.str("real_name");
        // The status only rises to 1 here. A repeat application keeps the first aiAppliedAt and
        // leaves any higher status as it is.
        if (a.aiStatus < 1) {
            a.aiStatus = 1;
            a.aiAppliedAt = Store.now();
        }
        // The request body is read only for this log line.
        store.log("AI access application of account " + a.id + " queued: " + body);
        h.bapi(Http.obj("status", a.aiStatus));
    }

    private void aiStatus(Http h) throws IOException {
        Account a = signedInAccount(h);
        if (a == null) return;
        h.bapi(Http.obj("status", store.aiStatus(a)));
    }

    /** AccountLogoutRequest {uid}: deletes the signed-in account (it must be the one named). */
    private void cancelAccount(Http h) throws IOException {
        Account a = signedInAccount(h);
        if (a == null) return;
        String uid = h.str("uid");
        // An empty uid is accepted and means the signed-in account.
        if (!uid.isEmpty() && !uid.equals(a.id)) {
            h.error(Store.BAD_REQUEST, "Only your own account can be deleted");
            return;
        }
        // Deletion is a flag. The tokens are revoked and the account leaves every company's member
        // list, but it stays in store.accounts; setRealName checks a.deleted for that reason.
        a.deleted = true;
        store.revokeTokens(a);
        for (Company c : store.companies.values()) c.memberIds.remove(a.id);
        store.log("account " + a.id + " deleted");
        // Success carries a null payload.
        h.bapi(null);
    }

    // ---- companies --------------------------------------------------------------------------

    private void companyName(Http h) throws IOException {
        // The name is trimmed before the lookup, so " Acme " is checked as "Acme". A blank or
        // taken name gives valid false.
        String name = h.str("name").trim();
        h.bapi(Http.obj("valid", !name.isEmpty() && store.byName(name) == null));
    }

    /**
     * The account a company request is for: the token in the body, else the caller's token, else
     * the phone whose code is given (a new account when the phone is new).
     */
    private Account accountFor(Http h) {
        // The token in the body is tried before the request's own token. A token is skipped when
        // it is empty or when caller finds no account for it.
        for (String token : new String[]{h.str("token"), h.token()}) {
            if (token.isEmpty()) continue;
            Store.Caller c = store.caller(token);
            if (c.account != null) return c.account;
        }
        String phone = Store.phoneKey(h.str("phone"));
        // Without a usable token, a phone with a correct code is used instead. A new phone gets a
        // new account right here, even if the request fails afterwards.
        if (!phone.isEmpty() && store.checkCode(phone, h.str("code"))) {
            Account a = store.byPhone(phone);
            return a != null ? a : store.newAccount(phone, h.str("ccc"), "");
        }
        // Null means nothing identified an account. Unlike signedInAccount, this method writes no
        // reply, so its callers send TOKEN_INVALID themselves.
        return null;
    }

    /** CreateUserAndCompanyReq {code, phone, ccc, token, info{name, company, industry, ...}}. */
    private void createUserCompany(Http h) throws IOException {
        Account a = accountFor(h);
        if (a == null) {
            h.error(Store.TOKEN_INVALID, "Please sign in again");
            return;
        }
        JsonElement infoJson = h.json().get("info");
        // A missing info, or one that is not a JSON object, is treated as empty, which then fails
        // the company-name check.
        JsonObject info = infoJson != null && infoJson.isJsonObject() ? infoJson.getAsJsonObject() : new JsonObject();
        String name = info.has("company") ? info.get("company").getAsString().trim() : "";
        if (name.isEmpty()) {
            h.error(Store.BAD_REQUEST, "Please enter the company name");
            return;
        }
        // A taken name is reported with ACCOUNT_EXISTS. By this point accountFor may already have
        // created an account.
        if (store.byName(name) != null) {
            h.error(Store.ACCOUNT_EXISTS, "This company name is already taken");
            return;
        }
        // A non-empty info.name overwrites the account's real name before the company is created.
        if (info.has("name") && !info.get("name").getAsString().isEmpty()) a.realName = info.get("name").getAsString();
        Company c = store.createCompany(name, a, null);
        // Every info entry, including company and name, is copied to c.info as text. Primitives
        // are stored as their string value; arrays and objects are stored as their JSON, so
        // ["a","b"] is kept as the text ["a","b"].
        for (Map.Entry<String, JsonElement> e : info.entrySet()) {
            c.info.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        }
        // The creator always gets status 5 and a fresh token.
        h.bapi(store.userAndCompany(a, store.issueToken(a, "ac"), c, 5));
    }

    /**
     * CreateUserAndInviteReq: joins by invite_code or by company id (QR). status 5 = joined,
     * 4 = already a member, 3 = the code or QR names no company (the app shows its code error).
     */
    private void createUserAndInvite(Http h) throws IOException {
        Account a = accountFor(h);
        if (a == null) {
            h.error(Store.TOKEN_INVALID, "Please sign in again");
            return;
        }
        String code = h.str("invite_code");
        // invite_code takes precedence. The body id is looked up as a company id only when no
        // invite code is sent.
        Company c = code.isEmpty() ? store.companies.get(h.str("id")) : store.byInviteCode(code);
        int status;
        if (c == null) {
            status = 3;
            store.log("join refused for account " + a.id + ": no company for " + (code.isEmpty() ? "id " + h.str("id") : "code " + code));
        } else if (c.memberIds.contains(a.id)) {
            status = 4;
        } else {
            store.join(a, c, 2);
            status = 5;
        }
        // Every outcome gets a fresh token and the userAndCompany payload, including status 3 with
        // a null company.
        h.bapi(store.userAndCompany(a, store.issueToken(a, "ac"), c, status));
    }
}
