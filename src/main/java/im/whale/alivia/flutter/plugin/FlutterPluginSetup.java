/*
 * Connects native Android services to the Flutter bridges by writing a delegate into each bridge's
 * static field and registering named method channels, all from setup. Each call of setup replaces
 * every delegate and registers one more connectivity callback. Two HTTP delegates turn Flutter
 * request objects into OkHttp calls against the server URL from XApp, sending a JSON body or, for
 * GET, query parameters. Each reply is decoded as an AGIResponse whose success flag picks a data
 * or an error result. A ConnectivityManager callback pushes reachability changes to Flutter
 * through NetworkHelper, while logs, crashes and notifications are routed to logcat, analytics,
 * the crash reporter and the app event bus.
 */
package im.whale.alivia.flutter.plugin;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.bugly.crashreport.CrashReport;
import com.tellalor.XApp;
import com.tellalor.flutter.ffi.whale_ffi.WhaleFfiChannel;
import com.tellalor.flutter.whale_alivia_network.bridge.AliviaNetworkBridge;
import com.tellalor.flutter.whale_alivia_network.bridge.AliviaNetworkRequestDO;
import com.tellalor.flutter.whale_alivia_network.bridge.AliviaNetworkResponseDO;
import com.tellalor.flutter.whale_base_kit.plugin.crash.bridge.CrashBridge;
import com.tellalor.flutter.whale_base_kit.plugin.log.bridge.LogBridge;
import com.tellalor.flutter.whale_base_kit.plugin.log.bridge.LogDO;
import com.tellalor.flutter.whale_base_kit.plugin.network.bridge.NetworkBridge;
import com.tellalor.flutter.whale_base_kit.plugin.network.bridge.NetworkHelper;
import com.tellalor.flutter.whale_base_kit.plugin.network.bridge.NetworkRequestDO;
import com.tellalor.flutter.whale_base_kit.plugin.network.bridge.NetworkResponseDO;
import com.tellalor.flutter.whale_base_kit.plugin.notification.bridge.NotificationBridge;
import com.tellalor.flutter.whale_chat.WhaleChatBridge;
import com.tellalor.flutter.whale_page_router.router.OpenInfo;
import com.tellalor.flutter.whale_page_router.router.RouteBridge;
import com.tellalor.framework.client.OkHttpClientUtil;

import im.whale.alivia.chat.ChatManager;
import im.whale.alivia.common.http.AGIResponse;
import im.whale.alivia.common.router.Router;
import im.whale.alivia.flutter.channel.FlutterChannel;
import im.whale.alivia.flutter.channel.impl.I18NMethodChannel;
import im.whale.alivia.flutter.channel.impl.InteractiveMethodChannel;
import im.whale.alivia.flutter.channel.impl.RouterMethodChannel;
import im.whale.alivia.flutter.channel.impl.UserInfoMethodChannel;
import im.whale.isd.common.EventConst;
import im.whale.isd.common.utils.AppNetworkUtils;
import im.whale.isd.common.utils.TrackUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class FlutterPluginSetup {

    private static final String TAG = "FlutterPluginSetup";

    /**
     * One Gson instance serves the response parsing of both HTTP delegates, which runs on OkHttp
     * callback threads.
     */
    private static final Gson gson = new Gson();

    /**
     * The steps write separate delegates and channels, and in the shown code none reads state that
     * another step sets, so no step relies on an earlier one having run.
     */
    public static void setup(Application application) {
        setupRouter(application);
        setupLog(application);
        setupCrash(application);
        setupNetwork(application);
        setupAliviaNetwork();
        setupNotification(application);
        setupChat(application);
        setupMethodChannel(application);
    }

    /**
     * Every page-open request from Flutter is handed unchanged to the shared native Router.
     */
    public static void setupRouter(Application application) {
        RouteBridge.delegate = new RouteBridge.RouteDelegate() {
            @Override
            public void open(OpenInfo info) {
                Router.getSharedInstance().open(info);
            }
        };
    }

    /**
     * Flutter log records go only to logcat under the FLog tag, while analytics events are logged
     * and also forwarded to TrackUtil.
     */
    private static void setupLog(Application application) {
        LogBridge.delegate = new LogBridge.LogDelegate() {
            @Override
            public void log(LogDO log) {
                Log.d("FLog", log.toString());
            }

            @Override
            public void ut(String name, Map data) {
                // data must be non-null here, because toString is called on it before anything
                // else.
                Log.d("utEvent", name + ", extra=" + data.toString());

                if (data.containsKey("isForceUpdate")) {
                    boolean isForceUpdate = (boolean) data.get("isForceUpdate");
                }
                TrackUtil.trackAnalytics(name, data, false);
            }
        };
    }

    /**
     * Both parts of a crash are always logged, but only a non-empty error is posted to the crash
     * reporter and counted as a flutter_crash analytics event.
     */
    private static void setupCrash(Application application) {
        CrashBridge.delegate = new CrashBridge.CrashDelegate() {
            @Override
            public void crash(String error, String stackTrace) {
                Log.d("FCrash", String.valueOf(error));
                Log.d("FCrash", String.valueOf(stackTrace));
                if (error != null && !error.isEmpty()) {
                    // A null stack trace is sent as an empty string, so the report never carries
                    // null in that slot.
                    CrashReport.postException(8, "Flutter Exception", error, stackTrace == null ? "" : stackTrace, null);
                    TrackUtil.trackAnalytics("flutter_crash", new HashMap<>());
                }
            }
        };
    }

    /**
     * Installs the delegate that serves generic Flutter HTTP calls, then registers a listener that
     * pushes reachability changes to Flutter.
     */
    private static void setupNetwork(Application application) {
        NetworkBridge.delegate = new NetworkBridge.NetworkDelegate() {
            @Override
            public void request(NetworkRequestDO requestDO, com.tellalor.flutter.whale_base_kit.plugin.network.bridge.NetworkBridge.NetworkResponseCallback responseCallback) {
                try {
                    JSONObject jsonObject = new JSONObject(requestDO.body);
                    // Passing the map through JSONObject serializes it into a JSON string. Any
                    // exception from here down to enqueue lands in the outer catch and is answered
                    // with the request-exception error.
                    String jsonStr = jsonObject.toString();

                    RequestBody body = RequestBody.create(MediaType.get("application/json; charset=UTF-8"), jsonStr);

                    // The method is compared case-sensitively, so only an exact "GET" drops the
                    // body, since OkHttp rejects a GET that carries one. A null method throws here
                    // and is caught below.
                    if (requestDO.method.equals("GET")) {//get 方法限制
                        body = null;
                    }

                    // 构建新的请求
                    Request.Builder builder = new Request.Builder();
                    // Joining always leaves exactly one slash between base and path: a base ending
                    // in "api" gets "/" appended, and the url "/user/info" loses its leading
                    // slash, so the result is the base plus "api/user/info".
                    String baseUrl = XApp.self().getServerUrl();
                    if (!baseUrl.endsWith("/")) {
                        baseUrl = baseUrl + "/";
                    }
                    String url = requestDO.url;
                    if (url.startsWith("/")) {
                        url = url.substring(1);
                    }

                    url = baseUrl + url;

                    // HttpUrl.parse returns null for a string it cannot read as an http or https
                    // URL. requireNonNull turns that into an exception, which the outer catch
                    // reports.
                    HttpUrl.Builder urlBuilder = Objects.requireNonNull(HttpUrl.parse(url)).newBuilder();

                    // Parameters are added in the map's iteration order, using toString on each
                    // key and value. A null value is added as a name without a value.
                    if (requestDO.method.equals("GET") && requestDO.body.size() > 0) {
                        try {
                            // If one entry fails, no further parameters are added, but the request
                            // is still sent with those added so far.
                            Iterator iterator = requestDO.body.entrySet().iterator();
                            while (iterator.hasNext()){
                                Object object = iterator.next();
                                if (object instanceof Map.Entry){
                                    Map.Entry entry = (Map.Entry) object;
                                    urlBuilder.addQueryParameter(entry.getKey().toString(), entry.getValue() == null ? null : entry.getValue().toString());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // For every method other than GET, the JSON built above is the body. OkHttp
                    // checks the method and body pair here and throws on a mismatch.
                    builder.url(urlBuilder.build()).method(requestDO.method, body);
                    Request mRequest = builder.build();

                    // enqueue returns at once, and responseCallback is invoked later on an OkHttp
                    // worker thread, not on the caller's thread.
                    OkHttpClientUtil.getClient().newCall(mRequest).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            e.printStackTrace();
                            // Every transport-level IOException, including a cancelled call, maps
                            // to the same generic failure message.
                            responseCallback.result(NetworkResponseDO.error("接口请求失败!"));
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            try {
                                String traceId = response.headers().get("whale_trace_id");
                                try {
                                    //请求path
                                    String path = response.request().url().encodedPath();
                                    Log.e("BEngine", "request path is " + path);
                                } catch (Exception ignore) {
                                    Log.e("BEngine", "get request url failed", ignore);
                                }
                                // The HTTP status code is not checked, so a non-2xx reply with a
                                // body is still parsed as an AGIResponse.
                                ResponseBody responseBody = response.body();
                                if (responseBody != null) {
                                    String string = responseBody.string();
                                    //字符串转对象
                                    AGIResponse<Map<String, Object>> agiResponse = gson.fromJson(string, new TypeToken<AGIResponse<Map<String, Object>>>() {
                                    }.getType());
                                    // Gson returns null for an empty body, which falls into the
                                    // generic failure branch. Malformed JSON throws and becomes
                                    // the parse error below.
                                    if (agiResponse != null) {
                                        //返回请求成功，并且携带业务方流水码
                                        if (agiResponse.isSuccess()) {
                                            // errno is passed on as a string in both branches, or
                                            // as null when the server omitted it. For example,
                                            // errno 0 becomes "0".
                                            Integer errno = agiResponse.getErrno();
                                            responseCallback.result(NetworkResponseDO.data(agiResponse.getData(), errno != null ? errno.toString() : null));
                                        } else {
                                            Integer errno = agiResponse.getErrno();
                                            responseCallback.result(NetworkResponseDO.error(agiResponse.getErrmsg(), errno != null ? errno.toString() : null));
                                        }
                                    } else {
                                        responseCallback.result(NetworkResponseDO.error("接口请求失败!"));
                                    }
                                } else {
                                    // A reply with no body object gets the same message as a
                                    // transport failure.
                                    responseCallback.result(NetworkResponseDO.error("接口请求失败!"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                //解析错误
                                responseCallback.result(NetworkResponseDO.error("解析异常!"));
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    //解析错误
                    responseCallback.result(NetworkResponseDO.error("接口请求异常!"));
                }
            }

            @Override
            public boolean isAvailable() {
                // 0 means no network
                return AppNetworkUtils.getNetworkStatusForTrack() != 0;
            }

            // Returns the raw status code from AppNetworkUtils, the same value that isAvailable
            // compares against 0.
            @Override
            public int networkState() {
                return AppNetworkUtils.getNetworkStatusForTrack();
            }
        };
        //监听网络连接变化
        ConnectivityManager manager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A registration failure, such as a missing network-state permission, is only logged. The
        // delegate installed above stays in place either way.
        try {
            // A request from a default NetworkRequest.Builder matches every network that meets the
            // builder's default capabilities, so callbacks can arrive for several networks, not
            // only the active one.
            manager.registerNetworkCallback(new NetworkRequest.Builder().build(), new ConnectivityManager.NetworkCallback() {
                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                    // Dropping wifi while cellular is still active sends nothing from here,
                    // because an active network remains. The cellular network's own capability
                    // callback reports instead.
                    if (manager.getActiveNetworkInfo() == null) {
                        NetworkHelper.onNetworkChanged(false, 0);
                    }
                }

                @Override
                public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                    // Capability changes are forwarded to Flutter, and losing the last network is
                    // reported as none. The last network whose capabilities changed decides the
                    // reported state.
                    super.onCapabilitiesChanged(network, networkCapabilities);
                    //判断网络是否可用
                    // states passed on: 0 none, 1 other, 2 wifi, 3 cellular
                    if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                        // Wifi is checked before cellular, so a network offering both transports
                        // is reported as 2.
                        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                            NetworkHelper.onNetworkChanged(true, 2);
                        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                            // 网络类型为蜂窝网络
                            NetworkHelper.onNetworkChanged(true, 3);
                        } else {
                            NetworkHelper.onNetworkChanged(true, 1);
                        }
                    } else {
                        // A network that is connected but not validated, for example one behind a
                        // captive portal, is reported as false with state 0.
                        NetworkHelper.onNetworkChanged(false, 0);
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "registerNetworkCallback failed", e);
        }
    }

    /**
     * Installs a second HTTP delegate with the same URL and body handling as setupNetwork. It adds
     * per-request tags so Flutter can cancel calls by id, and it passes errno through as an
     * Integer.
     */
    private static void setupAliviaNetwork() {
        AliviaNetworkBridge.delegate = new AliviaNetworkBridge.AliviaNetworkDelegate() {
            @Override
            public void request(AliviaNetworkRequestDO requestDO, AliviaNetworkBridge.NetworkResponseCallback responseCallback) {
                try {
                    JSONObject jsonObject = new JSONObject(requestDO.body);
                    String jsonStr = jsonObject.toString();

                    RequestBody body = RequestBody.create(MediaType.get("application/json; charset=UTF-8"), jsonStr);

                    // Objects.equals lets a null method pass this check as non-GET. OkHttp's
                    // method call then throws, and the outer catch reports it.
                    if (Objects.equals(requestDO.method, "GET")) {//get 方法限制
                        body = null;
                    }

                    // 构建新的请求
                    Request.Builder builder = new Request.Builder();
                    String baseUrl = XApp.self().getServerUrl();
                    if (!baseUrl.endsWith("/")) {
                        baseUrl = baseUrl + "/";
                    }
                    String url = requestDO.url;
                    if (url.startsWith("/")) {
                        url = url.substring(1);
                    }

                    url = baseUrl + url;

                    HttpUrl.Builder urlBuilder = Objects.requireNonNull(HttpUrl.parse(url)).newBuilder();

                    if (Objects.equals(requestDO.method, "GET") && requestDO.body.size() > 0) {
                        try {
                            Iterator iterator = requestDO.body.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Object object = iterator.next();
                                if (object instanceof Map.Entry) {
                                    Map.Entry entry = (Map.Entry) object;
                                    urlBuilder.addQueryParameter(entry.getKey().toString(), entry.getValue().toString());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    builder.url(urlBuilder.build()).method(requestDO.method, body);
                    // Only a non-empty requestId becomes the request tag, so untagged calls can
                    // never be matched by cancelRequest.
                    if (requestDO.requestId != null && !requestDO.requestId.isEmpty()) {
                        builder.tag(requestDO.requestId);
                    }

                    Request mRequest = builder.build();

                    OkHttpClientUtil.getClient().newCall(mRequest).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            e.printStackTrace();
                            // isCanceled separates a cancelled call, such as one stopped by
                            // cancelRequest, which is reported with code -1, from other transport
                            // failures, which are reported without a code.
                            if(call.isCanceled()){
                                //API请求取消
                                responseCallback.result(AliviaNetworkResponseDO.error("接口请求取消!", -1));
                            }else{
                                //接口请求失败
                                responseCallback.result(AliviaNetworkResponseDO.error("接口请求失败!"));
                            }
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // Logging the path has its own try block, so a failure there cannot
                            // stop the response from being parsed.
                            try {
                                //请求path
                                String path = response.request().url().encodedPath();
                                Log.d("BEngine", "request path is " + path);
                            } catch (Exception ignore) {
                                Log.e("BEngine", "get request url failed", ignore);
                            }
                            try {
                                ResponseBody responseBody = response.body();
                                if (responseBody != null) {
                                    String string = responseBody.string();
                                    //字符串转对象
                                    AGIResponse<Map<String, Object>> agiResponse = gson.fromJson(string, new TypeToken<AGIResponse<Map<String, Object>>>() {
                                    }.getType());
                                    if (agiResponse != null) {
                                        //返回请求成功，并且携带业务方流水码
                                        if (agiResponse.isSuccess()) {
                                            // errno goes through as the Integer from AGIResponse,
                                            // possibly null, not as the string form that
                                            // setupNetwork uses.
                                            responseCallback.result(AliviaNetworkResponseDO.data(agiResponse.getData(), agiResponse.getErrno()));
                                        } else {
                                            responseCallback.result(AliviaNetworkResponseDO.error(agiResponse.getErrmsg(), agiResponse.getErrno()));
                                        }
                                    } else {
                                        responseCallback.result(AliviaNetworkResponseDO.error("接口请求失败!"));
                                    }
                                } else {
                                    responseCallback.result(AliviaNetworkResponseDO.error("接口请求失败!"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                //解析错误
                                responseCallback.result(AliviaNetworkResponseDO.error("解析异常!"));
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    //解析错误
                    responseCallback.result(AliviaNetworkResponseDO.error("接口请求异常!"));
                }
            }


            @Override
            public void cancelRequest(String requestId) {
                // requestId must not be null. An empty id returns at once, since empty ids are
                // never attached as tags.
                if(requestId.isEmpty()){
                    return;
                }
                // Running and queued calls are scanned. Every call carrying the same id is
                // cancelled.
                for (Call call : OkHttpClientUtil.getClient().dispatcher().runningCalls()) {
                    Object tag = call.request().tag();
                    if(Objects.equals(requestId, tag)){
                        call.cancel();
                    }
                }
                // Queued calls are scanned as well, so a call that has not started yet is
                // cancelled too.
                for (Call call : OkHttpClientUtil.getClient().dispatcher().queuedCalls()) {
                    Object tag = call.request().tag();
                    if(Objects.equals(requestId, tag)){
                        call.cancel();
                    }
                }
            }
        };
    }

    /**
     * Each Flutter event becomes one app-wide XApp event whose map holds the event name and, when
     * given, its info map.
     */
    private static void setupNotification(Application application) {
        NotificationBridge.delegate = new NotificationBridge.NotificationDelegate() {
            @Override
            public void receiveEventFromFlutter(String name, Map info) {
                Map data = new HashMap();
                data.put("name", name);
                // A null info is left out, so the "info" key is absent rather than mapped to null.
                if (info != null) {
                    data.put("info", info);
                }
                // event type for notifications coming from Flutter
                XApp.sendEvent(EventConst.EVENT_FLUTTER_NOTIFICATION, data);
            }
        };
    }

    /**
     * Three handlers are registered through WhaleFfiChannel and one through FlutterChannel. Each
     * is stored under a string name and built from the Application.
     */
    private static void setupMethodChannel(Application application) {
        WhaleFfiChannel.registerChannel("router", new RouterMethodChannel(application));
        WhaleFfiChannel.registerChannel("i18n", new I18NMethodChannel(application));
        WhaleFfiChannel.registerChannel("userInfo", new UserInfoMethodChannel(application));

        FlutterChannel.registerChannel("interactive", new InteractiveMethodChannel(application));
    }

    /**
     * Chat bridge calls are served by the ChatManager singleton instance.
     */
    private static void setupChat(Application application) {
        WhaleChatBridge.delegate = ChatManager.INSTANCE;
    }
}
