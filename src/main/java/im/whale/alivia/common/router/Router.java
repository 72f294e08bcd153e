/*
 * Routes page-open requests. Each open call first records a PageVisit analytics event keyed by the
 * URL's host and path. It then walks the interceptor chain in order (Flutter, web white list,
 * native) and passes the request to the first interceptor whose intercept returns true. The chain
 * lives in a static list that the private constructor fills, so the shared instance must be
 * obtained through getSharedInstance before routing. Callers set currentActivityRef, which is
 * handed to handle as the launch context.
 */
package im.whale.alivia.common.router;

import android.app.Activity;
import android.util.Log;

import com.tellalor.flutter.whale_page_router.router.OpenInfo;

import im.whale.alivia.common.router.interceptor.FlutterInterceptor;
import im.whale.alivia.common.router.interceptor.NativeInterceptor;
import im.whale.alivia.common.router.interceptor.WebWhiteList;
import im.whale.isd.common.utils.TrackUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class Router {
    /**
     * Filled only by the constructor; order matters because only the first matching interceptor
     * handles a request.
     */
    private static final List<IRouteInterceptor> mInterceptorList = new LinkedList<>();
    private static volatile Router mSharedInstance;

    public WeakReference<Activity> currentActivityRef;

    /**
     * Double-checked locking on a volatile field, so the constructor, and with it the chain setup,
     * runs only once.
     */
    public static Router getSharedInstance() {
        if (mSharedInstance == null) {
            synchronized (Router.class) {
                if (mSharedInstance == null) {
                    mSharedInstance = new Router();
                }
            }
        }
        return mSharedInstance;
    }

    private Router() {
        mInterceptorList.add(new FlutterInterceptor());
        mInterceptorList.add(WebWhiteList.getInstance());
        mInterceptorList.add(new NativeInterceptor());
    }

    public void open(String url) {
        open(new OpenInfo(url));
    }

    public void open(String url, Map<String, Object> extra) {
        open(new OpenInfo(url, extra));
    }

    public void open(OpenInfo openInfo) {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("page_name", openInfo.getUrlHostPath());
        TrackUtil.trackAnalytics("PageVisit", bodyMap);

        Log.d("Router", "open: " + openInfo.getUrlHostPath());
        for (IRouteInterceptor interceptor : mInterceptorList) {
            // The break stops after one handler, so at most one interceptor acts; if none matches,
            // the request is only tracked and logged.
            if (interceptor != null && interceptor.intercept(openInfo)) {
                interceptor.handle(currentActivityRef, openInfo);
                break;
            }
        }
    }

}
