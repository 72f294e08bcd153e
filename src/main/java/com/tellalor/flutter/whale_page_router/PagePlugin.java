/*
 * Connects native page containers and Flutter through one method channel and one event channel.
 * Calls from Flutter are routed by name in onMethodCall. Opening goes to RouteBridge.delegate.
 * Closing and result delivery find the target page in PageManager by its unique id. Page-info and
 * render-stage calls use the page that PageManager links to this plugin instance. In the other
 * direction, WhaleFlutterActivity and WhaleFlutterFragment call the public lifecycle methods,
 * which pack the page id and OpenInfo into maps and emit them as named events to Flutter.
 */
package com.tellalor.flutter.whale_page_router;

import com.tellalor.flutter.whale_base_kit.plugin.WhaleFlutterPlugin;
import com.tellalor.flutter.whale_page_router.page.IWhalePage;
import com.tellalor.flutter.whale_page_router.page.WhaleFlutterActivity;
import com.tellalor.flutter.whale_page_router.page.WhaleFlutterFragment;
import com.tellalor.flutter.whale_page_router.router.OpenInfo;
import com.tellalor.flutter.whale_page_router.router.PageManager;
import com.tellalor.flutter.whale_page_router.router.RouteBridge;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class PagePlugin extends WhaleFlutterPlugin {

    private static final String TAG = "PagePlugin";

    /**
     * The two strings are the method channel and event channel names; the Dart side has to use the
     * same names for its calls and its event listener to reach this plugin.
     */
    public PagePlugin() {
        super("WhalePageMethodChannel", "WhalePageEventChannel");
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {

        // Each supported name maps to one private handler, which replies through result itself;
        // any other name gets notImplemented.
        switch (call.method) {
            case "getPageInfo":
                getPageInfo(call, result);
                break;
            case "open":
                open(call, result);
                break;
            case "sendOpenCallback":
                sendOpenCallback(call, result);
                break;
            case "close":
                close(call, result);
                break;
            case "onFlutterFirstBuildApp":
                onFlutterFirstBuildApp(call, result);
                break;
            case "onFlutterFirstBuildPage":
                onFlutterFirstBuildPage(call, result);
                break;
            case "onFlutterDataIsLoaded":
                onFlutterDataIsLoaded(call, result);
                break;
            case "onFlutterPageIsDisplayed":
                onFlutterPageIsDisplayed(call, result);
                break;
            default:
                result.notImplemented();
        }
    }

    /**
     * Builds an OpenInfo from the call and hands it to RouteBridge.delegate. When no delegate is
     * registered nothing opens, yet Flutter still receives true, so the reply only confirms that
     * the call arrived.
     */
    private void open(MethodCall call, MethodChannel.Result result) {

        if (null != RouteBridge.delegate) {
            OpenInfo openInfo = new OpenInfo(call);
            RouteBridge.delegate.open(openInfo);
        }
        result.success(true);
    }

    /**
     * Delivers a result to the page that opened another one. The page is found by
     * openInfo.fromPageId, and its onResult re-emits name and info to Flutter as an onResult
     * event. The reply is false only when the openInfo argument is absent; an unknown page id
     * still gets true.
     */
    private void sendOpenCallback(MethodCall call, MethodChannel.Result result) {

        Map<String, Object> openInfoMap = (Map<String, Object>) call.argument("openInfo");

        if (null == openInfoMap) {
            result.success(false);
            return;
        }

        OpenInfo openInfo = new OpenInfo(openInfoMap);
        String uniqueId = openInfo.fromPageId;
        String name = (String) call.argument("name");
        Map<String, Object> info = (Map<String, Object>) call.argument("info");

        IWhalePage page = PageManager.page(uniqueId);
        if (page != null) {
            page.onResult(openInfo, name, info);
        }

        result.success(true);
    }

    /**
     * Closes the page registered under uniqueId. Both containers in this package ignore the
     * animated flag. Replies true even when no page matches.
     */
    private void close(MethodCall call, MethodChannel.Result result) {

        String uniqueId = (String) call.argument("uniqueId");
        boolean animated = (boolean) call.argument("animated");

        IWhalePage page = PageManager.page(uniqueId);
        if (page != null) {
            page.close(animated);
        }

        result.success(true);
    }

    /**
     * Replies with uniqueId and openInfo for the page tied to this plugin instance. If no page is
     * found, or either value is null, Flutter gets an empty map rather than a partial one.
     */
    private void getPageInfo(MethodCall call, MethodChannel.Result result) {

        Map<String, Object> map = new HashMap<>();

        IWhalePage page = PageManager.page(this);
        if (page != null) {

            String uniqueId = page.getUniqueId();
            OpenInfo openInfo = page.getOpenInfo();
            if (uniqueId != null && openInfo != null) {

                map.put("uniqueId", uniqueId);
                map.put("openInfo", openInfo.toMap());
            }
        }

        result.success(map);
    }

    /**
     * IWhalePage has no render-stage methods, so the page is cast to whichever container class it
     * is, and any other implementation is skipped. The reply is an empty map.
     */
    private void onFlutterFirstBuildApp(MethodCall call, MethodChannel.Result result) {
        Map<String, Object> map = new HashMap<>();

        IWhalePage page = PageManager.page(this);
        if (page != null) {
            if (page instanceof WhaleFlutterFragment) {
                ((WhaleFlutterFragment) page).onFlutterFirstBuildApp();
            } else if (page instanceof WhaleFlutterActivity) {
                ((WhaleFlutterActivity) page).onFlutterFirstBuildApp();
            }
        }

        result.success(map);
    }

    /**
     * Same lookup and dispatch as onFlutterFirstBuildApp, for the page-build stage.
     */
    private void onFlutterFirstBuildPage(MethodCall call, MethodChannel.Result result) {
        Map<String, Object> map = new HashMap<>();

        IWhalePage page = PageManager.page(this);
        if (page != null) {
            if (page instanceof WhaleFlutterFragment) {
                ((WhaleFlutterFragment) page).onFlutterFirstBuildPage();
            } else if (page instanceof WhaleFlutterActivity) {
                ((WhaleFlutterActivity) page).onFlutterFirstBuildPage();
            }
        }

        result.success(map);
    }

    /**
     * Same lookup and dispatch as onFlutterFirstBuildApp, for the data-loaded stage.
     */
    private void onFlutterDataIsLoaded(MethodCall call, MethodChannel.Result result) {
        Map<String, Object> map = new HashMap<>();

        IWhalePage page = PageManager.page(this);
        if (page != null) {
            if (page instanceof WhaleFlutterFragment) {
                ((WhaleFlutterFragment) page).onFlutterDataIsLoaded();
            } else if (page instanceof WhaleFlutterActivity) {
                ((WhaleFlutterActivity) page).onFlutterDataIsLoaded();
            }
        }

        result.success(map);
    }

    /**
     * Same lookup and dispatch as onFlutterFirstBuildApp, for the page-displayed stage.
     */
    private void onFlutterPageIsDisplayed(MethodCall call, MethodChannel.Result result) {
        Map<String, Object> map = new HashMap<>();

        IWhalePage page = PageManager.page(this);
        if (page != null) {
            if (page instanceof WhaleFlutterFragment) {
                ((WhaleFlutterFragment) page).onFlutterPageIsDisplayed();
            } else if (page instanceof WhaleFlutterActivity) {
                ((WhaleFlutterActivity) page).onFlutterPageIsDisplayed();
            }
        }

        result.success(map);
    }

    /**
     * Emits onCreate only when both uniqueId and openInfo are present, so a page whose OpenInfo
     * was never set is not announced to Flutter.
     */
    public void onCreate(String uniqueId, OpenInfo openInfo) {

        if (uniqueId == null || openInfo == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("uniqueId", uniqueId);
        params.put("openInfo", openInfo.toMap());
        sendEventToFlutter("onCreate", params);
    }

    /**
     * Same null rule as onCreate; sent each time a container becomes visible.
     */
    public void onAppear(String uniqueId, OpenInfo openInfo) {
        if (uniqueId == null || openInfo == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("uniqueId", uniqueId);
        params.put("openInfo", openInfo.toMap());
        sendEventToFlutter("onAppear", params);
    }

    public void onDisappear(String uniqueId) {
        if (uniqueId == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("uniqueId", uniqueId);
        sendEventToFlutter("onDisappear", params);
    }

    /**
     * Unlike the other events, onDestroy is sent through syncEventToFlutter.
     */
    public void onDestroy(String uniqueId) {
        if (uniqueId == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("uniqueId", uniqueId);
        syncEventToFlutter("onDestroy", params);
    }

    /**
     * openInfo is dereferenced without a check, so callers must pass a non-null OpenInfo; name and
     * info are forwarded as given.
     */
    public void onResult(OpenInfo openInfo, String name, Map<String, Object> info) {

        Map<String, Object> params = new HashMap<>();
        params.put("openInfo", openInfo.toMap());
        params.put("name", name);
        params.put("info", info);
        sendEventToFlutter("onResult", params);
    }

    public void onEnterForeground() {
        sendEventToFlutter("onEnterForeground", null);
    }

    public void onEnterBackground() {
        sendEventToFlutter("onEnterBackground", null);
    }
}
