package com.tellalor.test;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

/** A tiny HTTP server on 127.0.0.1 for the first-layer tests: answers each path with a function of the request. */
public final class LocalServer implements AutoCloseable {

    /**
     * One received request: method, path without query, body decoded as UTF-8, and the headers as
     * the exchange gave them.
     */
    public static final class Req {
        public final String method, path, body;
        public final Map<String, List<String>> headers;

        Req(String method, String path, String body, Map<String, List<String>> headers) {
            this.method = method;
            this.path = path;
            this.body = body;
            this.headers = headers;
        }

        /**
         * Matches the name ignoring case and returns its first value; null when the header is
         * absent.
         */
        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet())
                if (e.getKey().equalsIgnoreCase(name)) return e.getValue().get(0);
            return null;
        }
    }

    private final HttpServer server;
    /**
     * Keyed by exact path, so /api/user and /api/user/ are different routes.
     */
    private final Map<String, Function<Req, String>> routes = new ConcurrentHashMap<>();
    /**
     * Every request, including unrouted ones, in arrival order.
     */
    public final List<Req> requests = new CopyOnWriteArrayList<>();

    public LocalServer() throws IOException {
        // Port 0 lets the system pick a free port, read back in url(); backlog 0 takes the system
        // default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // The body is read in full before answering, so route functions get it through
            // Req.body.
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Req req = new Req(ex.getRequestMethod(), ex.getRequestURI().getPath(), body, ex.getRequestHeaders());
            requests.add(req);
            // getPath drops the query string, so /api/user?id=5 finds the /api/user route.
            Function<Req, String> f = routes.get(req.path);
            byte[] out = (f == null ? "not found" : f.apply(req)).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            // The length is the exact byte count, so the response has a fixed Content-Length; any
            // routed path gets 200, whatever its function answers.
            ex.sendResponseHeaders(f == null ? 404 : 200, out.length);
            // Closing the body stream completes the exchange.
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    /**
     * A later call for the same path replaces the answer; returns this so calls can be chained.
     */
    public LocalServer route(String path, Function<Req, String> answer) {
        routes.put(path, answer);
        return this;
    }

    /** e.g. http://127.0.0.1:40123/ */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Override
    public void close() {
        // Stops at once without waiting for exchanges in progress.
        server.stop(0);
    }
}
