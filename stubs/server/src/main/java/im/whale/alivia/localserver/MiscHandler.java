package im.whale.alivia.localserver;

import com.google.gson.JsonArray;

import im.whale.alivia.localserver.Model.LogUpload;
import im.whale.alivia.localserver.Model.Note;
import im.whale.alivia.localserver.Model.SentCode;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * The smaller hosts: area data (area-data host), the language patch (patch bucket), the log
 * collector, the update package (OTA), the web pages and scripts (legal pages, help pages, note
 * pages, the share page, the bridge test page, a vConsole stand-in), the pictures of the drawing
 * catalogue, and a few /_local/ helpers for a person using the server by hand.
 */
final class MiscHandler {
    static final String PATCH_ZIP_PATH = "/i18/production/product/custom-custom-mobile-gai-transform/app.zip";

    private final Store store;
    private final ObjectStore objects;
    final List<String> webReports = new java.util.concurrent.CopyOnWriteArrayList<>();

    MiscHandler(Store store, ObjectStore objects) {
        this.store = store;
        this.objects = objects;
    }

    boolean handle(Http h) throws IOException {
        String p = h.path;
        boolean read = "GET".equals(h.method) || "HEAD".equals(h.method);
        if (p.startsWith("/area-select/") && read) return area(h, p.substring("/area-select/".length()));
        if (p.equals(PATCH_ZIP_PATH) && read) return patch(h);
        if (p.equals("/chunnel/runmanytask") && "POST".equals(h.method)) return logUpload(h);
        if (p.startsWith("/ota/apk/") && read) return apk(h);
        if (p.startsWith("/catalog/") && read) return catalogImage(h);
        if (p.startsWith("/_local/")) return local(h);
        if (p.equals("/web/report") && "POST".equals(h.method)) {
            webReports.add(h.bodyText());
            h.json(200, Http.obj("ok", true));
            return true;
        }
        return read && page(h);
    }

    // ---- area data --------------------------------------------------------------------------

    private boolean area(Http h, String file) throws IOException {
        JsonArray data;
        switch (file) {
            case "country.json": data = Catalog.countries(); break;
            case "provinces_en.json": data = Catalog.provinces(); break;
            case "cities_en.json": data = Catalog.cities(); break;
            default:
                data = file.endsWith(".json") ? Catalog.countryAreas(file.substring(0, file.length() - 5)) : null;
        }
        if (data == null) {
            h.text(404, "text/plain", "No area data " + file);
        } else {
            h.json(200, data);
        }
        return true;
    }

    // ---- language patch ---------------------------------------------------------------------

    private boolean patch(Http h) throws IOException {
        byte[] zip;
        long version;
        synchronized (store) {
            zip = Packages.patchZip(store);
            version = store.patchVersion;
        }
        h.setHeader("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME.format(Instant.ofEpochMilli(version).atZone(ZoneOffset.UTC)));
        h.bytes(200, "application/zip", zip);
        return true;
    }

    // ---- logs and update package ------------------------------------------------------------

    /** HttpLogUploader: text body "name=<table>&&data=<JSON line>\r\n<JSON line>...". */
    private boolean logUpload(Http h) throws IOException {
        String body = h.bodyText();
        String table = "";
        String data = body;
        if (body.startsWith("name=")) {
            int sep = body.indexOf("&&data=");
            table = sep < 0 ? body.substring(5) : body.substring(5, sep);
            data = sep < 0 ? "" : body.substring(sep + 7);
        }
        List<String> lines = new ArrayList<>();
        for (String line : data.split("\r?\n")) if (!line.isBlank()) lines.add(line);
        synchronized (store) {
            store.logs.add(new LogUpload(table, lines, Store.now()));
        }
        store.log("log upload to " + table + ": " + lines.size() + " line(s)");
        h.json(200, Http.obj("code", 0, "msg", "ok", "count", lines.size()));
        return true;
    }

    private boolean apk(Http h) throws IOException {
        Packages.Apk apk;
        synchronized (store) {
            apk = Packages.apk(store);
        }
        if (!h.path.equals("/ota/apk/" + apk.md5 + ".apk")) {
            h.text(404, "text/plain", "No such package");
            return true;
        }
        h.setHeader("Content-MD5", apk.md5);
        h.bytes(200, "application/vnd.android.package-archive", apk.data);
        return true;
    }

    /** /catalog/{effects|posters}/<key>.png and /catalog/inspirations/<key>/<n>.png: drawn on request. */
    private boolean catalogImage(Http h) throws IOException {
        String rest = h.path.substring("/catalog/".length());
        if (!rest.endsWith(".png")) return false;
        String seed = rest.substring(0, rest.length() - 4);
        int w = 256;
        int hgt = 256;
        if (rest.startsWith("inspirations/")) {
            String key = rest.split("/")[1];
            String[] i = Catalog.inspiration(key);
            int[] size = i == null ? null : Catalog.sizeOf(i[2]);
            if (size != null) {
                w = size[0];
                hgt = size[1];
            }
        } else if (rest.startsWith("posters/")) {
            w = 270;
            hgt = 480;
        }
        h.setHeader("Cache-Control", "max-age=3600");
        h.bytes(200, "image/png", Images.png(Images.picture(w, hgt, seed)));
        return true;
    }

    // ---- helpers for a person ---------------------------------------------------------------

    private boolean local(Http h) throws IOException {
        synchronized (store) {
            switch (h.path) {
                case "/_local/codes": {
                    JsonArray list = new JsonArray();
                    for (SentCode c : store.codes) {
                        list.add(Http.obj("channel", c.channel, "target", c.target, "type", c.type, "code", c.code,
                                "sent_at", c.sentAt));
                    }
                    h.json(200, list);
                    return true;
                }
                case "/_local/ai/approve": {
                    Model.Account a = store.byLogin(h.str("account"));
                    if (a == null) a = store.accounts.get(h.str("account"));
                    if (a == null) {
                        h.json(404, Http.obj("error", "no such account"));
                    } else {
                        a.aiStatus = 2;
                        store.log("AI access of account " + a.id + " approved by hand");
                        h.json(200, Http.obj("account", a.id, "status", 2));
                    }
                    return true;
                }
                case "/_local/companies": {
                    JsonArray list = new JsonArray();
                    for (Model.Company c : store.companies.values()) {
                        list.add(Http.obj("id", c.id, "name", c.name, "invite_code", c.inviteCode, "slug", c.slug,
                                "cloud", c.cloud, "qr", Store.qrPayload(c, "en-US"), "members", Http.arr(c.memberIds)));
                    }
                    h.json(200, list);
                    return true;
                }
                case "/_local/aws/regions.xml":
                    h.text(200, "application/xml", WosHandler.awsRegionsXml(store.httpsHostPort));
                    return true;
                default:
                    h.json(404, Http.obj("error", "unknown helper"));
                    return true;
            }
        }
    }

    // ---- web pages --------------------------------------------------------------------------

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String html(String title, String lang, String body) {
        return "<!DOCTYPE html>\n<html lang=\"" + lang + "\"><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + esc(title)
                + "</title></head>\n<body><h1>" + esc(title) + "</h1>\n" + body + "\n</body></html>\n";
    }

    private static String resource(String name) throws IOException {
        try (InputStream in = MiscHandler.class.getResourceAsStream("/localserver/web/" + name)) {
            return in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private boolean page(Http h) throws IOException {
        String p = h.path;
        if (p.matches("/agi/[a-zA-Z-]+/(privacy-policy|user-terms-of-service)\\.html")) {
            String lang = p.split("/")[2];
            boolean privacy = p.endsWith("privacy-policy.html");
            String title = legalTitle(lang, privacy);
            h.text(200, "text/html; charset=utf-8", html(title, lang,
                    "<p id=\"doc\" data-doc=\"" + (privacy ? "privacy-policy" : "user-terms-of-service") + "\" data-lang=\""
                            + esc(lang) + "\">" + esc(title) + " of the Alivia app (" + esc(lang) + ").</p>"));
            return true;
        }
        if (p.equals("/app/isd2-privacy-policy.html") || p.equals("/app/isd-agreement.html")) {
            boolean privacy = p.contains("privacy");
            h.text(200, "text/html; charset=utf-8", html(legalTitle("en-US", privacy), "en-US", "<p id=\"doc\">"
                    + (privacy ? "privacy-policy" : "user-terms-of-service") + "</p>"));
            return true;
        }
        if (p.startsWith("/help/")) {
            String type = esc(p.substring(6));
            h.text(200, "text/html; charset=utf-8", html("Enable " + type + " sign-in", "en-US",
                    "<p id=\"doc\">Ask your company administrator to enable " + type + " sign-in.</p>"));
            return true;
        }
        if (p.startsWith("/notes/")) return notePage(h, p.substring(7));
        if (p.equals("/resource/h5/share.html")) {
            h.text(200, "text/html; charset=utf-8", html("Alivia", "en-US",
                    "<p id=\"share\">Get the Alivia app.</p>"));
            return true;
        }
        if (p.equals("/cdn/vconsole.min.js")) {
            // The script served here only defines a VConsole constructor that sets ready to true
            // on the new object, unlike the vConsole library, which builds an in-page console
            // panel that shows the page's logs, network requests and storage.
            h.text(200, "application/javascript", "window.VConsole = function () { this.ready = true; };\n");
            return true;
        }
        if (p.equals("/web/") || p.equals("/web/index.html")) {
            h.text(200, "text/html; charset=utf-8", html("Alivia web", "en-US",
                    "<ul><li><a href=\"/web/bridge.html\">Bridge test page</a></li>"
                            + "<li><a href=\"/agi/en-US/user-terms-of-service.html\">Terms</a></li>"
                            + "<li><a href=\"/agi/en-US/privacy-policy.html\">Privacy</a></li></ul>"));
            return true;
        }
        if (p.equals("/web/page2.html")) {
            h.text(200, "text/html; charset=utf-8", html("Page 2", "en-US", "<p id=\"page2\">Opened through openUrl.</p>"));
            return true;
        }
        if (p.startsWith("/web/")) {
            String text = resource(p.substring(5));
            if (text == null) return false;
            h.text(200, p.endsWith(".js") ? "application/javascript" : "text/html; charset=utf-8", text);
            return true;
        }
        return false;
    }

    private static String legalTitle(String lang, boolean privacy) {
        switch (lang) {
            case "zh-CN": return privacy ? "隐私政策" : "用户服务协议";
            case "ja-JP": return privacy ? "プライバシーポリシー" : "利用規約";
            default: return privacy ? "Privacy policy" : "User terms of service";
        }
    }

    /** The page behind a note's link: its title, text and images. */
    private boolean notePage(Http h, String id) throws IOException {
        Note n;
        synchronized (store) {
            n = store.notes.get(id);
        }
        if (n == null) {
            h.text(404, "text/html; charset=utf-8", html("Note not found", "en-US", "<p>This note does not exist.</p>"));
            return true;
        }
        StringBuilder body = new StringBuilder();
        body.append("<div id=\"note\" data-id=\"").append(esc(n.id)).append("\">");
        for (String para : Notes.text(n.deltas).split("\n")) {
            if (!para.isBlank()) body.append("<p>").append(esc(para)).append("</p>");
        }
        for (String img : Notes.images(n.deltas)) body.append("<img src=\"").append(esc(img)).append("\" width=\"100%\">");
        body.append("</div><script src=\"/web/bridge.js\"></script><script>bridgeCall('webReady', {});</script>");
        h.text(200, "text/html; charset=utf-8", html(n.title, "en-US", body.toString()));
        return true;
    }
}
