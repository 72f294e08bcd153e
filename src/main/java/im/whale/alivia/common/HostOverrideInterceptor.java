/*
 * OkHttp interceptor that maps each request's full URL through URLConst.overrideHost before
 * sending it on.
 */
package im.whale.alivia.common;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Sends requests to hosts written in code where the host-override setting points them (URLConst.overrideHost). */
public class HostOverrideInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();
        String target = URLConst.overrideHost(url);
        // An unchanged URL keeps the original request. A target that HttpUrl cannot parse also
        // leaves the request as it was.
        if (!url.equals(target)) {
            HttpUrl newUrl = HttpUrl.parse(target);
            if (newUrl != null) request = request.newBuilder().url(newUrl).build();
        }
        return chain.proceed(request);
    }
}
