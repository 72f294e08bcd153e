package im.whale.alivia.localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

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

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * One local server on 127.0.0.1 standing for all of the app's servers: the account centre (AC),
 * the tenant gateway (ZONE), the upload-token server (WOS) and the object stores, the language
 * patch bucket, the area-data host, the log collector and the web pages.
 *
 * <p>Standalone: {@code mvn -q -f stubs/server/pom.xml exec:java -Dport=8765} (see README.md).
 * In tests: {@code LocalServer server = LocalServer.start(0); ... server.baseUrl(); ... server.stop();}
 * State is in memory; every answer is computed from the request and that state.
 */
public final class LocalServer {
    private final Store store = new Store();
    private final ObjectStore objects = new ObjectStore(store);
    private final AcHandler ac = new AcHandler(store);
    private final ZoneHandler zone = new ZoneHandler(store, objects);
    private final WosHandler wos = new WosHandler(store, objects, this);
    private final MiscHandler misc = new MiscHandler(store, objects);
    private HttpServer http;
    private HttpsServer https;
    private Tls tls;
    private ExecutorService executor;

    private LocalServer() {
    }

    /** Starts on 127.0.0.1:port (0 picks a free port), plus an https listener on a free port. */
    public static LocalServer start(int port) throws IOException {
        LocalServer server = new LocalServer();
        server.open(port);
        return server;
    }

    /** Starts on the port of the settings: -Dport, -Dlocal.server.port or LOCAL_SERVER_PORT (default 8765). */
    public static LocalServer start() throws IOException {
        return start(configuredPort());
    }

    static int configuredPort() {
        String port = System.getProperty("port", System.getProperty("local.server.port", System.getenv("LOCAL_SERVER_PORT")));
        return port == null || port.isBlank() ? 8765 : Integer.parseInt(port.trim());
    }

    private void open(int port) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "local-server");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(loopback, port), 64);
        http.createContext("/", this::serve);
        http.setExecutor(executor);
        http.start();
        store.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        store.httpsHostPort = "127.0.0.1:" + http.getAddress().getPort();
        tls = Tls.create();
        if (tls != null) {
            https = HttpsServer.create(new InetSocketAddress(loopback, 0), 64);
            https.setHttpsConfigurator(new HttpsConfigurator(tls.serverContext));
            https.createContext("/", this::serve);
            https.setExecutor(executor);
            https.start();
            store.httpsHostPort = "127.0.0.1:" + https.getAddress().getPort();
        }
        applySettings();
        store.log("listening on " + store.baseUrl + (https == null ? " (no https: keytool failed)" : ", https on " + httpsBaseUrl()));
    }

    /** -Dlocal.cloud, -Dlocal.ai.approveAfterMs, -Dlocal.tokenTtlSeconds, -Dlocal.seed=login:password[:name],... */
    private void applySettings() {
        String cloud = System.getProperty("local.cloud");
        if (cloud != null && !cloud.isBlank()) setDefaultCloud(cloud.trim());
        String approve = System.getProperty("local.ai.approveAfterMs");
        if (approve != null && !approve.isBlank()) setAiApproveAfterMillis(Long.parseLong(approve.trim()));
        String ttl = System.getProperty("local.tokenTtlSeconds");
        if (ttl != null && !ttl.isBlank()) setTokenTtlSeconds(Long.parseLong(ttl.trim()));
        String seed = System.getProperty("local.seed");
        if (seed != null) {
            for (String entry : seed.split(",")) {
                String[] parts = entry.trim().split(":");
                if (parts.length >= 2) addAccount(parts[0], parts[1], parts.length > 2 ? parts[2] : "");
            }
        }
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
        if (executor != null) executor.shutdownNow();
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Http h = new Http(exchange);
            long delay;
            synchronized (store) {
                delay = store.answerDelayMs;
            }
            record(h);
            if (delay > 0) Thread.sleep(delay);
            boolean handled = zone.handle(h) || wos.handle(h) || ac.handle(h) || misc.handle(h) || objects.handle(h);
            if (!handled && !h.answered()) {
                h.json(404, Http.envelope(Store.NOT_FOUND, "Not found: " + h.method + " " + h.path, null));
            }
        } catch (InterruptedException e) {
            exchange.close();
        } catch (RuntimeException | IOException e) {
            store.log("error answering " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + ": " + e);
            try {
                byte[] msg = ("{\"errno\":500,\"errmsg\":\"" + e.getClass().getSimpleName() + "\"}").getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(500, msg.length);
                exchange.getResponseBody().write(msg);
            } catch (IOException | RuntimeException ignored) {
                // The answer had already begun.
            }
            exchange.close();
        }
    }

    private void record(Http h) {
        Map<String, String> headers = new LinkedHashMap<>();
        h.exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), String.join(",", v)));
        boolean text = h.body.length < 256 * 1024 && !"PUT".equals(h.method);
        String body = text ? h.bodyText() : "<" + h.body.length + " bytes>";
        store.requests.add(new RecordedRequest(h.method, h.path, new LinkedHashMap<>(h.query), headers, body, Store.now()));
    }

    // ---- addresses ----------------------------------------------------------------------------

    /** "http://127.0.0.1:&lt;port&gt;": the value for every host setting of the app. */
    public String baseUrl() {
        return store.baseUrl;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "https://127.0.0.1:&lt;port&gt;" (self-signed; see clientSslContext), the S3 endpoint. */
    public String httpsBaseUrl() {
        return https == null ? store.baseUrl : "https://" + store.httpsHostPort;
    }

    /** An SSLContext that trusts this server's https certificate (null when https is off). */
    public SSLContext clientSslContext() {
        return tls == null ? null : tls.clientContext;
    }

    /** Writes the AWS regions override (region "local-1" → this server's https port). */
    public Path writeAwsRegionsFile(Path file) throws IOException {
        Files.writeString(file, WosHandler.awsRegionsXml(store.httpsHostPort));
        return file;
    }

    /**
     * Points the vendor SDKs' own settings at this server, for in-process tests: the AWS regions
     * override file (com.amazonaws.regions.RegionUtils.fileOverride, read once per JVM), the COS
     * stand-in's endpoint (qcloud.cos.endpoint), and trust of this server's https certificate for
     * HttpsURLConnection (used by the AWS SDK).
     */
    public void configureSdkSettings() throws IOException {
        Path regions = Files.createTempFile("local-server-aws-regions", ".xml");
        regions.toFile().deleteOnExit();
        writeAwsRegionsFile(regions);
        System.setProperty("com.amazonaws.regions.RegionUtils.fileOverride", regions.toString());
        System.setProperty("qcloud.cos.endpoint", baseUrl());
        if (tls != null) HttpsURLConnection.setDefaultSSLSocketFactory(tls.clientContext.getSocketFactory());
    }

    // ---- settings -----------------------------------------------------------------------------

    /** The cloud of new companies and of accounts without one: aliyun, tencent, baidu, aws or huawei. */
    public void setDefaultCloud(String cloud) {
        synchronized (store) {
            store.defaultCloud = cloud;
        }
    }

    /** Queued AI applications are allowed after this long; negative: only approveAiAccess allows them. */
    public void setAiApproveAfterMillis(long millis) {
        synchronized (store) {
            store.aiApproveAfterMs = millis;
        }
    }

    public void setTokenTtlSeconds(long seconds) {
        synchronized (store) {
            store.tokenTtlMs = seconds * 1000;
        }
    }

    /** Object PUTs are answered this long after they arrive (a slow store), e.g. to cancel an upload under way. */
    public void setUploadDelayMillis(long millis) {
        synchronized (store) {
            store.uploadDelayMs = millis;
        }
    }

    /** Generation and repaint are answered this long after they arrive (a slow model), e.g. to leave while generating. */
    public void setDrawDelayMillis(long millis) {
        synchronized (store) {
            store.drawDelayMs = millis;
        }
    }

    /** The next n token exchanges (create-token-by-ac-token) answer "busy", as a gateway under load does. */
    public void failTokenExchanges(int n) {
        synchronized (store) {
            store.failExchanges = n;
        }
    }

    /** Every request is answered this long after it is recorded (a slow server), e.g. to cancel a call under way. */
    public void setAnswerDelayMillis(long millis) {
        synchronized (store) {
            store.answerDelayMs = millis;
        }
    }

    /** The version the app-update answer offers (its package is rebuilt to match). */
    public void setUpdateVersion(int versionCode, String versionName, String content) {
        synchronized (store) {
            store.updateVersionCode = versionCode;
            store.updateVersionName = versionName;
            store.updateContent = content;
        }
    }

    /** Whether the offered version is required (enforced) rather than recommended. */
    public void setUpdateEnforced(boolean enforced) {
        synchronized (store) {
            store.updateEnforced = enforced;
        }
    }

    /** Changes one text of the language patch; the patch's Last-Modified moves on. */
    public void putPatchText(String locale, String key, String text) {
        synchronized (store) {
            store.patchOverrides.computeIfAbsent(locale, k -> new LinkedHashMap<>()).put(key, text);
            store.patchVersion = Math.max(store.patchVersion + 1000, System.currentTimeMillis() / 1000 * 1000);
        }
    }

    // ---- state set up by tests ----------------------------------------------------------------

    /** An account for a phone number or an email, with a password and a name ("" for none). */
    public Account addAccount(String phoneOrMail, String password, String realName) {
        synchronized (store) {
            Account a = store.byLogin(phoneOrMail);
            if (a == null) {
                boolean mail = phoneOrMail.contains("@");
                a = store.newAccount(mail ? "" : phoneOrMail, "86", mail ? phoneOrMail : "");
            }
            a.password = password;
            a.realName = realName;
            return a;
        }
    }

    /** Marks an account's AI access as allowed (status 2). */
    public void approveAiAccess(String phoneOrMail) {
        synchronized (store) {
            Account a = store.byLogin(phoneOrMail);
            if (a == null) throw new IllegalArgumentException("no account " + phoneOrMail);
            a.aiStatus = 2;
            store.log("AI access of account " + a.id + " approved");
        }
    }

    /** A company with an owner (an account made for ownerPhoneOrMail when new). */
    public Company createCompany(String name, String ownerPhoneOrMail) {
        synchronized (store) {
            Account owner = store.byLogin(ownerPhoneOrMail);
            if (owner == null) owner = addAccount(ownerPhoneOrMail, "", "");
            return store.createCompany(name, owner, null);
        }
    }

    /** The text of the company's QR code, as ScanCompanyActivity expects it. */
    public String companyQrPayload(String companyId, String lang) {
        synchronized (store) {
            return Store.qrPayload(store.companies.get(companyId), lang);
        }
    }

    /** Makes every token of the account expired (the next call answers 65002). */
    public void expireTokens(String phoneOrMail) {
        synchronized (store) {
            Account a = store.byLogin(phoneOrMail);
            for (Token t : store.tokens.values()) {
                if (a != null && t.accountId.equals(a.id)) t.expiresAt = Store.now() - 1;
            }
        }
    }

    /** Makes every upload (STS) token handed out so far expired: the stores refuse PUTs signed with it (403). */
    public void expireUploadTokens() {
        synchronized (store) {
            store.expiredUploadTokens.addAll(store.uploadTokens);
        }
    }

    /** Makes every token of the account unknown (the next call answers 62357). */
    public void revokeTokens(String phoneOrMail) {
        synchronized (store) {
            Account a = store.byLogin(phoneOrMail);
            if (a != null) store.revokeTokens(a);
        }
    }

    // ---- state read by tests ------------------------------------------------------------------

    public List<SentCode> sentCodes() {
        synchronized (store) {
            return new ArrayList<>(store.codes);
        }
    }

    /** The last code sent to a phone number or mail address, or null. */
    public String lastCode(String phoneOrMail) {
        String target = phoneOrMail.contains("@") ? Store.mailKey(phoneOrMail) : Store.phoneKey(phoneOrMail);
        synchronized (store) {
            for (int i = store.codes.size() - 1; i >= 0; i--) {
                if (store.codes.get(i).target.equals(target)) return store.codes.get(i).code;
            }
            return null;
        }
    }

    public Account account(String phoneOrMail) {
        synchronized (store) {
            return store.byLogin(phoneOrMail);
        }
    }

    public List<Account> accounts() {
        synchronized (store) {
            return new ArrayList<>(store.accounts.values());
        }
    }

    public List<Company> companies() {
        synchronized (store) {
            return new ArrayList<>(store.companies.values());
        }
    }

    public List<Token> tokens() {
        synchronized (store) {
            return new ArrayList<>(store.tokens.values());
        }
    }

    public List<Note> notes() {
        synchronized (store) {
            return new ArrayList<>(store.notes.values());
        }
    }

    /** Everything PUT into the object stores and every image the server generated. */
    public List<StoredObject> uploadedObjects() {
        synchronized (store) {
            return new ArrayList<>(store.objects.values());
        }
    }

    /** The object at a URL (or path) on this server, or null. */
    public StoredObject object(String urlOrPath) {
        return urlOrPath.startsWith("/") ? objects.get(urlOrPath) : objects.byUrl(urlOrPath);
    }

    public List<Feedback> feedback() {
        synchronized (store) {
            return new ArrayList<>(store.feedback);
        }
    }

    public List<PushRegistration> pushRegistrations() {
        synchronized (store) {
            return new ArrayList<>(store.pushes);
        }
    }

    public List<LogUpload> logUploads() {
        synchronized (store) {
            return new ArrayList<>(store.logs);
        }
    }

    /** What the bridge test page reported (JSON texts {page, action, result}). */
    public List<String> webReports() {
        return new ArrayList<>(misc.webReports);
    }

    public List<RecordedRequest> requests() {
        return new ArrayList<>(store.requests);
    }

    /** The requests to one path, oldest first. */
    public List<RecordedRequest> requests(String path) {
        List<RecordedRequest> list = new ArrayList<>();
        for (RecordedRequest r : store.requests) if (r.path.equals(path)) list.add(r);
        return list;
    }

    /** The server's own log lines (codes sent, accounts, companies, uploads...). */
    public List<String> serverLog() {
        return new ArrayList<>(store.serverLog);
    }

    public static void main(String[] args) throws Exception {
        LocalServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : configuredPort());
        System.out.println("[local-server] point the app here: " + server.baseUrl()
                + "  (verification codes are printed below as they are sent; GET /_local/codes lists them)");
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        new CountDownLatch(1).await();
    }
}
