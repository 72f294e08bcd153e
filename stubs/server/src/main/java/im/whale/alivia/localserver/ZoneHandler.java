package im.whale.alivia.localserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import im.whale.alivia.localserver.Model.Account;
import im.whale.alivia.localserver.Model.Company;
import im.whale.alivia.localserver.Model.Feedback;
import im.whale.alivia.localserver.Model.Note;
import im.whale.alivia.localserver.Model.PushRegistration;
import im.whale.alivia.localserver.Model.StoredObject;
import im.whale.alivia.localserver.Model.Token;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The tenant API gateway (ZONE, URLConst.getServerBaseUrl / SP BASE_API_URL, which the zone info
 * points here): token exchange and refresh, remote config, app update, push ids, company helpers
 * (demo companies, invite codes), and the AGI API: drawing (styles, inspirations, posters,
 * generation and segmentation stand-ins), notes and the "mine" calls (feedback, profile).
 * /bapi/* answers use errno 10000 for success, /agi/agi/* answers errno 0 (AGIResponse).
 * A missing, unknown or revoked token gives 62357, an expired one 65002.
 */
final class ZoneHandler {
    private static final Gson GSON = new Gson();
    private final Store store;
    private final ObjectStore objects;

    ZoneHandler(Store store, ObjectStore objects) {
        this.store = store;
        this.objects = objects;
    }

    boolean handle(Http h) throws IOException {
        String p = h.path;
        if (!p.startsWith("/bapi/") && !p.startsWith("/agi/agi/")) return false;
        synchronized (store) {
            switch (p) {
                // Open calls (before sign-in).
                case "/bapi/alivia/mobile-config/query": config(h); return true;
                case "/bapi/alivia/app-update/query": update(h); return true;
                case "/bapi/alivia/login": login(h); return true;
                case "/bapi/alivia/create-token-by-ac-token": exchange(h); return true;
                case "/bapi/alivia/refresh-auth": refresh(h); return true;
                case "/bapi/alivia/user/agreements": agreements(h); return true;
                case "/bapi/alivia/business/info": h.bapi(Catalog.businessInfo()); return true;
                default:
                    break;
            }
            boolean agi = p.startsWith("/agi/agi/");
            Store.Caller caller = store.caller(h.token());
            if (caller.errno != 0) {
                h.error(caller.errno, caller.errno == Store.TOKEN_EXPIRED ? "Token Expired" : "Token Invalid");
                return true;
            }
            Account a = caller.account;
            switch (p) {
                case "/bapi/alivia/refresh-token": refreshToken(h, a); return true;
                case "/bapi/athena/switch": h.bapi(Http.obj("downgrade", false)); return true;
                case "/bapi/alivia/logout": logout(h, a, caller.token); return true;
                case "/bapi/alivia/device/abilities": abilities(h, a); return true;
                case "/bapi/alivia/user/list": users(h, a); return true;
                case "/bapi/alivia/message/register-cid": push(h, a, true); return true;
                case "/bapi/alivia/message/unregister-cid": push(h, a, false); return true;
                case "/bapi/alivia/company/listDemoCompany": demoCompanies(h); return true;
                case "/bapi/alivia/company/joinDemoCompany": joinDemo(h, a); return true;
                case "/bapi/alivia/company/invite/user": inviteUser(h, a); return true;
                case "/agi/agi/draw/config": h.agi(Catalog.drawConfig(store.baseUrl)); return true;
                case "/agi/agi/draw/inspiration/list": h.agi(Catalog.inspirationList(store.baseUrl)); return true;
                case "/agi/agi/draw/inspiration": inspiration(h); return true;
                case "/agi/agi/draw/config/poster/list": h.agi(Catalog.posters(store.baseUrl)); return true;
                case "/agi/agi/draw/process": generate(h, a, false); return true;
                case "/agi/agi/draw/temp/process": generate(h, a, true); return true;
                case "/agi/agi/draw/extra/mask": mask(h); return true;
                case "/agi/agi/draw/extra/masked/image": maskedImage(h); return true;
                case "/agi/agi/note/list": noteList(h, a); return true;
                case "/agi/agi/note/image/list": noteImages(h, a); return true;
                case "/agi/agi/note/detail": noteDetail(h, a); return true;
                case "/agi/agi/note/create": noteCreate(h, a); return true;
                case "/agi/agi/note/append": noteAppend(h, a); return true;
                case "/agi/agi/note/update": noteUpdate(h, a); return true;
                case "/agi/agi/other/feedback": feedback(h, a); return true;
                case "/agi/agi/other/user/update": updateUser(h, a); return true;
                default:
                    h.json(404, Http.envelope(Store.NOT_FOUND, "No such API: " + p, null));
                    if (!agi) store.log("unknown gateway path " + p);
                    return true;
            }
        }
    }

    // ---- sign-in and tokens -----------------------------------------------------------------

    private void loggedIn(Http h, Account a) throws IOException {
        Token t = store.issueToken(a, "zone");
        h.bapi(store.loginInfo(a, t));
    }

    /** Legacy LoginReq {username, password, cid}: username is a phone number or an email. */
    private void login(Http h) throws IOException {
        Account a = store.byLogin(h.str("username"));
        if (a == null || a.password.isEmpty() || !a.password.equals(h.str("password"))) {
            h.error(Store.PASSWORD_WRONG, "Wrong account or password");
            return;
        }
        if (!h.str("cid").isEmpty()) store.pushes.add(new PushRegistration(a.id, h.str("cid"), 2, Store.now()));
        loggedIn(h, a);
    }

    /** {token: the AC token} → LoginInfo with a gateway token. */
    private void exchange(Http h) throws IOException {
        Store.Caller c = store.caller(h.str("token"));
        if (store.failExchanges > 0) {
            store.failExchanges--;
            h.error(Store.BUSY, "The service is busy, please try again");
            return;
        }
        if (c.errno != 0) {
            h.error(c.errno, c.errno == Store.TOKEN_EXPIRED ? "Token Expired" : "Token Invalid");
            return;
        }
        store.log("account " + c.account.id + " exchanged its account-centre token for a gateway token");
        loggedIn(h, c.account);
    }

    /**
     * A still-known token, expired or not, gets a fresh LoginInfo. The old token keeps its own
     * expiry, so calls the app sends alongside the refresh still succeed.
     */
    private void refresh(Http h) throws IOException {
        Store.Caller c = store.caller(h.token());
        if (c.account == null) {
            h.error(Store.TOKEN_INVALID, "Token Invalid");
            return;
        }
        loggedIn(h, c.account);
    }

    private void refreshToken(Http h, Account a) throws IOException {
        Token t = store.issueToken(a, "zone");
        h.bapi(Http.obj("access_token", t.value, "expires_in", (t.expiresAt - Store.now()) / 1000));
    }

    private void logout(Http h, Account a, Token t) throws IOException {
        t.revoked = true;
        String cid = h.str("cid");
        for (PushRegistration r : store.pushes) {
            if (r.accountId.equals(a.id) && (cid.isEmpty() || r.cid.equals(cid))) r.active = false;
        }
        store.log("account " + a.id + " signed out");
        h.bapi(null);
    }

    private void push(Http h, Account a, boolean register) throws IOException {
        String cid = h.str("cid");
        if (cid.isEmpty()) {
            h.error(Store.BAD_REQUEST, "Missing cid");
            return;
        }
        PushRegistration found = null;
        for (PushRegistration r : store.pushes) {
            if (r.accountId.equals(a.id) && r.cid.equals(cid)) found = r;
        }
        if (found == null && register) {
            found = new PushRegistration(a.id, cid, h.integer("app", 2), Store.now());
            store.pushes.add(found);
        }
        if (found != null) {
            found.active = register;
            found.at = Store.now();
        }
        store.log("push id " + cid + (register ? " registered" : " unregistered") + " for account " + a.id);
        h.bapi(null);
    }

    // ---- account-level reads ----------------------------------------------------------------

    private void agreements(Http h) throws IOException {
        String lang = h.header("Accept-Language") != null && h.header("Accept-Language").startsWith("ja") ? "ja-JP"
                : h.header("Accept-Language") != null && h.header("Accept-Language").startsWith("zh") ? "zh-CN" : "en-US";
        JsonArray list = new JsonArray();
        list.add(Http.obj("title", "User terms of service", "url", store.baseUrl + "/agi/" + lang + "/user-terms-of-service.html"));
        list.add(Http.obj("title", "Privacy policy", "url", store.baseUrl + "/agi/" + lang + "/privacy-policy.html"));
        h.bapi(Http.obj("agreements", list));
    }

    /** One ability per permission key of the caller's role. */
    private void abilities(Http h, Account a) throws IOException {
        JsonArray list = new JsonArray();
        JsonArray keys = store.user(a).getAsJsonArray("permissionKeys");
        for (int i = 0; i < keys.size(); i++) {
            list.add(Http.obj("id", i + 1, "name", keys.get(i).getAsString(), "event_type", -1,
                    "description", keys.get(i).getAsString(), "android_svg_url", ""));
        }
        h.bapi(Http.obj("list", list));
    }

    private void users(Http h, Account a) throws IOException {
        JsonArray list = new JsonArray();
        Company c = store.companies.get(a.companyId);
        if (c != null) {
            String shop = h.str("shop_id");
            for (String id : c.memberIds) {
                Account m = store.accounts.get(id);
                if (m != null && !m.deleted && (shop.isEmpty() || m.shopIds.isEmpty() || m.shopIds.contains(shop))) {
                    list.add(store.user(m));
                }
            }
        }
        h.bapi(Http.obj("users", list));
    }

    // ---- remote config and app update -------------------------------------------------------

    /**
     * ConfigListReq → {version, items[config_group, config_name, status, data]}. The items follow
     * from the request: the web whitelist lets this server's pages through, the help links point
     * here, the watermark style is for the company asked about.
     */
    private void config(Http h) throws IOException {
        String base = store.baseUrl;
        String hostPattern = "^" + base.replace(".", "\\.") + "([/?#].*)?$";
        JsonArray items = new JsonArray();
        items.add(item("is_use_lang_package", "true"));
        items.add(item("web_router_white_list", GSON.toJson(List.of(hostPattern))));
        items.add(item("enterprise_login_helper", GSON.toJson(Http.obj(
                "feishu", base + "/help/feishu", "dingding", base + "/help/dingding", "qiwei", base + "/help/qiwei"))));
        String companyId = h.str("company_id");
        if (!companyId.isEmpty() && store.companies.containsKey(companyId)) {
            items.add(item("watermark_customized", GSON.toJson(List.of(Http.obj(
                    "company_id", companyId, "font_size", 14, "font_color", "#999999", "alpha", 40)))));
        }
        String version = h.str("app_version") + "-" + h.str("os_platform") + "-" + companyId + "-" + items.size();
        h.bapi(Http.obj("version", version, "items", items));
    }

    private static JsonObject item(String name, String data) {
        return Http.obj("config_group", "isd", "config_name", name, "status", 1, "data", data);
    }

    /** GetUpdateConfigReq {platform, group} → UpdateConfig, with a package this server serves. */
    private void update(Http h) throws IOException {
        if (!"Android".equalsIgnoreCase(h.str("platform"))) {
            h.error(Store.BAD_REQUEST, "No updates for platform " + h.str("platform"));
            return;
        }
        Packages.Apk apk = Packages.apk(store);
        h.bapi(Http.obj(
                "version_code", store.updateVersionCode,
                "version_name", store.updateVersionName,
                "version_content", store.updateContent,
                "url_path", store.baseUrl + "/ota/apk/" + apk.md5 + ".apk",
                "apk_md5", apk.md5,
                "md5", apk.md5,
                "size", apk.data.length,
                "min_enforce_version_code", store.updateEnforced ? store.updateVersionCode : 0,
                "min_recommend_version_code", store.updateVersionCode));
    }

    // ---- companies --------------------------------------------------------------------------

    private Company demoCompany() {
        for (Company c : store.companies.values()) if (c.demo) return c;
        Company c = store.createCompany("Demo Store", null, null);
        c.demo = true;
        c.desc = "A sample company to try the app with";
        return c;
    }

    private void demoCompanies(Http h) throws IOException {
        demoCompany();
        JsonArray list = new JsonArray();
        for (Company c : store.companies.values()) {
            if (c.demo) list.add(Http.obj("id", c.id, "name", c.name, "desc", c.desc, "logo", c.logo, "slug", c.slug));
        }
        h.bapi(Http.obj("companies", list));
    }

    /** JoinDemoCompanyReq {company_ids, from, info, platform, user_id}: the caller joins them. */
    private void joinDemo(Http h, Account a) throws IOException {
        JsonElement ids = h.json().get("company_ids");
        List<String> joined = new ArrayList<>();
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                Company c = store.companies.get(id.getAsString());
                if (c != null && c.demo) {
                    store.join(a, c, 2);
                    joined.add(c.id);
                }
            }
        }
        if (joined.isEmpty()) {
            h.error(Store.BAD_REQUEST, "No demo company to join");
            return;
        }
        h.bapi(Http.obj("company_ids", Http.arr(joined)));
    }

    /** JoinCompanyWithCodeReq {code, id} → JoinCompanyWithCodeResp {company_name, inviter_name, logo, status}. */
    private void inviteUser(Http h, Account a) throws IOException {
        String code = h.str("code");
        Company c = code.isEmpty() ? store.companies.get(h.str("id")) : store.byInviteCode(code);
        if (c == null) {
            h.error(Store.BAD_REQUEST, "The invitation code is not valid");
            return;
        }
        int status = c.memberIds.contains(a.id) ? 4 : 5;
        if (status == 5) store.join(a, c, 2);
        Account owner = store.accounts.get(c.ownerId);
        h.bapi(Http.obj("company_name", c.name, "inviter_name", owner == null ? "" : owner.displayName(),
                "logo", c.logo, "status", status));
    }

    // ---- drawing ----------------------------------------------------------------------------

    private void inspiration(Http h) throws IOException {
        String[] i = Catalog.inspiration(h.str("key"));
        if (i == null) {
            h.error(Store.NOT_FOUND, "No such inspiration");
            return;
        }
        h.agi(Catalog.inspirationDetail(store.baseUrl, i));
    }

    /** The picture at url when it is an object on this server, else null. */
    private BufferedImage imageAt(String url) {
        StoredObject o = objects.byUrl(url);
        return o == null ? null : Images.decode(o.data);
    }

    /**
     * GenerateImgRequest {image, prompt, ratio_key, effect_key, extend, pre_draw_id, inpaint, type}.
     * Text only: a plain picture of the ratio's size. With an image: that photo scaled and tinted.
     * The repaint call (temp/process, type 2) fills the white (or, in a masked picture, the transparent)
     * part of inpaint.masked_img_url.
     */
    private void generate(Http h, Account a, boolean repaint) throws IOException {
        long delay;
        synchronized (store) {
            delay = store.drawDelayMs;
        }
        if (delay > 0) {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        String prompt = h.str("prompt").trim();
        String ratio = h.str("ratio_key");
        String effect = h.str("effect_key");
        int[] size = Catalog.sizeOf(ratio);
        if (prompt.isEmpty() || prompt.length() > 300) {
            h.agiError(Store.BAD_REQUEST, "Please describe the picture (up to 300 characters)");
            return;
        }
        BufferedImage source = h.str("image").isEmpty() ? null : imageAt(h.str("image"));
        if (!h.str("image").isEmpty() && source == null) {
            h.agiError(Store.BAD_REQUEST, "The image could not be read");
            return;
        }
        if (size == null && source == null) {
            h.agiError(Store.BAD_REQUEST, "Unknown ratio " + ratio);
            return;
        }
        if (!effect.isEmpty() && Catalog.effect(effect) == null) {
            h.agiError(Store.BAD_REQUEST, "Unknown style " + effect);
            return;
        }
        if (size == null) size = new int[]{source.getWidth(), source.getHeight()};
        String seed = prompt + "|" + effect;
        BufferedImage result;
        JsonElement inpaint = h.json().get("inpaint");
        String maskUrl = inpaint != null && inpaint.isJsonObject() && inpaint.getAsJsonObject().has("masked_img_url")
                ? inpaint.getAsJsonObject().get("masked_img_url").getAsString() : "";
        if (repaint && source != null && !maskUrl.isEmpty()) {
            BufferedImage mask = imageAt(maskUrl);
            if (mask == null) {
                h.agiError(Store.BAD_REQUEST, "The mask could not be read");
                return;
            }
            result = Images.inpainted(source, mask, seed);
        } else if (source != null) {
            result = Images.tinted(source, size[0], size[1], seed);
        } else {
            result = Images.picture(size[0], size[1], seed);
        }
        String id = store.nextId("d");
        StoredObject o = objects.putGenerated("/generated/draw/" + id + ".png", Images.png(result));
        store.log("account " + a.id + " generated " + result.getWidth() + "x" + result.getHeight() + " image " + o.path
                + " for \"" + Notes.summary(prompt, 40) + "\"");
        h.agi(Http.obj("image", store.baseUrl + o.path, "id", id));
    }

    /** GetImgMaskRequest {img_url} → {mask_contours}: two plain shapes over the picture. */
    private void mask(Http h) throws IOException {
        BufferedImage img = imageAt(h.str("img_url"));
        if (img == null) {
            h.agiError(Store.BAD_REQUEST, "The image could not be read");
            return;
        }
        h.agi(Http.obj("mask_contours", Images.contours(img.getWidth(), img.getHeight())));
    }

    /** GetImgMaskResultRequest {img_url, mask_contours} → {masked_image, mask}. */
    private void maskedImage(Http h) throws IOException {
        BufferedImage img = imageAt(h.str("img_url"));
        if (img == null) {
            h.agiError(Store.BAD_REQUEST, "The image could not be read");
            return;
        }
        List<List<List<Integer>>> contours;
        try {
            contours = GSON.fromJson(h.json().get("mask_contours"), new TypeToken<List<List<List<Integer>>>>() { }.getType());
        } catch (RuntimeException e) {
            contours = null;
        }
        if (contours == null || contours.isEmpty()) {
            h.agiError(Store.BAD_REQUEST, "Choose at least one part");
            return;
        }
        String id = store.nextId("m");
        StoredObject cut = objects.putGenerated("/generated/part/" + id + "-image.png", Images.png(Images.cutOut(img, contours)));
        StoredObject mask = objects.putGenerated("/generated/part/" + id + "-mask.png",
                Images.png(Images.mask(img.getWidth(), img.getHeight(), contours)));
        h.agi(Http.obj("masked_image", store.baseUrl + cut.path, "mask", store.baseUrl + mask.path));
    }

    // ---- notes ------------------------------------------------------------------------------

    private List<Note> notesOf(Account a) {
        List<Note> list = new ArrayList<>();
        for (Note n : store.notes.values()) if (n.ownerId.equals(a.id)) list.add(n);
        list.sort(Comparator.comparingLong((Note n) -> n.updatedAt).reversed().thenComparing(n -> n.id, Comparator.reverseOrder()));
        return list;
    }

    private static <T> List<T> page(List<T> list, int offset, int limit) {
        int from = Math.min(Math.max(0, offset), list.size());
        int to = Math.min(list.size(), from + Math.max(0, limit));
        return list.subList(from, to);
    }

    /** IdeaNoteListReq {limit, offset, search} → {notes, total}; search matches title or text. */
    private void noteList(Http h, Account a) throws IOException {
        String search = h.str("search").trim().toLowerCase(Locale.ROOT);
        List<Note> found = new ArrayList<>();
        for (Note n : notesOf(a)) {
            if (search.isEmpty() || n.title.toLowerCase(Locale.ROOT).contains(search)
                    || Notes.text(n.deltas).toLowerCase(Locale.ROOT).contains(search)) {
                found.add(n);
            }
        }
        h.agi(Http.obj("notes", store.noteList(page(found, h.integer("offset", 0), h.integer("limit", 20))),
                "total", found.size()));
    }

    /** GetImgListForNoteRequest {offset} → {total, images}: the images in the caller's notes, 20 a page. */
    private void noteImages(Http h, Account a) throws IOException {
        List<String> images = new ArrayList<>();
        for (Note n : notesOf(a)) images.addAll(Notes.images(n.deltas));
        h.agi(Http.obj("total", images.size(), "images", Http.arr(page(images, h.integer("offset", 0), h.integer("limit", 20)))));
    }

    private Note ownNote(Http h, Account a) throws IOException {
        Note n = store.notes.get(h.str("id"));
        if (n == null || !n.ownerId.equals(a.id)) {
            h.agiError(Store.NOT_FOUND, "The note does not exist");
            return null;
        }
        return n;
    }

    private void noteDetail(Http h, Account a) throws IOException {
        Note n = ownNote(h, a);
        if (n == null) return;
        JsonObject o = store.noteJson(n);
        o.addProperty("content", Notes.text(n.deltas));
        o.add("images", Http.arr(Notes.images(n.deltas)));
        o.add("deltas", Http.arr(n.deltas));
        h.agi(o);
    }

    /** IdeaNoteCreateReq {title, deltas}. */
    private void noteCreate(Http h, Account a) throws IOException {
        String title = h.str("title").trim();
        if (title.isEmpty()) {
            h.agiError(Store.BAD_REQUEST, "Please enter a title");
            return;
        }
        Note n = new Note(store.nextId("n"), a.id, title, Store.now());
        n.deltas.addAll(Notes.deltas(h.json().get("deltas")));
        store.notes.put(n.id, n);
        store.log("account " + a.id + " created note " + n.id + " \"" + title + "\"");
        h.agi(store.noteJson(n));
    }

    /** IdeaNoteAppendReq {id, deltas}. */
    private void noteAppend(Http h, Account a) throws IOException {
        Note n = ownNote(h, a);
        if (n == null) return;
        List<String> deltas = Notes.deltas(h.json().get("deltas"));
        if (deltas.isEmpty()) {
            h.agiError(Store.BAD_REQUEST, "Nothing to add");
            return;
        }
        n.deltas.addAll(deltas);
        n.updatedAt = Math.max(Store.now(), n.updatedAt + 1);
        store.log("account " + a.id + " added " + deltas.size() + " block(s) to note " + n.id);
        h.agi(store.noteJson(n));
    }

    /** IdeaNoteUpdateReq (not called by the app): {id, title?, deltas?} replaces what is given. */
    private void noteUpdate(Http h, Account a) throws IOException {
        Note n = ownNote(h, a);
        if (n == null) return;
        if (!h.str("title").isEmpty()) n.title = h.str("title");
        if (h.json().has("deltas")) {
            n.deltas.clear();
            n.deltas.addAll(Notes.deltas(h.json().get("deltas")));
        }
        n.updatedAt = Math.max(Store.now(), n.updatedAt + 1);
        h.agi(null);
    }

    // ---- mine -------------------------------------------------------------------------------

    /** H5AppFeedbackRequest {desc, images, key}. */
    private void feedback(Http h, Account a) throws IOException {
        String desc = h.str("desc").trim();
        List<String> images = new ArrayList<>();
        JsonElement list = h.json().get("images");
        if (list != null && list.isJsonArray()) for (JsonElement e : list.getAsJsonArray()) images.add(e.getAsString());
        if (desc.isEmpty() && images.isEmpty()) {
            h.agiError(Store.BAD_REQUEST, "Please describe the problem");
            return;
        }
        store.feedback.add(new Feedback(a.id, desc, images, h.str("key"), Store.now()));
        store.log("feedback (" + h.str("key") + ") from account " + a.id + " with " + images.size() + " image(s)");
        h.agi(null);
    }

    /** UpdateUserInfoRequest {real_name?, avatar?}. */
    private void updateUser(Http h, Account a) throws IOException {
        String name = h.str("real_name").trim();
        String avatar = h.str("avatar").trim();
        if (name.isEmpty() && avatar.isEmpty()) {
            h.agiError(Store.BAD_REQUEST, "Nothing to change");
            return;
        }
        if (!name.isEmpty()) a.realName = name;
        if (!avatar.isEmpty()) a.avatar = avatar;
        store.log("account " + a.id + " updated " + (name.isEmpty() ? "" : "name ") + (avatar.isEmpty() ? "" : "avatar"));
        h.agi(null);
    }

    static String pathOf(String url) {
        try {
            return URI.create(url).getPath();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
