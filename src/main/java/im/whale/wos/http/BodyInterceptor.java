/*
 * OkHttp interceptor that signs each outgoing request. It adds a GMT date header, a base64 SHA-256
 * of the body text, and an HMAC-SHA256 authorization header. That header is built from the method,
 * path, date, host and body hash, keyed by the configured secret and carrying the configured
 * credential.
 */
package im.whale.wos.http;

import com.tencent.cos.xml.s3.Base64;

import im.whale.wos.WOSManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.codec.digest.HmacAlgorithms;
import org.apache.commons.codec.digest.HmacUtils;

public class BodyInterceptor implements Interceptor {

    public static final String TAG = "BodyInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = generateHeader(chain.request());
        return chain.proceed(request);
    }

    private Request generateHeader(Request request) {
        Request.Builder builder = request.newBuilder();
        // English locale keeps day and month names unlocalized, so the signed date matches the
        // header the server reads.
        SimpleDateFormat format = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String dateStr = format.format(new Date()) + " GMT";
        // The body is read as UTF-8 text and that text is hashed.
        String bodyHex = bodyToString(request);
        DigestUtils sha256 = new DigestUtils("SHA-256");
        byte[] shaVal = sha256.digest(bodyHex);
        String bodySha256 = Base64.encodeAsString(shaVal);

        String method = request.method().toUpperCase();
        HttpUrl url = request.url();
        String head = url.scheme() + "://";
        String urlString = url.toString();
        urlString = urlString.substring(head.length());
        urlString = urlString.substring(url.host().length());
        String signedHeader = String.format("%s;%s;%s", "x-whale-date", "host", "x-whale-content-sha256");
        // 签名串：方法、路径、日期;host;包体SHA256
        String sign = String.format("%s\n%s\n%s;%s;%s", method, urlString, dateStr, url.host(), bodySha256);
        // The secret is stored base64-encoded and decoded to raw key bytes here.
        byte[] key = Base64.decode(WOSManager.getInstance().wosConfig.secret);
        HmacUtils sha256_HMAC = new HmacUtils(HmacAlgorithms.HMAC_SHA_256, key);
        byte[] sigHex = sha256_HMAC.hmac(sign);
        String sig = Base64.encodeAsString(sigHex);
        builder.addHeader("x-whale-date", dateStr);
        builder.addHeader("x-whale-content-sha256", bodySha256);
        builder.addHeader("x-whale-authorization", String.format("HMAC-SHA256 Credential=%s&SignedHeaders=%s&Signature=%s",
                WOSManager.getInstance().wosConfig.credential, signedHeader, sig));
        return builder.build();
    }

    private String bodyToString(final Request request) {
        try {
            final Request copy = request.newBuilder().build();
            final okio.Buffer buffer = new okio.Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            // An IOException while copying the body yields an empty body text, which is then
            // hashed and signed.
            return "";
        }
    }
}
