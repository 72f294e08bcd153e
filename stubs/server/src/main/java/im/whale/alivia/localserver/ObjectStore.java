package im.whale.alivia.localserver;

import im.whale.alivia.localserver.Model.StoredObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Locale;

/**
 * The object stores (OSS, COS, BOS, S3, OBS) as the vendor SDKs reach them here: every store
 * addresses an object as /&lt;bucket&gt;/&lt;key&gt; on this server (path style: the SDKs use path
 * style for an IP-address endpoint, and the COS/BOS stand-ins build that path). PUT stores the
 * body (S3's aws-chunked encoding decoded) and answers with the headers the SDKs read (ETag as the
 * hex MD5, request ids, OSS CRC64); GET and HEAD serve it back.
 */
final class ObjectStore {
    private final Store store;

    ObjectStore(Store store) {
        this.store = store;
    }

    /** The store a bucket belongs to, from the bucket names WosHandler hands out. */
    static String storeOf(String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        String bucket = p.contains("/") ? p.substring(0, p.indexOf('/')) : p;
        for (String s : new String[]{"oss", "cos", "bos", "s3", "obs"}) {
            if (bucket.startsWith("alivia-" + s)) return s;
        }
        return "generated".equals(bucket) ? "generated" : "other";
    }

    StoredObject put(String path, byte[] data, String contentType, String storeName) {
        String type = contentType;
        if (type == null || type.isEmpty() || type.startsWith("application/octet-stream")) {
            String guessed = URLConnection.guessContentTypeFromName(path);
            type = guessed != null ? guessed : type == null || type.isEmpty() ? "application/octet-stream" : type;
        }
        StoredObject o = new StoredObject(path, data, type, md5Hex(data), storeName, Store.now());
        synchronized (store) {
            store.objects.put(path, o);
        }
        return o;
    }

    StoredObject putGenerated(String path, byte[] png) {
        return put(path, png, "image/png", "generated");
    }

    StoredObject get(String path) {
        synchronized (store) {
            return store.objects.get(path);
        }
    }

    /** The object a URL on this server names (query ignored: presigned URLs carry signatures). */
    StoredObject byUrl(String url) {
        if (url == null || url.isEmpty()) return null;
        try {
            URI u = URI.create(url.trim());
            String path = u.getPath();
            return path == null ? null : get(path);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Answers PUT, GET and HEAD for objects; false when the request is none of those. */
    boolean handle(Http h) throws IOException {
        if ("PUT".equals(h.method)) {
            if (refuseExpiredToken(h)) return true;
            long delay;
            synchronized (store) {
                delay = store.uploadDelayMs;
            }
            if (delay > 0) {
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return true;
                }
            }
            byte[] data = isAwsChunked(h) ? decodeAwsChunked(h.body) : h.body;
            String storeName = storeOf(h.path);
            StoredObject o = put(h.path, data, h.header("Content-Type"), storeName);
            store.log("object stored (" + storeName + "): " + h.path + " (" + data.length + " bytes)");
            String id = store.randomHex(8);
            h.setHeader("ETag", "\"" + o.md5 + "\"");
            h.setHeader("Content-MD5", Base64.getEncoder().encodeToString(md5(data)));
            h.setHeader("x-oss-request-id", id);
            h.setHeader("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(data)));
            h.setHeader("x-cos-request-id", id);
            h.setHeader("x-amz-request-id", id);
            h.setHeader("x-amz-id-2", id);
            h.setHeader("x-bce-request-id", id);
            h.setHeader("x-obs-request-id", id);
            h.setHeader("x-obs-id-2", id);
            h.bytes(200, null, new byte[0]);
            return true;
        }
        if ("GET".equals(h.method) || "HEAD".equals(h.method)) {
            StoredObject o = get(h.path);
            if (o == null) return false;
            h.setHeader("ETag", "\"" + o.md5 + "\"");
            h.setHeader("Cache-Control", "no-cache");
            h.bytes(200, o.contentType, o.data);
            return true;
        }
        return false;
    }

    /**
     * A PUT signed with an upload token that LocalServer.expireUploadTokens made stale gets 403, in
     * the store's error form (BOS: JSON; the others: XML), as a store answers an expired STS token.
     */
    private boolean refuseExpiredToken(Http h) throws IOException {
        String token = null;
        for (String name : new String[]{"x-oss-security-token", "x-cos-security-token", "x-bce-security-token",
                "x-amz-security-token", "x-obs-security-token"}) {
            if (h.header(name) != null) token = h.header(name);
        }
        synchronized (store) {
            if (token == null || !store.expiredUploadTokens.contains(token)) return false;
        }
        String id = store.randomHex(8);
        String msg = "The security token has expired.";
        store.log("object refused, upload token expired: " + h.path);
        if ("bos".equals(storeOf(h.path))) {
            h.json(403, Http.obj("code", "InvalidSessionToken", "message", msg, "requestId", id));
        } else {
            h.text(403, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>ExpiredToken</Code><Message>"
                    + msg + "</Message><RequestId>" + id + "</RequestId><HostId>127.0.0.1</HostId></Error>");
        }
        return true;
    }

    private static boolean isAwsChunked(Http h) {
        String sha = h.header("x-amz-content-sha256");
        String encoding = h.header("Content-Encoding");
        return (sha != null && sha.startsWith("STREAMING-")) || (encoding != null && encoding.contains("aws-chunked"));
    }

    /** Body "hex-size;chunk-signature=...\r\n data \r\n ... 0;chunk-signature=...\r\n\r\n" → data. */
    static byte[] decodeAwsChunked(byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < body.length) {
            int lineEnd = indexOf(body, i);
            if (lineEnd < 0) break;
            String header = new String(body, i, lineEnd - i, StandardCharsets.US_ASCII);
            int semi = header.indexOf(';');
            int size = Integer.parseInt((semi < 0 ? header : header.substring(0, semi)).trim(), 16);
            i = lineEnd + 2;
            if (size == 0) break;
            out.write(body, i, Math.min(size, body.length - i));
            i += size + 2;
        }
        return out.toByteArray();
    }

    private static int indexOf(byte[] b, int from) {
        for (int i = from; i + 1 < b.length; i++) {
            if (b[i] == '\r' && b[i + 1] == '\n') return i;
        }
        return -1;
    }

    static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5Hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : md5(data)) sb.append(String.format(Locale.ROOT, "%02x", b));
        return sb.toString();
    }

    /** CRC-64/XZ (ECMA-182, reflected), the checksum OSS returns in x-oss-hash-crc64ecma. */
    static long crc64(byte[] data) {
        long poly = 0xC96C5795D7870F42L;
        long crc = -1L;
        for (byte b : data) {
            crc ^= (b & 0xff);
            for (int k = 0; k < 8; k++) crc = (crc & 1) != 0 ? (crc >>> 1) ^ poly : crc >>> 1;
        }
        return ~crc;
    }
}
