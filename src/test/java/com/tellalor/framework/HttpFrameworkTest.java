/*
 * Sends real requests through the app's HTTP stack to a LocalServer and reads the answers back
 * through the business callback. The test first points OkHttpDns at localhost with a listener,
 * adds a counting interceptor, sets the base URL with localhost as host, and turns on
 * NetWorkCheckInterceptor's user-id flag; only then does UserService enqueue its calls. Answers
 * land in a blocking queue filled by the callback, so the test thread waits on it. The flag is
 * static and is reset in finally.
 */
package com.tellalor.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.tellalor.XApp;
import com.tellalor.framework.callback.IBusinessHttpCallBack;
import com.tellalor.framework.client.OkHttpClientUtil;
import com.tellalor.framework.httpdns.OkHttpDns;
import com.tellalor.framework.interceptor.NetWorkCheckInterceptor;
import com.tellalor.framework.model.ModelUtils;
import com.tellalor.test.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Response;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The HTTP framework: LLBaseApiService's Retrofit over OkHttpClientUtil's client (OkHttpClientFactory with
 * NetWorkCheckInterceptor and OkHttpDns) requests a server on 127.0.0.1; the business callback gets the answer,
 * which ModelUtils parses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApp.class)
public class HttpFrameworkTest {

    /**
     * Retrofit interface: /api/user has a route on the server, /api/missing has none and so gets
     * the server's 404.
     */
    public interface UserApi {
        @GET("/api/user")
        Call<String> user(@Query("id") int id);

        @GET("/api/missing")
        Call<String> missing();
    }

    /**
     * Target of ModelUtils.create for the "data" object; its fields match the JSON keys id and
     * name.
     */
    public static class User {
        public int id;
        public String name;
    }

    /** Counts the requests that pass through the client's interceptor chain. */
    public static class CountingInterceptor implements Interceptor {
        /**
         * Static, so it counts across every client built with this interceptor and is never reset;
         * the test therefore asserts at least one request.
         */
        static volatile int count;

        @Override
        public Response intercept(Chain chain) throws IOException {
            count++;
            return chain.proceed(chain.request());
        }
    }

    /**
     * LLBaseApiService subclass: each call passes a uniqueId and a businessId that the callback
     * receives back, 11 for the user and 12 for the missing path.
     */
    static class UserService extends LLBaseApiService {
        UserService(IBusinessHttpCallBack cb) {
            super(cb);
        }

        void load(int id) {
            enqueue(create(UserApi.class).user(id), 1L, 11);
        }

        void loadMissing() {
            enqueue(create(UserApi.class).missing(), 2L, 12);
        }
    }

    @Test
    public void requestReachesLocalServerAndParses() throws Exception {
        try (LocalServer server = new LocalServer()) {
            // The answer echoes the user-id routing header: name is its value and id is its
            // length, so with user "alice" the data is {id:5, name:"alice"}; id 5 comes from the
            // header, not from the query id.
            server.route("/api/user", r -> "{\"errno\":10000,\"data\":{\"id\":" + r.header("x-envoy-whale-route-key-userid").length()
                    + ",\"name\":\"" + r.header("x-envoy-whale-route-key-userid") + "\"}}");
            List<String> resolved = new java.util.concurrent.CopyOnWriteArrayList<>();
            OkHttpDns.getInstance().setResultListener((host, ip, list) -> resolved.add(host + "=" + ip));
            OkHttpDns.getInstance().initHttpDnsService("localhost");
            OkHttpClientUtil.addInterceptors(List.of(CountingInterceptor.class)); // rebuilds the client (now with httpdns)
            // With localhost as host the request needs a name lookup, which goes through OkHttpDns
            // and fires the listener; the server itself listens on 127.0.0.1.
            LLBaseApiService.updateBaseUrl(server.url().replace("127.0.0.1", "localhost"));
            XApp.self().setUserID("alice");
            // With this flag set the client sends the user id set above in the
            // x-envoy-whale-route-key-userid header that the route reads.
            NetWorkCheckInterceptor.flag = NetWorkCheckInterceptor.FLAG_USER_ID;

            // The callback runs off the test thread; the queue hands each result over and lets
            // poll wait up to 10 s.
            LinkedBlockingQueue<Object[]> results = new LinkedBlockingQueue<>();
            UserService service = new UserService(new IBusinessHttpCallBack() {
                public void onHttpResponse(String content, int httpCode, long uniqueId, int businessId, Object var,
                                           String cacheKey, retrofit2.Response<String> response) {
                    // Each result is [kind, body, httpCode, businessId].
                    results.add(new Object[]{"ok", content, httpCode, businessId});
                }

                public boolean onHttpUnSuccessResponse(String content, int httpCode, long uniqueId, int businessId,
                                                       Object var, String cacheKey) {
                    // The unsuccessful branch receives non-2xx answers such as the 404 below.
                    results.add(new Object[]{"fail", content, httpCode, businessId});
                    return true;
                }
            });
            service.load(5);
            // poll returns null after 10 s with no answer, which assertNotNull then reports.
            Object[] ok = results.poll(10, TimeUnit.SECONDS);
            assertNotNull(ok);
            assertEquals("ok", ok[0]);
            assertEquals(200, ok[2]);
            assertEquals(11, ok[3]);
            JsonObject data = ModelUtils.create((String) ok[1], JsonObject.class).getAsJsonObject("data");
            User user = ModelUtils.create(data, User.class);
            assertEquals("alice", user.name);
            assertEquals(5, user.id);
            // The server records the path without its query, so ?id=5 is not part of it.
            assertEquals("/api/user", server.requests.get(0).path);
            assertTrue(resolved.contains("localhost=127.0.0.1"));
            assertTrue(CountingInterceptor.count >= 1);

            // /api/missing has no route, so LocalServer replies 404 with "not found" and the fail
            // callback is called.
            service.loadMissing();
            Object[] fail = results.poll(10, TimeUnit.SECONDS);
            assertEquals("fail", fail[0]);
            assertEquals(404, fail[2]);
        } finally {
            // The flag is static, so it is reset even when an assertion fails.
            NetWorkCheckInterceptor.flag = 0;
        }
    }
}
