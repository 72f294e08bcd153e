package im.whale.alivia.localserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One HTTP exchange: the parsed request (method, path, query, headers, body, JSON body) and the
 * ways to answer it. Also the JSON envelopes the app's beans parse:
 * BapiResponse / RestResponse (success when errno is 10000) and AGIResponse (success when errno is 0).
 */
final class Http {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    /** BapiResponse / RestResponse / BaseResponse success. */
    static final int OK = 10000;
    /** AGIResponse success (/agi/agi/*). */
    static final int AGI_OK = 0;

    final HttpExchange exchange;
    final String method;
    final String path;
    final Map<String, String> query = new LinkedHashMap<>();
    final byte[] body;
    private JsonObject json;
    private boolean answered;

    Http(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod().toUpperCase();
        this.path = exchange.getRequestURI().getPath();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(decode(key), decode(value));
            }
        }
        this.body = exchange.getRequestBody().readAllBytes();
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The body as a JSON object; an empty object when the body is empty or not a JSON object. */
    JsonObject json() {
        if (json == null) {
            try {
                JsonElement e = JsonParser.parseString(bodyText());
                json = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                json = new JsonObject();
            }
        }
        return json;
    }

    /** A string field of the JSON body, else the query parameter, else "" (never null). */
    String str(String name) {
        JsonElement e = json().get(name);
        if (e != null && !e.isJsonNull()) {
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        String q = query.get(name);
        return q == null ? "" : q;
    }

    int integer(String name, int fallback) {
        String s = str(name);
        try {
            return s.isEmpty() ? fallback : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    boolean bool(String name) {
        return Boolean.parseBoolean(str(name));
    }

    /**
     * The caller's token. The missing TokenInterceptor decides the header; these are read in order:
     * "token", "access-token"/"access_token", "x-token", "Authorization" (with or without "Bearer "),
     * then the web cookie "_t_v2".
     */
    String token() {
        for (String name : List.of("token", "access-token", "access_token", "x-token", "x-access-token")) {
            String v = header(name);
            if (v != null && !v.isBlank()) return v.trim();
        }
        String auth = header("Authorization");
        if (auth != null && !auth.isBlank()) {
            return auth.regionMatches(true, 0, "Bearer ", 0, 7) ? auth.substring(7).trim() : auth.trim();
        }
        String cookie = header("Cookie");
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                String p = part.trim();
                if (p.startsWith("_t_v2=")) return p.substring(6);
            }
        }
        return "";
    }

    // ---- envelopes -------------------------------------------------------------------------

    static JsonObject envelope(int errno, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("errno", errno);
        o.addProperty("msg", msg);
        o.addProperty("errmsg", msg);
        // Always an object or array: LoginEngine reads data.has(...) before checking success.
        o.add("data", data == null ? new JsonObject() : data);
        return o;
    }

    void bapi(JsonElement data) throws IOException {
        json(200, envelope(OK, "ok", data));
    }

    void agi(JsonElement data) throws IOException {
        json(200, envelope(AGI_OK, "ok", data));
    }

    void error(int errno, String msg) throws IOException {
        json(200, envelope(errno, msg, null));
    }

    /** An AGIResponse failure (any errno but 0; 65002/62357 still mean "sign in again"). */
    void agiError(int errno, String msg) throws IOException {
        error(errno, msg);
    }

    // ---- raw answers -----------------------------------------------------------------------

    void json(int status, JsonElement element) throws IOException {
        bytes(status, "application/json; charset=utf-8", GSON.toJson(element).getBytes(StandardCharsets.UTF_8));
    }

    void text(int status, String contentType, String text) throws IOException {
        bytes(status, contentType, text.getBytes(StandardCharsets.UTF_8));
    }

    void setHeader(String name, String value) {
        exchange.getResponseHeaders().set(name, value);
    }

    void bytes(int status, String contentType, byte[] data) throws IOException {
        answered = true;
        if (contentType != null) setHeader("Content-Type", contentType);
        if ("HEAD".equals(method)) {
            setHeader("Content-Length", String.valueOf(data.length));
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        }
        exchange.close();
    }

    boolean answered() {
        return answered;
    }

    // ---- small JSON builders ---------------------------------------------------------------

    /** An object from alternating keys and values (String, Number, Boolean, JsonElement, null). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], toJson(kv[i + 1]));
        }
        return o;
    }

    static JsonArray arr(Iterable<?> items) {
        JsonArray a = new JsonArray();
        for (Object item : items) a.add(toJson(item));
        return a;
    }

    static JsonElement toJson(Object v) {
        if (v instanceof JsonElement) return (JsonElement) v;
        return GSON.toJsonTree(v);
    }
}
