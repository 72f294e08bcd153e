/*
 * Routing contract: intercept says whether this handler claims an OpenInfo, and handle then opens
 * it from an activity reference that may be empty.
 */
package im.whale.alivia.common.router;

import android.app.Activity;

import com.tellalor.flutter.whale_page_router.router.OpenInfo;

import java.lang.ref.WeakReference;

public interface IRouteInterceptor {
    boolean intercept(OpenInfo openInfo);
    void handle(WeakReference<Activity> activityRef, OpenInfo openInfo);
}
